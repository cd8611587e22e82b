/*
 * Shows one custom route as a card in a list and turns its popup menu choices into calls on the
 * main controller. bind stores the route and fills the title, description and elevation summary.
 * It marks enabled routes in bold and dims all text while the route has pending changes. The menu
 * button opens a popup that showItemMenu adjusts from the profile controller's view of the current
 * route. For that reason both bind and setUserProfileController must run before the menu can be
 * opened, and the chosen item is dispatched by onMenuItemClick to the MainController given at
 * construction.
 */
package com.telrerix.ui.fragments.userprofile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.telrerix.R;
import com.telrerix.internals.model.CustomRoute;

import app.databinding.CustomRouteItemBinding;

import app.ui.main.MainController;

import app.util.StringUtils;
import app.util.UnitFormatter;

@SuppressLint("ViewConstructor")
public class CustomRouteView extends CardView implements PopupMenu.OnMenuItemClickListener {

    /**
     * Set by bind and null before it; showItemMenu, onMenuItemClick and getCustomRoute all use
     * this value.
     */
    private CustomRoute route;
    /**
     * Set only through setUserProfileController; showItemMenu dereferences it, so the menu cannot
     * open before it is set.
     */
    private UserProfileController controller;
    /**
     * Receives every action picked from the popup menu.
     */
    private MainController controllerRef;

    private CustomRouteItemBinding binding;

    public CustomRouteView(Context context, MainController controller) {
        super(context);
        this.controllerRef = controller;
        init(context);
    }

    private void init(Context context) {
        binding = CustomRouteItemBinding.inflate(LayoutInflater.from(context), this);

        // The card spans the parent's width, wraps its content height and gets the listItemMargin
        // dimension as its margin on all four sides.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.listItemMargin);
        lp.setMargins(margin, margin, margin, margin);
        setLayoutParams(lp);
        setBackgroundResource(android.R.color.white);
        setClickable(true);
        binding.menuButton.setOnClickListener(this::onMenuButtonClick);
    }

    private void onMenuButtonClick(View v) {
        showItemMenu();
    }

    /**
     * For example, an enabled route with no pending changes and an empty description gets a bold
     * title and normal text colour; with showDetails it shows only the elevation summary line.
     */
    void bind(CustomRoute item, boolean showDetails) {
        this.route = item;

        binding.title.setText(item.getName());
        if (item.isEnabled()) {
            binding.title.setTypeface(null, Typeface.BOLD);
        } else {
            binding.title.setTypeface(null, Typeface.NORMAL);
        }

        // One colour is shared by all three text views, so a route with pending changes appears
        // dimmed as a whole.
        int textColor = item.hasPendingChanges() ? ContextCompat.getColor(getContext(), R.color.textColorDisabled) : ContextCompat.getColor(getContext(), R.color.textColorNormal);
        binding.title.setTextColor(textColor);
        binding.description.setTextColor(textColor);
        binding.routeInfo.setTextColor(textColor);

        if (showDetails) {
            binding.description.setText(route.getDescription());
            // The description row is removed when it is null or empty, so no blank line is left
            // above the route info.
            if (StringUtils.isNullOrEmpty(route.getDescription())) {
                binding.description.setVisibility(GONE);
            } else {
                binding.description.setVisibility(VISIBLE);
            }
            // getTrailLength() must not be null here, because doubleValue is called on it.
            binding.routeInfo.setText(UnitFormatter.formatElevationSummary(
                    route.getTotalAscent(),
                    route.getTotalDescent(),
                    route.getTrailLength().doubleValue()));

            binding.routeInfo.setVisibility(VISIBLE);
        } else {
            binding.description.setVisibility(GONE);
            // Without details both secondary rows are removed, leaving only the title.
            binding.routeInfo.setVisibility(GONE);
        }
    }

    /**
     * Builds the popup each time it is shown, so the item states always reflect the route's
     * current flags.
     */
    void showItemMenu() {
        boolean selected = controller.isRouteOnCurrentRoute(route);

        PopupMenu popup = new PopupMenu(getContext(), binding.menuButton);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.custom_route_menu);

        // Each findItem result is null-checked, so a menu resource that lacks one of these items
        // is tolerated.
        MenuItem selectMenuItem = popup.getMenu().findItem(R.id.select_route);
        if (selectMenuItem != null) {
            // Select and edit stay visible but are disabled when the profile controller reports
            // the route is not on the current route.
            if (!selected) {
                selectMenuItem.setEnabled(false);
            }
            // A deleted route hides select, edit and delete, which leaves only the other entries
            // of the menu.
            if (route.isDeleted()) {
                selectMenuItem.setVisible(false);
            }
        }

        MenuItem editMenuItem = popup.getMenu().findItem(R.id.edit_route);
        if (editMenuItem != null) {
            if (!selected) {
                editMenuItem.setEnabled(false);
            }
            if (route.isDeleted()) {
                editMenuItem.setVisible(false);
            }
        }

        MenuItem deleteMenuItem = popup.getMenu().findItem(R.id.delete_route);
        if (deleteMenuItem != null) {
            if (route.isDeleted()) {
                deleteMenuItem.setVisible(false);
            }
        }

        popup.show();
    }

    public CustomRoute getCustomRoute() {
        return route;
    }

    /**
     * Returns true for the four handled ids, and false otherwise so that the item can be handled
     * elsewhere.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.rename_route:
                controllerRef.showEditDialog(route);
                break;

            case R.id.edit_route:
                controllerRef.openSavedPlace(route);
                break;

            case R.id.delete_route:
                controllerRef.confirmDelete(route, null);
                break;

            case R.id.select_route:
                controllerRef.updateSavedPlace(route, true);
                break;

            default:
                return false;
        }
        return true;
    }

    public void setUserProfileController(UserProfileController controller) {
        this.controller = controller;
    }

}
