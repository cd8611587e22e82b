/*
 * Shows one help article. newInstance stores the article's HTML text and title in the fragment
 * arguments, and bindViews reads them back after onCreateContentView has inflated the binding. The
 * title goes into a text view and the HTML into a web view. Keeping the data in arguments lets a
 * re-created fragment show the same article, while the binding lives only between view creation
 * and onDestroyView.
 */
package app.infohelp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.telrerix.R;

import app.databinding.ArticleFragmentBinding;
import com.telrerix.internals.model.Article;

public class ArticleFragment extends BaseInfoFragment {

    private ArticleFragmentBinding binding;
    private String body;
    private String title;

    /**
     * Keys shared by newInstance and bindViews; both must use the same names or bindViews reads
     * null.
     */
    private static String bodyKey = "body";
    private static String titleKey = "title";

    public ArticleFragment() {
        setLayoutResource(R.layout.fragment_article);
    }

    public static ArticleFragment newInstance(Article article, boolean showBack) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();

        args.putString(bodyKey, article.getHtmlText());
        args.putString(titleKey, article.getTitle());

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ArticleFragmentBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void bindViews(ViewGroup root) {
        body = getArguments().getString(bodyKey);
        title = getArguments().getString(titleKey);
        binding.articleTitle.setText(title);
        // A color value of zero is fully transparent, so the layout behind the web view shows
        // through the page.
        binding.articleHtml.setBackgroundColor(0);
        // The HTML comes from a string rather than a URL, with no base URL and declared as UTF-8
        // text.
        binding.articleHtml.loadDataWithBaseURL(null, body,
                "text/html; charset=utf-8", "UTF-8", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment keeps no reference to the destroyed view tree.
        binding = null;
    }
}
