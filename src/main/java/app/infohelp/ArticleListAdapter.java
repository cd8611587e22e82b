/*
 * Feeds a list of articles into a RecyclerView. Each created row is an ArticleItemView wired to
 * the shared controller, and each bind fills the row at that position from the list. setItems has
 * to run before the list is measured, because getItemCount reads the list directly.
 */
package app.infohelp;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.internals.model.Article;

import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ArticleViewHolder> {

    private List<Article> items;
    private InfoHelpController controller;

    ArticleListAdapter(InfoHelpController infoHelpController) {
        super();
        this.controller = infoHelpController;
    }

    /**
     * Keeps the row view so RecyclerView can reuse it; bind only forwards the article to the view.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {

        public ArticleItemView articleView;

        public ArticleViewHolder(ArticleItemView view) {
            super(view);
            articleView = view;
        }

        void bind(Article item) {
            articleView.bind(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleListAdapter.ArticleViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public ArticleListAdapter.ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built in code rather than inflated, and each gets the controller once here, so
        // recycled rows keep it.
        ArticleItemView view = new ArticleItemView(parent.getContext());
        view.setController(controller);
        ArticleListAdapter.ArticleViewHolder viewHolder = new ArticleListAdapter.ArticleViewHolder(view);
        return viewHolder;
    }

    public void setItems(List<Article> items) {
        this.items = items;
        // Redraws every row; no per-item difference is computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
