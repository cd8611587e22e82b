/*
 * Lists the article titles of the controller's current category under a header passed in through
 * the arguments. bindViews asks the controller for the titles, so the controller must be attached
 * and its current category set before the views are bound; selectCategory sets that category
 * before this fragment is created.
 */
package app.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrerix.R;

import app.databinding.ArticleListBinding;

public class ArticleListFragment extends BaseHelpFragment {

    private String header;
    private LinearLayoutManager layoutManager;
    private ArticleAdapter adapter;
    private ArticleListBinding binding;

    public ArticleListFragment() {
        setLayoutResource(R.layout.layout_article_list);
    }

    public static ArticleListFragment newInstance(String header) {
        ArticleListFragment f = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putString("header", header);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateContentView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ArticleListBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup rootView) {

        header = getArguments().getString("header");

        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        binding.recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(requireContext());
        binding.recyclerView.setLayoutManager(layoutManager);

        adapter = new ArticleAdapter(getController());
        // The titles are read once here, so a later change of the current category does not
        // refresh this list.
        adapter.setArticles(getController().getArticleTitles());
        binding.recyclerView.setAdapter(adapter);

        binding.header.setText(header);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
