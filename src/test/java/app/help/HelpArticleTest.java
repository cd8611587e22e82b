package app.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrerix.R;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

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
            String category = activity.getResources().getStringArray(R.array.helpCategories)[0];

            // the drawer's help item (id 8)
            ((ViewGroup) activity.findViewById(R.id.menuContainer)).findViewById(8).performClick();
            MainScreen.idleUntil(() -> activity.getNavigator().findFragment(HelpFragment.class) != null
                    && row(activity, category) != null);
            row(activity, category).performClick();
            String title = activity.getString(R.string.help_0_0_title);
            MainScreen.idleUntil(() -> activity.getNavigator().findFragment(HelpFragment.class)
                    .getChildFragmentManager().findFragmentByTag(ArticleListFragment.class.getName()) != null
                    && row(activity, title) != null);
            row(activity, title).performClick();
            MainScreen.idleUntil(() -> activity.getNavigator().findFragment(HelpFragment.class)
                    .getChildFragmentManager().findFragmentByTag(ArticleFragment.class.getName()) != null
                    && activity.findViewById(R.id.articleTitle) != null);

            assertEquals(title, ((TextView) activity.findViewById(R.id.articleTitle)).getText().toString());
            WebView html = activity.findViewById(R.id.articleHtml);
            assertEquals(activity.getString(R.string.help_0_0_article), shadowOf(html).getLastLoadData().data);
        }
    }

    /** The shown list's row (a RecyclerView's item view) that holds the text, once laid out. */
    private static View row(MainActivity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return find(activity.getWindow().getDecorView(), text, null);
    }

    private static View find(View view, String text, View item) {
        if (!view.isShown()) {
            return null;
        }
        if (item != null && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return item;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                View found = find(child, text, view instanceof RecyclerView ? child : item);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
