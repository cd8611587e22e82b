/*
 * Fixed-height card that shows one MapRegion's title, in bold while it is unread, with a level
 * icon to the left of the text. AreaAdapter creates it and injects its AreaListener, which
 * receives the bound region on tap. bind must run before any click, since the click handler passes
 * whatever region was bound last.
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

import app.databinding.AreaInfoCompactItemBinding;
import app.util.DisplayUtils;

import com.telrerix.internals.model.MapRegion;

public class AlertItemView extends CardView {

    private AreaInfoCompactItemBinding binding;
    private MapRegion area;
    private AreaAdapter.AreaListener listener;

    public AlertItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = AreaInfoCompactItemBinding.inflate(inflater, this);

        // The height comes from alertListItemHeight, so unlike AreaItemView this card does not
        // grow with its text.
        int height1 = getResources().getDimensionPixelSize(R.dimen.alertListItemHeight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                height1);

        int margin = getResources().getDimensionPixelSize(R.dimen.listItemMargin);
        params.setMargins(margin, margin, margin, margin);

        setLayoutParams(params);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_waypoint_alert_item));
        setRadius(DisplayUtils.dpToPx(getContext(), 7f));
        setOnClickListener(v -> onItemClick(v));
    }

    private void onItemClick(View v) {
        listener.onAreaClick(area);
    }

    public void bind(MapRegion area) {
        this.area = area;

        binding.titleTextView.setText(area.getTitle());

        // The typeface is set on both branches because recycled cards would otherwise keep the
        // previous region's weight.
        if (area.isRead()) {
            binding.titleTextView.setTypeface(null, Typeface.NORMAL);
        } else {
            binding.titleTextView.setTypeface(null, Typeface.BOLD);
        }

        Drawable image = null;
        // Level two wins over level one, so a region reporting both gets the warning icon.
        if (area.isLevelTwo()) {
            image = ContextCompat.getDrawable(getContext(), R.drawable.ic_warning);
        } else if (area.isLevelOne()) {
            image = ContextCompat.getDrawable(getContext(), R.drawable.ic_info_icon);
        }
        // setCompoundDrawables draws each drawable at the bounds it already has, so the intrinsic
        // size is set first. A null image clears any icon left over from a previously bound
        // region.
        if (image != null) {
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        }

        binding.titleTextView.setCompoundDrawables(image, null, null, null);
    }

    public void setListener(AreaAdapter.AreaListener listener) {
        this.listener = listener;
    }
}
