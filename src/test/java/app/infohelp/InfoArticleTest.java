/*
 * Saves an info article in the backend before the activity opens, then checks that it reaches the
 * Info screens. The download manager's check for updates is what brings the article onto the
 * device. The user then leaves that screen, opens Info from the drawer and taps "App information"
 * and the article's row. The title and HTML shown must match what was saved.
 */
package app.infohelp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.telrerix.R;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Info articles: an article the backend holds for the app comes in when the user checks for updates
 * in the download manager; the user then opens Info from the drawer, taps "App information" and the article, which shows its title
 * and its HTML text.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoArticleTest {

    @Test
    public void articleFromBackendOpensFromTheDrawersInfo() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        // The nanoTime suffix keeps the title unique, so the row found by text is this run's
        // article and not one left by an earlier run.
        String title = "Packing list " + System.nanoTime();
        ParseObject article = new ParseObject("InfoArticle");
        // These fields are the ones the app's article query can filter and sort on; the test fills
        // them all so the article qualifies for this app on Android.
        article.put("consolidatedApp", "CycleWayz");
        article.put("operatingSystem", "Android");
        article.put("global", true);
        article.put("alert", false);
        article.put("sortOrder", 1);
        article.put("title", title);
        article.put("htmlText", "<p>Bring water.</p>");
        // Saved before MainScreen.open, so the article already exists when the check for updates
        // asks the backend.
        article.save();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.checkForUpdates(activity);

            // Back press leaves the screen the update check ran on before the drawer item is
            // tapped.
            activity.onBackPressed();
            MainScreen.tapDrawerItem(activity, R.string.info_title);
            MainScreen.idleUntil(() -> activity.getNavigator().findFragment(InfoHelpFragment.class) != null
                    && MainScreen.row(activity, activity.getString(R.string.app_information)) != null);
            MainScreen.row(activity, activity.getString(R.string.app_information)).performClick();
            MainScreen.idleUntil(() -> MainScreen.row(activity, title) != null);
            MainScreen.row(activity, title).performClick();
            MainScreen.idleUntil(() -> activity.findViewById(R.id.articleTitle) != null);

            assertEquals(title, ((TextView) activity.findViewById(R.id.articleTitle)).getText().toString());
            WebView html = activity.findViewById(R.id.articleHtml);
            // The HTML reaches the WebView unchanged, exactly as stored in htmlText.
            assertEquals("<p>Bring water.</p>", shadowOf(html).getLastLoadDataWithBaseURL().data);
        }
    }
}
