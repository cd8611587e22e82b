package onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrerix.R;
import com.telrerix.StartApp;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.internals.backend.ParseBackend;
import com.telrerix.internals.backend.api.dao.BackendConfig;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import androidx.fragment.app.Fragment;

import app.di.AppContainer;
import app.ui.main.MessageFragment;

/**
 * The first start with the backend unreachable: the backend settings name a closed port on
 * 127.0.0.1, so the start fails and the onboarding shows the error with Retry; once the backend
 * answers on that port (the running stand-in, reached through it), Retry finishes the start: the
 * message goes, the onboarding pages show and the backend's guides are stored.
 * The Parse client and the app's start live once per process, so this test runs in a JVM of its
 * own (pom.xml, execution first-start).
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartRetryTest {

    private ServerSocket relay;

    @After
    public void closeRelay() throws Exception {
        if (relay != null) {
            relay.close();
        }
    }

    @Test
    public void failedFirstStartIsFinishedByRetry() throws Exception {
        int closed;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = free.getLocalPort();
        }
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        StartApp.bindLocalServices(RuntimeEnvironment.getApplication());
        assertFalse("the backend was started before this test", AppContainer.getInstance().getBackendManager().isInitialized());
        AppContainer.getInstance().getBackendManager().saveBackendConfig(new Gson().fromJson("{\"parseUrl\": \"http://127.0.0.1:"
                + closed + "/parse/\", \"parseAppId\": \"" + ParseBackend.APP_ID + "\"}", BackendConfig.class));

        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MainScreen.idleUntil(() -> message(activity) != null && message(activity).getView() != null);
            View retry = message(activity).getView().findViewById(R.id.retryButton);
            assertTrue(retry.isShown());
            assertFalse(((TextView) message(activity).getView().findViewById(R.id.message)).getText().toString().isEmpty());
            assertFalse(activity.findViewById(R.id.onboardingContainer).isShown());

            // the backend comes up on that port, holding a guide
            ParseBackend.ensureUp();
            relayTo(closed, new URL(ParseBackend.URL));
            AppBackend.storeGuide("first", true, Collections.emptyList());
            retry.performClick();
            MainScreen.idleUntil(() -> AppContainer.getInstance().getAppController().isInitialized()
                    && message(activity) == null && activity.findViewById(R.id.pager).isShown());

            assertTrue(activity.findViewById(R.id.onboardingContainer).isShown());
            assertEquals("Guide first", AppContainer.getInstance().getDatabaseManager().getFilterDao()
                    .getGuideById("first").getDisplayName());
        }
    }

    private static MessageFragment message(MainActivity activity) {
        OnboardingRootFragment root = activity.getNavigator().findFragment(OnboardingRootFragment.class);
        for (Fragment child : root.getChildFragmentManager().getFragments()) {
            if (child instanceof MessageFragment && child.isAdded()) {
                return (MessageFragment) child;
            }
        }
        return null;
    }

    /** Accepts on the port and hands each connection on to the backend's address, both ways. */
    private void relayTo(int port, URL backend) throws Exception {
        relay = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accepting = new Thread(() -> {
            while (!relay.isClosed()) {
                try {
                    Socket client = relay.accept();
                    Socket server = new Socket(backend.getHost(), backend.getPort());
                    pump(client.getInputStream(), server.getOutputStream(), server);
                    pump(server.getInputStream(), client.getOutputStream(), client);
                } catch (Exception closed) {
                    // the test is over
                }
            }
        });
        accepting.setDaemon(true);
        accepting.start();
    }

    private static void pump(InputStream in, OutputStream out, Socket target) {
        Thread copying = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
                target.shutdownOutput();
            } catch (Exception closed) {
                // one side closed
            }
        });
        copying.setDaemon(true);
        copying.start();
    }
}
