/*
 * One clickable row in the article list. It inflates its title layout into itself, takes full
 * width with a bottom margin and a white background, and remembers the position given by bind, so
 * a click asks the controller to open the article at that index.
 */
package app.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telrerix.R;

import app.databinding.InfoCategoryItemBinding;

public class ArticleItemView extends LinearLayout {

    private HelpController controller;
    private InfoCategoryItemBinding binding;
    private int position;

    public ArticleItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        binding = InfoCategoryItemBinding.inflate(LayoutInflater.from(getContext()), this, true);
        LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int m = getResources().getDimensionPixelSize(R.dimen.waypointListItemMargin);
        layoutParams.setMargins(0, 0, 0, m);
        setLayoutParams(layoutParams);
        setBackgroundResource(android.R.color.white);
        this.setOnClickListener(view -> {
            onItemClick(view);
        });
    }

    private void onItemClick(View view) {
        // Uses the position from the latest bind, so a recycled row opens the article it currently
        // shows; setController must have run before any click.
        controller.selectArticle(position);
    }

    public void bind(int i, String title) {
        position = i;
        binding.titleTextView.setText(title);
    }

    public void setController(HelpController controller) {
        this.controller = controller;
    }

}
