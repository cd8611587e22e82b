/*
 * Feeds a list of article titles to a RecyclerView. Each row is an ArticleItemView wired to the
 * shared HelpController. Binding passes the row's position and title, so a tap can select that
 * article by its index.
 */
package app.help;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {

    private HelpController controller;
    private List<String> articles;

    ArticleAdapter(HelpController controller) {
        this.controller = controller;
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int i) {
        holder.bind(i, articles.get(i));
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ArticleItemView v =
                new ArticleItemView(parent.getContext());
        v.setController(controller);
        return new ArticleViewHolder(v);
    }

    public void setArticles(List<String> articles) {
        this.articles = articles;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Requires setArticles to have been called first, because articles is null until then.
        return articles.size();
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder {

        public ArticleItemView view;

        public ArticleViewHolder(ArticleItemView v) {
            super(v);
            this.view = v;
        }

        void bind(int i, String title) {
            view.bind(i, title);
        }
    }
}
