/*
 * A list card for one saved waypoint. It shows an optional photo, the name, direction and
 * elevation text, type names, the route name and a date. bind fills the card from a WaypointDraft
 * and writes the photo flag, direction, elevation and type strings it computes back into that
 * draft, so rebinding the same draft skips those lookups. Clicking the card or its overflow button
 * opens a popup menu whose actions are passed to the UserProfileController. The map and elevation
 * entries are disabled when the controller reports that the waypoint is not on the current route.
 * setUserProfileController must be called before bind or any click, since both use the controller.
 */
package com.telrerix.ui.fragments.userprofile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;

import com.telrerix.R;

import app.databinding.WaypointItemBinding;
import app.di.AppContainer;
import app.download.RoutesDataStorage;
import app.startup.AppInitializer;
import app.util.UnitFormatter;

import app.trail.WaypointSummary;

import ui.MarkerIcons;

import java.util.Date;

/**
 * Card showing a waypoint in a list
 */
public class WaypointCardView extends CardView
        implements PopupMenu.OnMenuItemClickListener {

    private RoutesDataStorage storage;
    private UserProfileController controller;
    // UI
    private WaypointItemBinding binding;
    /**
     * The draft bound last. The menu handlers act on it, so a recycled card that is rebound acts
     * on its new waypoint.
     */
    private WaypointDraft item;
    /**
     * The margin in pixels, kept so setParent can subtract it from both sides.
     */
    private int margin;

    public WaypointCardView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflated with this card as the parent, so the item views become its children.
        binding = WaypointItemBinding.inflate(
                LayoutInflater.from(getContext()), this);

        // Set the layout params
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin = getResources().getDimensionPixelSize(R.dimen.listItemMargin);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);

        // Set the card background
        setBackgroundResource(android.R.color.white);

        // A tap anywhere on the card opens the same popup as the overflow button.
        setOnClickListener(this::onCardClick);
        storage = AppContainer.getInstance().getRoutesDataStorage();
        AppInitializer.ensureInitialized(() -> { });
        binding.menuButton.setOnClickListener(this::onOverflowClick);
    }

    private void onCardClick(View view) {
        showItemMenu();
    }

    private void onOverflowClick(View view) {
        showItemMenu();
    }

    public void setChangedCallback(Runnable onChanged) {
    }

    private void showItemMenu() {
        // The popup is anchored to the overflow button even when the card body was tapped.
        PopupMenu popup = new PopupMenu(getContext(), binding.menuButton);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.user_waypoint_context_menu);

        // Disable map/elevation if the waypoint is not in the selected route
        if (!controller.isWaypointOnCurrentRoute(item.getWaypoint())) {
            MenuItem item = popup.getMenu().findItem(R.id.show_on_map);
            if (item != null) {
                item.setEnabled(false);
            }
            item = popup.getMenu().findItem(R.id.show_on_elevation);
            if (item != null) {
                item.setEnabled(false);
            }
        }
        popup.show();
    }

    /**
     * The draft's enabled flag records whether the waypoint has at least one photo. null means not
     * yet checked, and the storage count then sets it to true or false.
     */
    void bind(WaypointDraft item) {
        this.item = item;

        // Update thumbnail
        if (item.getEnabled() == null) {
            // Determine the photo status once
            item.setEnabled(storage.getWaypointPhotoCount(item.getWaypoint().getRouteGlobalId(), item.getWaypoint()) > 0);
        }
        if (item.getEnabled()) {
            binding.photoImageView.setVisibility(View.VISIBLE);
            storage.loadWaypointPhoto(item.getWaypoint().getRouteGlobalId(), item.getWaypoint(), binding.photoImageView, 0);
        } else {
            binding.photoImageView.setVisibility(View.GONE);
        }

        binding.waypointName.setText(item.getWaypoint().getWaypointName());

        // Cache and reuse direction/elevation
        String direction = item.getSubtitle();
        String elevation = item.getLabel();
        // A WaypointSummary is built only when one of the two cached strings is missing. The
        // subtitle holds the direction and the label holds the elevation.
        if (direction == null || elevation == null) {
            WaypointSummary route = new WaypointSummary(item.getWaypoint());
            if (direction == null) {
                direction = route.getDirectionText(false);
                item.setSubtitle(direction);
            }
            if (elevation == null) {
                elevation = route.getElevationText();
                item.setLabel(elevation);
            }
        }

        // Show the direction and elevation
        String cardInfo = "";

        if (direction != null) {
            cardInfo += direction;
        }
        if (elevation != null) {
            cardInfo += elevation;
        }

        if (cardInfo.length() > 0) {
            binding.distance.setText(cardInfo);
            binding.distance.setVisibility(View.VISIBLE);
        } else {
            binding.distance.setVisibility(View.GONE);
        }

        // Show the waypoint type
        String waypoinType = item.getFooter();
        if (waypoinType == null) {
            waypoinType = "";
            for (String type : item.getWaypoint().getTypes()) {
                if (waypoinType.length() != 0) {
                    waypoinType += ", ";
                }
                waypoinType += MarkerIcons.getMarkerTitle(getContext(), type);
            }
            item.setFooter(waypoinType);
        }

        if (waypoinType.length() > 0) {
            binding.type.setText(waypoinType);
            binding.type.setVisibility(View.VISIBLE);
        } else {
            binding.type.setVisibility(View.GONE);
        }

        binding.route.setText(controller.getGuideName(item.getWaypoint().getRouteGlobalId()));

        // getDateWritten is passed to Date(long), which reads it as milliseconds since the epoch.
        binding.date.setText(UnitFormatter.formatDateShort(new Date(item.getWaypoint().getDateWritten())));
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Any other id returns false, which tells the popup the click was not handled.
        int itemId = menuItem.getItemId();

        if (itemId == R.id.show_details) {
            controller.showWaypointIfChanged(item.getWaypoint());
        } else if (itemId == R.id.show_on_map) {
            controller.openWaypoint(item.getWaypoint());
        } else if (itemId == R.id.show_on_elevation) {
            controller.showWaypoint(item.getWaypoint());
        } else if (itemId == R.id.delete_waypoint) {
            controller.deleteWaypoint(item.getWaypoint());
        } else {
            // Something else
            return false;
        }
        return true;
    }

    public void setParent(ViewGroup parent) {
        // For example, a measured width of 1080 with a margin of 16 gives a maxWidth of 1048 and a
        // photoHeight of 786. This uses the parent's measured width, so it must run after the
        // parent has been measured.
        int maxWidth = parent.getMeasuredWidth() - (margin * 2);
        // Set a 4:3 aspect ratio
        int photoHeight = (int)(maxWidth * 0.75f);

        // Resize the photo
        ViewGroup.LayoutParams layoutParams = binding.photoImageView.getLayoutParams();
        layoutParams.height = photoHeight;
    }

    public void setUserProfileController(UserProfileController controller) {
        // Required before bind or any menu action, since both call the controller.
        this.controller = controller;
    }
}
