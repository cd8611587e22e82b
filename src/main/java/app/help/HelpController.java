/*
 * Holds the help navigation state and turns selections into screens. Categories come from a fixed
 * string array, the titles of category c from an array named help_c_titles, and the title and body
 * of article a from strings help_c_a_title and help_c_a_article, all looked up by name at run
 * time. selectCategory and selectArticle record the index, load the matching text and ask the
 * HelpFragment to show the next screen. currentCategory must be set before titles or articles are
 * read.
 */
package app.help;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.FragmentManager;

import com.telrerix.R;

import app.di.AppContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HelpController {

    private HelpFragment fragment;
    private int currentCategory;
    private int currentArticle;
    private ArrayList<String> categories;
    private Context context;

    HelpController(HelpFragment fragment, FragmentManager fm) {
        this.fragment = fragment;
        this.context = AppContainer.getInstance().getContext();
        loadCategories();
    }

    private String getArticleText(int category, int article) {
        // For category 2 and article 0 the key is help_2_0_article; getIdentifier returns 0 when
        // no such resource exists, and getString then throws Resources.NotFoundException.
        int id = getStringId("help_" + category + "_" + article + "_article");
        return context.getString(id);
    }

    private String getArticleTitle(int category, int article) {
        int id = getStringId("help_" + category + "_" + article + "_title");
        return context.getString(id);
    }

    private int getArrayId(String key) {
        String pname = context.getPackageName();
        Resources res = context.getResources();
        return res.getIdentifier(key, "array", pname);
    }

    private int getStringId(String key) {
        String pname = context.getPackageName();
        Resources res = context.getResources();
        return res.getIdentifier(key, "string", pname);
    }

    private void loadCategories() {
        categories = new ArrayList<>(
                Arrays.asList(context.getResources().getStringArray(R.array.helpCategories)));
    }

    List<String> getArticleTitles() {
        // find articles
        int id = getArrayId("help_" + currentCategory + "_titles");
        return new ArrayList<>(
                Arrays.asList(context.getResources().getStringArray(id)));
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    void selectArticle(int article) {
        currentArticle = article;
        String title = getArticleTitle(currentCategory, currentArticle);
        String body = getArticleText(currentCategory, currentArticle);
        fragment.showArticle(title, body);
    }

    int getCurrentCategory() {
        return currentCategory;
    }

    void setCurrentCategory(int category) {
        currentCategory = category;
    }

    void selectCategory(int category) {
        currentCategory = category;
        fragment.showArticleList(categories.get(currentCategory));
    }

}
