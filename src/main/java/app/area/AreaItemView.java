/*
 * Card for one region in the alert list. It shows the title (bold while unread), the start date, a
 * short description and a level icon, and on tap asks the injected AreaController to open the
 * region's detail screen. AlertAdapter injects the controller at creation and calls bind for each
 * position, so bind must run before a tap.
 */
package app.area;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.telrerix.R;

import app.databinding.AreaInfoItemBinding;
import app.util.DisplayUtils;
import app.util.StringUtils;
import app.util.UnitFormatter;

import com.telrerix.internals.model.MapRegion;

public class AreaItemView extends CardView {
    private AreaInfoItemBinding binding;
    private MapRegion area;
    private AreaController controller;

    public AreaItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = AreaInfoItemBinding.inflate(inflater, this);

        // The height wraps the content, so cards grow with the optional date and description
        // lines.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        int margin = getResources().getDimensionPixelSize(R.dimen.listItemMargin);
        params.setMargins(margin, margin, margin, margin);

        setLayoutParams(params);
        setRadius(DisplayUtils.dpToPx(getContext(), 5f));
        setOnClickListener(v -> onItemClick(v));
    }

    private void onItemClick(View v) {
        controller.openDetails(area);
    }

    public void bind(MapRegion area) {
        this.area = area;

        binding.titleTextView.setText(area.getTitle());

        // Each field is set on both branches, because the adapter recycles cards and a card must
        // not keep the previous region's typeface, visibility or icon.
        if (area.isRead()) {
            binding.titleTextView.setTypeface(null, Typeface.NORMAL);
        } else {
            binding.titleTextView.setTypeface(null, Typeface.BOLD);
        }

        if (area.getStartDate() != null) {
            binding.subtitleTextView.setText(UnitFormatter.formatDateShort(area.getStartDate()));
            binding.subtitleTextView.setVisibility(View.VISIBLE);
        } else {
            binding.subtitleTextView.setVisibility(View.GONE);
        }

        if (StringUtils.isNullOrEmpty(area.getShortDescription())) {
            binding.descriptionTextView.setVisibility(View.GONE);
        } else {
            binding.descriptionTextView.setVisibility(View.VISIBLE);
            binding.descriptionTextView.setText(area.getShortDescription());
        }

        Drawable image = null;
        // Level two takes priority over level one. A region with neither gets a null drawable,
        // which clears the icon view.
        if (area.isLevelTwo()) {
            image = ContextCompat.getDrawable(getContext(), R.drawable.ic_warning);
        } else if (area.isLevelOne()) {
            image = ContextCompat.getDrawable(getContext(), R.drawable.ic_info_icon);
        }
        if (image != null) {
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        }

        binding.iconView.setImageDrawable(image);
    }

    public void setController(AreaController controller) {
        this.controller = controller;
    }
}
