/*
 * Card for one checkin in the panel list, built from a view binding and given margins and a
 * rounded white background. bind shows the time, location message, route name and optional
 * message, then wires the menu button. A card tap forwards the item's user and checkin to the
 * CheckinsDataSource, which must be set through setBinder first; the adapter does this before each
 * bind.
 */
package com.telrerix.ui.fragments.social.checkins;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;

import com.telrerix.R;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.RouteNameHolder;

import app.databinding.CheckinsPanelListItemBinding;
import app.util.StringUtils;
import app.util.UnitFormatter;

/**
 * Card view showing a single checkin.
 */
public class UserCheckinCardView extends CardView implements PopupMenu.OnMenuItemClickListener {
    private CheckinsPanelListItemBinding binding;
    private CheckinItem item;
    private CheckinsDataSource binder;

    public UserCheckinCardView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attached to this card, so the inflated layout becomes the card's content.
        binding = CheckinsPanelListItemBinding.inflate(inflater, this, true);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.listItemMargin);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
        setBackgroundResource(R.drawable.rounded_cardview_white_background);
        setOnClickListener(this::onCardClick);
    }

    private void onMenuButtonClick(View view) {
        showItemMenu();
    }

    private void onCardClick(View view) {
        // getUser may resolve the author on the first tap.
        binder.onCheckinAction(item.getUser(), item.getCheckin());
    }

    private void showItemMenu() {
        PopupMenu menu = new PopupMenu(getContext(), binding.menuButton);
        menu.setOnMenuItemClickListener(this);
        // The menu resource is fixed here, unlike the overridable menus of the item views.
        menu.inflate(R.menu.user_checkin_context_menu);
        menu.show();
    }

    /**
     * With no route the route name text is cleared.
     */
    public void bind(CheckinItem item) {
        this.item = item;
        final Checkin checkin = item.getCheckin();
        binding.timeDateTextView.setText(UnitFormatter.formatParsedDateTime(checkin.getDateCreatedLocal()));
        // Shows the checkin's location message, not a computed distance.
        binding.distanceTextView.setText(item.getCheckin().getLocationMessage());

        final RouteNameHolder route = item.getRoute();
        if (route != null) {
            binding.regionRouteNameTextView.setText(route.getRouteName());
        } else {
            // Cleared so a reused card does not keep an earlier route name.
            binding.regionRouteNameTextView.setText(null);
        }
        if (!StringUtils.isNullOrEmpty(item.getCheckin().getMessage())) {
            binding.messageTextView.setText(item.getCheckin().getMessage());
            binding.messageTextView.setVisibility(VISIBLE);
        } else {
            binding.messageTextView.setVisibility(View.GONE);
        }

        // Wired during bind, so the menu button does nothing before the first bind.
        binding.menuButton.setOnClickListener(this::onMenuButtonClick);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The two map entries are consumed with true; any other id returns false.
        int itemId = item.getItemId();
        if (itemId == R.id.show_on_map || itemId == R.id.show_on_elevation) {
            return true;
        }
        return false;
    }

    public void setBinder(CheckinsDataSource binder) {
        this.binder = binder;
    }
}
