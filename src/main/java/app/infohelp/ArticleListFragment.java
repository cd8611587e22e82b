/*
 * Lists the articles of one category. newInstance puts the category name in the arguments, and
 * bindViews reads it and asks the controller's filterArticles for the matching articles. It then
 * hands them to a new adapter and shows the name as the header. The controller comes from
 * BaseInfoFragment and must be set before bindViews runs, as InfoHelpFragment does in
 * showFragment.
 */
package app.infohelp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrerix.R;
import com.telrerix.internals.model.Article;

import app.databinding.ArticleListBinding;

import java.util.List;

public class ArticleListFragment extends BaseInfoFragment {

    private ArticleListBinding binding;
    private LinearLayoutManager layoutManager;
    private String category;
    private ArticleListAdapter adapter;

    public ArticleListFragment() {
        setLayoutResource(R.layout.layout_article_list);
    }

    public static ArticleListFragment newInstance(String category) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ArticleListBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup root) {

        category = getArguments().getString("category");

        // The RecyclerView's own size does not depend on its content, so adapter changes need not
        // trigger a full relayout.
        binding.recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(requireContext().getApplicationContext());
        binding.recyclerView.setLayoutManager(layoutManager);

        // Specify an adapter
        adapter = new ArticleListAdapter(getController());
        // The category name is matched by the controller against localized category strings; the
        // result goes to the adapter unchanged.
        List<Article> items = getController().filterArticles(category);
        adapter.setItems(items);
        binding.recyclerView.setAdapter(adapter);

        // The header shows the raw category name taken from the arguments.
        binding.header.setText(category);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
