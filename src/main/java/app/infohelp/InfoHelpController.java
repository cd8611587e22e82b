/*
 * Holds the state behind the help screens: the active guide, the visible category names and the
 * loaded comments. The constructor pulls settings and the database from AppContainer and runs
 * refreshCategories, which tracks the active guide and trims the category list. Category and
 * article rows call back into onCategorySelected and openArticle, which route to InfoHelpFragment.
 * filterArticles answers article queries by comparing a category name with localized strings.
 * InfoHelpFragment builds it on a disk-IO thread because construction reads the database.
 */
package app.infohelp;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.telrerix.R;
import com.telrerix.internals.model.Article;
import com.telrerix.internals.model.Guide;

import app.comments.Comment;
import app.di.AppContainer;
import app.dao.ArticleDao;
import logging.AppLog;
import app.trail.NavigationManager;
import app.convert.AppDatabaseManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InfoHelpController {

    private Context context;
    private NavigationManager userSettings;
    private AppDatabaseManager dataSource;
    private InfoHelpFragment fragment;
    /**
     * The guide that categories and comments were last computed for; refreshCategories compares it
     * with the active guide.
     */
    private Guide lastAccount;
    /**
     * Null until loadComments runs, and reset to null whenever refreshCategories sees a different
     * active guide.
     */
    private List<Comment> comments;
    private ArrayList<String> categories;

    InfoHelpController(InfoHelpFragment fragment, FragmentManager supportFragmentManager) {
        this.fragment = fragment;
        this.context = AppContainer.getInstance().getContext();
        userSettings = AppContainer.getInstance().getNavigationManager();
        dataSource = AppContainer.getInstance().getDatabaseManager();

        refreshCategories();
    }

    /**
     * Counts the stored articles for the last active guide's id; refreshCategories hides trail
     * information when this is zero. lastAccount must already be set.
     */
    private int countTrails() {
        AppDatabaseManager databaseManager = AppContainer.getInstance().getDatabaseManager();

        int count = databaseManager.getArticleDao().count(lastAccount.getGuideId());
        return count;
    }

    private boolean canViewComments() {
        return dataSource.getRouteMetaDao().hasAnyComments();
    }

    /**
     * Replaces the comment list with at most 100 recent comments for the active guide's id.
     */
    private void loadComments() {
        AppLog.debug("InfoHelpController","setComments()");
        comments = dataSource.getRouteMetaDao().getGuideComments(lastAccount.getGuideId(), 100L);
        AppLog.debug("InfoHelpController","setComments(): end");
    }

    /**
     * Maps a category name to its articles. Alerts gives the trail's alert articles followed by
     * the global alert ones, and trail information gives the trail's articles. The leave-no-trace
     * and about-guides categories give global articles whose folder starts with that name,
     * ignoring case, and app information gives global articles with no folder. Any other name
     * returns null. Trail queries use the guide's object id, not its guide id.
     */
    @Nullable
    List<Article> filterArticles(String selectedCategory) {
        ArticleDao articleDao = AppContainer.getInstance().getDatabaseManager().getArticleDao();

        List<Article> global = articleDao.getGlobal();

        // Both names are lowercased once, so the folder match below ignores case and also accepts
        // any folder that merely begins with the name.
        String leaveNoTrace = context.getString(R.string.leave_no_trace).toLowerCase();
        String aboutGuides = context.getString(R.string.about_guthook_guides).toLowerCase();


        // Alerts, trail information and app information compare the name exactly, unlike the two
        // folder categories.
        if (selectedCategory.equals(context.getString(R.string.alerts))) {
            List<Article> filtered = articleDao.getGlobalAndAlert();
            List<Article> trail = articleDao.getByTrailIdAndAlert(lastAccount.getObjectId());
            List<Article> items = new ArrayList<>();
            // Trail alerts are added first, so they are listed above the global alerts.
            items.addAll(trail);
            items.addAll(filtered);

            return items;
        } else if (selectedCategory.equals(context.getString(R.string.trail_information))) {
            List<Article> trail = articleDao.getByTrailId(lastAccount.getObjectId());
            List<Article> items = new ArrayList<>();
            items.addAll(trail);

            return items;
        } else if (selectedCategory.toLowerCase().equals(leaveNoTrace)) {
            List<Article> filtered = new ArrayList<>();
            for (Article a : global) {
                // Articles without a folder are skipped here, while app information collects
                // exactly those.
                if (a.getFolder() == null) {
                    continue;
                }
                if (a.getFolder().toLowerCase().startsWith(leaveNoTrace)) {
                    filtered.add(a);
                }
            }

            return filtered;
        } else if (selectedCategory.toLowerCase().equals(aboutGuides)) {
            List<Article> filtered = new ArrayList<>();
            for (Article a : global) {
                if (a.getFolder() == null) {
                    continue;
                }
                if (a.getFolder().toLowerCase().startsWith(aboutGuides)) {
                    filtered.add(a);
                }
            }

            return filtered;
        } else if (selectedCategory.equals(context.getString(R.string.app_information))) {
            List<Article> filtered = new ArrayList<>();
            for (Article a : global) {
                if (a.getFolder() == null) {
                    filtered.add(a);
                }
            }

            return filtered;
        }

        return null;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    List<Comment> getComments() {
        return comments;
    }

    protected void refreshCategories() {
        Guide activeAccount = AppContainer.getInstance().getNavigationManager().getActiveTrip();
        if ((this.lastAccount == null) || !this.lastAccount.equals(activeAccount)) {
            // Reload comments when the active guide changes
            this.lastAccount = activeAccount;
            comments = null;
        }

        // The list is rebuilt from the full string array on every call, so a category removed
        // earlier comes back once its condition no longer holds.
        String[] localList = context.getResources().getStringArray(R.array.infoCategories);
        ArrayList<String> list = new ArrayList<>(Arrays.asList(localList));
        categories = list;
        // Iterate over a copy so entries can be removed from the categories
        ArrayList<String> clonedList = (ArrayList<String>)list.clone();

        for (String s : clonedList) {
            if (s.equals(context.getString(R.string.recent_user_comments))) {
                // Recent comments are hidden for pro users and when no comments exist at all.
                if (userSettings.isProUser() || !this.canViewComments()) {
                    categories.remove(s);
                }
            }
            if (s.equals(context.getString(R.string.trail_information))) {
                // Trail information is hidden for pro users and when the guide has no articles; a
                // count of 0 removes it.
                if (userSettings.isProUser() || countTrails() == 0) {
                    categories.remove(s);
                }
            }
        }
    }

    void openArticle(Article article) {
        fragment.openArticle(article);
    }

    void onCategorySelected(String category) {
        // Comments are loaded just before the comment screen opens, so that screen reads a current
        // list; any other name opens an article list filtered by that name.
        if (category.equals(context.getString(R.string.recent_user_comments))) {
            loadComments();
            fragment.openCommentsList(this);
        } else {
            fragment.openArticleList(category);
        }
    }
}
