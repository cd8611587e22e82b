/*
 * A white card showing one category name. bind stores the name and sets the title, and a tap
 * passes the stored name to the controller's onCategorySelected, which chooses the next screen.
 */
package app.infohelp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.telrerix.R;

import app.databinding.InfoCategoryItemBinding;

public class CategoryItemView extends CardView {

    private InfoCategoryItemBinding binding;
    private String category;
    private InfoHelpController controller;

    public CategoryItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Uses the same item layout as the article rows, attached as the card's child.
        binding = InfoCategoryItemBinding.inflate(LayoutInflater.from(getContext()), this, true);

        // FrameLayout params because CardView extends FrameLayout; the same margin is applied on
        // all four sides.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                CardView.LayoutParams.MATCH_PARENT, CardView.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.listItemMargin);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);

        setBackgroundResource(android.R.color.white);

        setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View v) {
        // Sends the name from the latest bind, so a recycled card reports its current category.
        controller.onCategorySelected(this.category);
    }

    public void bind(String category) {
        this.category = category;
        binding.titleTextView.setText(category);
    }

    public void setController(InfoHelpController controller) {
        this.controller = controller;
    }
}
