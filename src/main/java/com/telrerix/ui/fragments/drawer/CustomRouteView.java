/*
 * Renders one saved custom route as a drawer row with a title, an on/off switch, an optional
 * description and elevation summary, and an overflow menu. The constructor stores the controller,
 * listener and detail flag before inflating, because bindRoute reads showDetails. A row tap flips
 * the switch, and each switch change is reported to the RouteSwitchListener. Menu choices go to
 * the MainController together with the bound route.
 */
package com.telrerix.ui.fragments.drawer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;

import com.telrerix.R;
import com.telrerix.internals.model.CustomRoute;

import app.databinding.DrawerCustomRouteItemBinding;

import app.util.UnitFormatter;
import app.util.StringUtils;

import app.ui.main.MainController;

@SuppressLint("ViewConstructor")
public class CustomRouteView extends LinearLayout implements PopupMenu.OnMenuItemClickListener {

    private DrawerCustomRouteItemBinding binding;
    private CustomRoute customRoute;
    private MainController routeActions;
    private RouteSwitchListener toggleListener;
    private boolean showDetails;

    public CustomRouteView(Context context, MainController routeActions,
                           CustomRoute route, RouteSwitchListener listener, boolean showDetails) {
        super(context);
        this.routeActions = routeActions;
        this.toggleListener = listener;
        this.showDetails = showDetails;
        bindRoute(context, route);
    }

    /**
     * Inflates the item layout attached to this view. The switch listener is attached after the
     * initial setChecked, so restoring the stored enabled state does not notify the listener.
     */
    private void bindRoute(Context context, CustomRoute route) {
        this.customRoute = route;
        LayoutInflater inflater = LayoutInflater.from(context);

        binding = DrawerCustomRouteItemBinding.inflate(inflater, this, true);
        binding.title.setText(customRoute.getName());
        binding.switcher.setChecked(route.isEnabled());
        binding.switcher.setOnCheckedChangeListener((buttonView, isChecked)
                -> CustomRouteView.this.onSwitchChanged(buttonView, isChecked));
        if (showDetails) {
            binding.description.setText(customRoute.getDescription());
            // A null or empty description hides the field instead of leaving a blank line.
            if (StringUtils.isNullOrEmpty(customRoute.getDescription())) {
                binding.description.setVisibility(GONE);
            }
            binding.routeInfo.setText(UnitFormatter.formatElevationSummary(
                    customRoute.getTotalAscent(),
                    customRoute.getTotalDescent(),
                    customRoute.getTrailLength().doubleValue())
            );
        } else {
            // Without details both secondary lines are hidden, leaving only the title, switch and
            // menu button.
            binding.description.setVisibility(GONE);
            binding.routeInfo.setVisibility(GONE);
        }

        setClickable(true);
        setOnClickListener(v -> onRowClick(v));
        binding.menuButton.setOnClickListener(v -> onMenuButtonClick(v));
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        toggleListener.onRouteSwitched(CustomRouteView.this);
    }

    /**
     * Flipping the switch fires onSwitchChanged, so a row tap and a switch tap take the same
     * notification path.
     */
    private void onRowClick(View v) {
        binding.switcher.setChecked(!binding.switcher.isChecked());
    }

    private void onMenuButtonClick(View v) {
        showMenu();
    }

    public CustomRoute getCustomRoute() {
        return customRoute;
    }

    /**
     * Returns true for the three handled ids and false for any other, so the popup treats that
     * item as not consumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_route:
                routeActions.confirmDelete(customRoute, null);
                break;
            case R.id.rename_route:
                routeActions.showEditDialog(customRoute);
                break;
            case R.id.edit_route:
                routeActions.openSavedPlace(customRoute);
                break;
            default:
                return false;
        }

        return true;
    }

    void showMenu() {
        PopupMenu menu = new PopupMenu(getContext(), binding.menuButton);
        menu.setOnMenuItemClickListener(CustomRouteView.this);
        menu.inflate(R.menu.custom_route_menu);
        // The shared menu resource may hold a select entry that this row hides; the null check
        // allows a resource without it.
        MenuItem menuItem = menu.getMenu().findItem(R.id.select_route);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        menu.show();
    }

    /**
     * Called after every switch change, with the row itself, so the receiver can read both its
     * route and its switch.
     */
    interface RouteSwitchListener {
        void onRouteSwitched(CustomRouteView routeView);
    }
}
