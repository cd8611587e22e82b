package widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One entry of the drawer menu: icon and title, and a badge at the end that shows only when set.
 */
public class DrawerItemView extends LinearLayout {

    private final TextView badgeView;

    public DrawerItemView(Context context, String title, int iconRid) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(iconRid, 0, 0, 0);
        titleView.setCompoundDrawablePadding(padding);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        badgeView = new TextView(context);
        badgeView.setVisibility(GONE);
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * null or empty hides the badge.
     */
    public void setBadge(String badge) {
        badgeView.setText(badge);
        badgeView.setVisibility(badge == null || badge.isEmpty() ? GONE : VISIBLE);
    }
}
