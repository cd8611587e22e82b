/*
 * A card showing one help category. It inflates its title layout into itself, applies equal
 * margins and a white background, and on click asks the controller to open the category at the
 * position last bound.
 */
package app.help;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.telrerix.R;

public class CategoryItemView extends CardView {

    private HelpController controller;
    private TextView titleView;
    private int position;

    public CategoryItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        FrameLayout.inflate(getContext(), R.layout.layout_info_category_item, this);
        LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int m = getResources().getDimensionPixelSize(R.dimen.listItemMargin);
        layoutParams.setMargins(m, m, m, m);
        setLayoutParams(layoutParams);
        setBackgroundResource(android.R.color.white);
        titleView = findViewById(R.id.titleTextView);
        this.setOnClickListener(view -> {
            onItemClick(view);
        });

    }

    private void onItemClick(View view) {
        controller.selectCategory(position);
    }

    public void bind(int i) {
        position = i;
        // The label comes from the controller's category list, so setController must be called
        // before bind; a position beyond that list throws IndexOutOfBoundsException.
        titleView.setText(controller.getCategories().get(position));
    }

    public void setController(HelpController controller) {
        this.controller = controller;
    }
}
