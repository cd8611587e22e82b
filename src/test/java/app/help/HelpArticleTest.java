/*
 * Walks the Help screens from the drawer down to one article. Each tap is followed by a wait that
 * holds until the next child fragment is found by its class-name tag and the row to tap next has
 * been laid out. The expected category, title and HTML are all read from the app's resources, so
 * the test follows whatever text they hold.
 */
package app.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.telrerix.R;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Help articles: the user opens Help from the drawer, taps the first category and its first
 * article, which shows the article's title and text from the app's resources.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpArticleTest {

    @Test
    public void helpArticleOpensFromTheDrawersHelp() throws Exception {
        MainScreen.initializeWithGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // The first entry of the categories array is the row label the help list is expected
            // to show first.
            String category = activity.getResources().getStringArray(R.array.helpCategories)[0];

            MainScreen.tapDrawerItem(activity, R.string.help);
            MainScreen.idleUntil(() -> activity.getNavigator().findFragment(HelpFragment.class) != null
                    && MainScreen.row(activity, category) != null);
            // Clicking before the wait finishes could hit a row that has not been bound yet.
            MainScreen.row(activity, category).performClick();
            String title = activity.getString(R.string.help_0_0_title);
            MainScreen.idleUntil(() -> activity.getNavigator().findFragment(HelpFragment.class)
                    .getChildFragmentManager().findFragmentByTag(ArticleListFragment.class.getName()) != null
                    && MainScreen.row(activity, title) != null);
            MainScreen.row(activity, title).performClick();
            MainScreen.idleUntil(() -> activity.getNavigator().findFragment(HelpFragment.class)
                    .getChildFragmentManager().findFragmentByTag(ArticleFragment.class.getName()) != null
                    && activity.findViewById(R.id.articleTitle) != null);

            assertEquals(title, ((TextView) activity.findViewById(R.id.articleTitle)).getText().toString());
            WebView html = activity.findViewById(R.id.articleHtml);
            // The WebView shadow records the data passed to loadDataWithBaseURL, so the article
            // text is compared as passed, without any rendering.
            assertEquals(activity.getString(R.string.help_0_0_article), shadowOf(html).getLastLoadDataWithBaseURL().data);
        }
    }
}
