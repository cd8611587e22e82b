package app.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;
import com.telrerix.ui.fragments.social.FollowersFragment;
import com.telrerix.ui.fragments.store.RootContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Commands that reach the app from outside. A follow request's notification, tapped while the app
 * is in the background, brings MainActivity back and opens the followers screen. An OPEN_STORE
 * intent with a guide id, as the launch intent and as a new intent, opens the store on that guide
 * (the backend's guide "first", which the app's guide sync brings in).
 */
@RunWith(RobolectricTestRunner.class)
public class AppParamHandlerTest {

    @Test
    public void notificationActionAndOpenStoreIntentRunTheirCommands() throws Exception {
        MainScreen.initializeWithGuide();
        Application app = RuntimeEnvironment.getApplication();

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            controller.pause().stop();
            // posted as SocialManager does for a received follow request; the user taps it
            NotificationHelper.showFollowerNotification(app, "New request", "Someone asks to follow you", "u1", false,
                    "openFollowers");
            List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications();
            posted.get(posted.size() - 1).contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull("the tap does not bring the app back", started);
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            // Android brings the app's task, with this activity, to the front
            controller.restart().resume().postResume();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag(FollowersFragment.class.getName()));
        }

        Intent openStore = new Intent("com.telrerix.actions.OPEN_STORE").putExtra("trailGuideId", "first");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, openStore).setup()) {
            MainScreen.idleUntil(() -> guidePage(controller.get()) != null);
        }
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            controller.newIntent(openStore);
            MainScreen.idleUntil(() -> guidePage(controller.get()) != null);
        }
    }

    /** The store's page of the guide "first", once it is shown. */
    private static Fragment guidePage(MainActivity activity) {
        Fragment store = activity.getSupportFragmentManager().findFragmentByTag(RootContainerFragment.class.getName());
        if (store == null) {
            return null;
        }
        FragmentManager pages = store.getChildFragmentManager();
        Fragment page = pages.findFragmentByTag("SectionGuideDetailFragment-first");
        return page != null && page.getView() != null ? page : null;
    }
}
