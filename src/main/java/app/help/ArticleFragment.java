/*
 * Shows one help article. newInstance stores the title and HTML body in the arguments bundle, and
 * bindViews reads them back, puts the title in a text view and renders the body in a web view with
 * a transparent background. The binding is created in onCreateContentView, used in bindViews and
 * dropped in onDestroyView, so bindViews depends on the content view already existing.
 */
package app.help;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.telrerix.R;

import app.databinding.ArticleFragmentBinding;

public class ArticleFragment extends BaseHelpFragment {

    /**
     * Bundle keys shared by newInstance and bindViews; both must use the same names.
     */
    private static String titleKey = "title";
    private static String bodyKey = "body";

    private ArticleFragmentBinding binding;

    private String title;
    private String body;

    public ArticleFragment() {
        setLayoutResource(R.layout.fragment_article);
    }

    @Override
    public View onCreateContentView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ArticleFragmentBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    public static ArticleFragment newInstance(String title, String body) {
        ArticleFragment f = new ArticleFragment();
        Bundle args = new Bundle();
        args.putString(bodyKey, body);
        args.putString(titleKey, title);
        f.setArguments(args);
        return f;
    }

    @Override
    public void bindViews(ViewGroup rootView) {
        body = getArguments().getString(bodyKey);
        title = getArguments().getString(titleKey);

        binding.articleTitle.setText(title);

        binding.articleHtml.setBackgroundColor(Color.TRANSPARENT);
        // With a null base URL and history URL, the body is loaded as UTF-8 HTML, so markup in the
        // article string is rendered rather than shown as plain text.
        binding.articleHtml.loadDataWithBaseURL(null, body, "text/html; charset=utf-8", "UTF-8", null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

}
