/*
 * One clickable white row in the article list. bind stores the article and shows its title, and a
 * tap hands that stored article to the controller's openArticle. The adapter sets the controller
 * right after construction, before any tap can reach onItemClick.
 */
package app.infohelp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telrerix.R;

import app.databinding.InfoCategoryItemBinding;
import com.telrerix.internals.model.Article;

public class ArticleItemView extends LinearLayout {

    private InfoCategoryItemBinding binding;
    private Article article;
    private InfoHelpController controller;

    public ArticleItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // attachToParent is true, so the inflated row layout becomes a child of this LinearLayout.
        binding = InfoCategoryItemBinding.inflate(LayoutInflater.from(getContext()), this, true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only a bottom margin is set, which spaces the rows vertically.
        params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.waypointListItemMargin));
        setLayoutParams(params);

        setBackgroundResource(android.R.color.white);

        setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View v) {
        // Uses the article from the latest bind, so a recycled row opens its current article.
        controller.openArticle(article);
    }

    public void bind(Article article) {
        this.article = article;
        binding.titleTextView.setText(article.getTitle());
    }

    public void setController(InfoHelpController controller) {
        this.controller = controller;
    }
}
