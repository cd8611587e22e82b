/*
 * A Robolectric test that raises the terms version in the backend's Configuration row and serves
 * new terms from a small local HTTP server. Requests to host localhost are routed to that server
 * through a swapped-in default ProxySelector. The main screen is opened twice: the first opening
 * runs the update check that downloads the terms, and the second must show the notice dialog with
 * a WebView loading the downloaded file. The @After hook restores the proxy selector, closes the
 * server, deletes the downloaded file and removes the Configuration rows it wrote, in that order.
 */
package app.agreements;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.telrerix.R;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.di.AppContainer;
import app.prefs.AppPreferences;

/**
 * The update notice: the backend's Configuration raises the terms' version; the user's check for
 * updates in the download manager fetches the new terms from the agreements' web address, and the next time the main screen opens
 * it shows the notice of update with the new terms, which then count as the local version.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementUpdateNoticeTest {

    /**
     * Body the server returns for the terms page; the test compares the downloaded file to it byte
     * for byte.
     */
    private static final String TERMS = "<h1>Terms of use</h1><p>Version raised.</p>";

    private ServerSocket web;
    /**
     * Captured when the test instance is created, before serveAgreements replaces the default. It
     * is restored afterwards and is also the fallback for every host other than localhost.
     */
    private final ProxySelector system = ProxySelector.getDefault();
    private File downloaded;

    @After
    public void removeConfiguration() throws Exception {
        ProxySelector.setDefault(system);
        if (web != null) {
            web.close();
        }
        // later starts show the bundled terms again
        if (downloaded != null) {
            downloaded.delete();
        }
        // Removes every Configuration row for this app name, so a later test does not read the
        // raised version.
        for (ParseObject old : ParseQuery.getQuery("Configuration").whereEqualTo("appName", "CycleWayz").find()) {
            old.delete();
        }
    }

    @Test
    public void raisedTermsVersionShowsTheUpdateNotice() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        serveAgreements();
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        // One above the stored local version. For example, local 3 gives 4; with nothing stored
        // yet, it is INIT_VERSION + 1.
        int raised = preferences.getInt("PREF_TERMS_VERSION_LOCAL", AgreementVersions.INIT_VERSION) + 1;
        // Clears older rows so the Configuration the app fetches is the single one saved below.
        for (ParseObject old : ParseQuery.getQuery("Configuration").whereEqualTo("appName", "CycleWayz").find()) {
            old.delete();
        }
        ParseObject configuration = new ParseObject("Configuration");
        configuration.put("appName", "CycleWayz");
        configuration.put("touVersion", raised);
        // The privacy version is kept equal to the local one, so only the terms version differs.
        configuration.put("privacyVersion", preferences.getInt("PREF_PRIVACY_POLICY_VERSION_LOCAL", AgreementVersions.INIT_VERSION));
        configuration.save();

        // The first opening only triggers the check. Closing the controller ends that activity
        // before the second opening.
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.checkForUpdates(activity);
        }

        // Clears earlier dialogs, so getLatestAlertDialog below can only return one shown during
        // the second opening.
        ShadowAlertDialog.reset();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(notice.isShowing());
            assertEquals(activity.getString(R.string.notice_of_update),
                    shadowOf(notice).getTitle().toString());
            WebView document = (WebView) shadowOf(notice).getView();
            String shown = shadowOf(document).getLastLoadedUrl();
            // The message is the URL itself, so a failure shows what was loaded instead.
            assertTrue(shown, shown.startsWith("file:///") && shown.endsWith("/terms_of_use.html"));
            downloaded = new File(shown.substring("file://".length()));
            assertEquals(TERMS, new String(Files.readAllBytes(downloaded.toPath()), UTF_8));
            // After the notice is shown, the stored local terms version equals the raised one.
            assertEquals(raised, preferences.getInt("PREF_TERMS_VERSION_LOCAL", 0));
            // Runs the tasks still queued on the main looper before the controller closes the
            // activity.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The agreements' web address (http://localhost/...) answered by a small server of this test,
     * as a proxy for the host localhost; the backend on 127.0.0.1 stays direct.
     */
    private void serveAgreements() throws Exception {
        // Port 0 lets the system pick a free port, with a backlog of 10, bound to the loopback
        // address.
        web = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread server = new Thread(() -> {
            // Closing the socket in @After makes accept throw; the catch swallows it and the loop
            // condition then ends the thread.
            while (!web.isClosed()) {
                try (Socket client = web.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), UTF_8));
                    String line = request.readLine();
                    // Skips headers up to the blank line. If a client closes first, readLine
                    // returns null, and the exception is caught like any other.
                    while (request.readLine().length() > 0) {
                        // headers
                    }
                    // Through an HTTP proxy the request line carries the full absolute address, so
                    // the match includes the host. Any other path gets a 404 with an empty body.
                    boolean terms = line != null && line.contains("http://localhost/terms_of_use.html");
                    byte[] body = (terms ? TERMS : "").getBytes(UTF_8);
                    OutputStream out = client.getOutputStream();
                    // Content-Length and Connection: close tell the client where the body ends and
                    // that the socket will not be reused.
                    out.write(((terms ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Type: text/html\r\nContent-Length: "
                            + body.length + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
                    out.write(body);
                    out.flush();
                } catch (Exception closed) {
                    // the test is over
                }
            }
        });
        // A daemon thread does not keep the JVM alive if the socket is never closed.
        server.setDaemon(true);
        server.start();
        // An HTTP proxy pointing at the server's bound address and port.
        Proxy proxy = new Proxy(Proxy.Type.HTTP, web.getLocalSocketAddress());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return "localhost".equals(uri.getHost()) ? Collections.singletonList(proxy) : system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }
}
