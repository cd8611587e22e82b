package app.ui.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen's wait overlay: a request whose answer is at hand at once shows the overlay
 * and hides it again before the overlay's transaction has run; the overlay does not stay.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitOverlayTest {

    @Test
    public void overlayHiddenRightAfterShowingDoesNotStay() throws Exception {
        MainScreen.initializeWithGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            activity.getMainController().showProgress();
            activity.getMainController().hideProgress();
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(activity.getNavigator().hasOverlay());
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("overlay"));
        }
    }
}
