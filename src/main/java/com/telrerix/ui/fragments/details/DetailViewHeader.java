/*
 * Header view for the selected waypoint that shows its name, id, mileage, elevation and distance
 * ahead. Its action buttons are forwarded to the DetailController, and next/previous buttons jump
 * to neighboring waypoints. onFinishInflate creates the binding and wires the click handlers.
 * setController must then be called before bind, because bind reads the controller and the
 * waypoint manager it sets. bind fills the text, then sets button visibility, then the neighbor
 * buttons, so the neighbor buttons get their visibility last.
 */
package com.telrerix.ui.fragments.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import app.databinding.DetailViewHeaderBinding;
import app.di.AppContainer;
import app.util.UnitFormatter;
import com.telrerix.R;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.RouteTrailDistance;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.internals.model.WaypointCustom;
import app.trail.NavigationManager;
import app.trail.NeighborWaypoints;
import app.trail.WaypointList;
import app.trail.WaypointManager;
import app.trail.WaypointSummary;
import ui.MarkerIcons;

import java.util.List;

public class DetailViewHeader extends LinearLayout implements PopupMenu.OnMenuItemClickListener {
  private DetailViewHeaderBinding binding;
  private DetailController controller;
  private WaypointSummary detail;
  private NavigationManager settings;
  private WaypointManager finder;
  /**
   * Guards collapseToolbar and restoreToolbar so each only acts on a real change of state.
   */
  private boolean toolbarCollapsed;

  public DetailViewHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void bindDetails() {
    boolean showFullId = AppContainer.getInstance().getPreferences().isDebugIdsShown();
    WaypointBase item = detail.getWaypoint();
    String displayName = item.getWaypointDisplayName();
    String summary = detail.getSummary();
    String elevation = detail.getElevationText();
    boolean isComment = controller.isCommentSelected();
    // No direction text is requested while a comment is selected, which makes distance null and
    // hides that row below.
    String distance = isComment ? null : detail.getDirectionText(true);

    String alternateId = null;

    binding.waypointName.setText(displayName);

    // A custom waypoint shows its coordinates rounded to 5 places, for example "[45.12346,
    // -122.98765]"; a DefaultWaypoint shows its alternate id.
    if (item instanceof WaypointCustom) {
      alternateId = "[" + UnitFormatter.roundTo(item.getLatitude(), 5) + ", " + UnitFormatter.roundTo(item.getLongitude(), 5) + "]";
    } else if (item instanceof DefaultWaypoint) {
      DefaultWaypoint waypoint = (DefaultWaypoint) item;
      alternateId = waypoint.getAlternateId();
    }

    // With debug ids on, the global id is appended in parentheses, for example "A12 (G7)", or used
    // alone when there is no alternate id.
    if (showFullId) {
      if (alternateId == null) {
        alternateId = item.getWaypointGlobalId();
      } else {
        alternateId = alternateId + " (" + item.getWaypointGlobalId() + ")";
      }
    }

    // A null or empty id hides the row.
    if (alternateId != null && !alternateId.equals("")) {
      binding.alternateId.setVisibility(View.VISIBLE);
      binding.alternateId.setText(alternateId);
    } else {
      binding.alternateId.setVisibility(View.GONE);
    }

    binding.mileage.setText(summary);

    if (elevation != null) {
      binding.elevation.setVisibility(View.VISIBLE);
      binding.elevation.setText(elevation);
    } else {
      binding.elevation.setVisibility(View.GONE);
    }

    if (distance != null) {   // Hide the dist ahead for comments.
      binding.distanceAhead.setVisibility(View.VISIBLE);
      binding.distanceAhead.setText(distance);
    } else {
      binding.distanceAhead.setVisibility(View.GONE);
    }
  }

  private void onNavigateClick(View view) {
    controller.onRouteRemoved(detail.getWaypoint());
  }

  /**
   * Each long-click handler shows a toast naming its button and returns true so the long press is
   * consumed.
   */
  private boolean onNavigateLongClick(View v) {
    Toast.makeText(getContext(), R.string.show_on_map, Toast.LENGTH_SHORT).show();
    return true;
  }

  /**
   * Guarded because a click can arrive before setController or bind.
   */
  private void onListClick(View view) {
    if (controller != null && detail != null) {
      controller.onRouteEdited(detail.getWaypoint());
    }
  }

  private boolean onListLongClick(View v) {
    Toast.makeText(getContext(), R.string.show_in_list, Toast.LENGTH_SHORT).show();
    return true;
  }

  private void onElevationClick(View view) {
    if (controller != null && detail != null) {
      controller.onRouteUpdated(detail.getWaypoint());
    }
  }

  private boolean onElevationLongClick(View v) {
    Toast.makeText(getContext(), R.string.show_on_elevation, Toast.LENGTH_SHORT).show();
    return true;
  }

  private void onMoreClick(View view) {
    showPopupMenu();
  }

  private boolean onMoreLongClick(View v) {
    Toast.makeText(getContext(), R.string.more, Toast.LENGTH_SHORT).show();
    return true;
  }

  private void onNextClick(NeighborWaypoints group, View view) {
    controller.openRoute(group.getPrevious());
  }

  private void onPreviousClick(NeighborWaypoints group, View view) {
    controller.openRoute(group.getNext());
  }

  private void showPopupMenu() {
    // The popup is anchored to the more button and reports choices to onMenuItemClick.
    PopupMenu popup = new PopupMenu(getContext(), binding.moreButton);
    popup.setOnMenuItemClickListener(DetailViewHeader.this);
    popup.inflate(R.menu.waypoint_details_menu);
    popup.show();
  }

  /**
   * Uses only the first route/trail the waypoint lies on and filters it the same way as the About
   * tab's nearby list. It then takes the first neighbor group built without next-waypoint lists.
   * When there are no distances at all, the buttons keep their current state.
   */
  void bindAdjacentWaypoints() {
    List<RouteTrailDistance> distances = finder.getTrailDistances(detail.getWaypoint());

    if (distances != null && distances.size() > 0) {
      RouteTrailDistance distance = distances.get(0);  // Use first instance.
      WaypointList list = distance.getRoute().getAllTrails();

      if (distance.getRoute() instanceof TrailGuideRoute && distance.getTrail().isPrimary()) {
        list = list.withValidType();
      } else {
        list = list.filterByGuideTrail(distance.getRoute(), distance.getTrail());
      }
      list = list.withoutHiddenTypes();

      List<NeighborWaypoints> groups = list.createGroups(true, detail.getWaypoint(), null);
      if (groups != null && groups.size() > 0) {
        NeighborWaypoints group = groups.get(0);

        // hasPrevious controls the next button and hasNext the previous button. Each button's text
        // is the label plus a newline and the formatted distance.
        if (group.hasPrevious()) {
          String distanceText = MarkerIcons.formatDistance(group.getNextDistance());
          String text = getContext().getString(R.string.next) + "\n" + distanceText;
          binding.nextButton.setText(text);
          binding.nextButton.setOnClickListener(v -> onNextClick(group, v));
          binding.nextButton.setVisibility(View.VISIBLE);
        } else {
          binding.nextButton.setVisibility(GONE);
        }

        if (group.hasNext()) {
          String distanceText = MarkerIcons.formatDistance(group.getPreviousDistance());
          String text = getContext().getString(R.string.previous) + "\n" + distanceText ;
          binding.previousButton.setText(text);
          binding.previousButton.setOnClickListener(v -> onPreviousClick(group, v));
          binding.previousButton.setVisibility(View.VISIBLE);
        } else {
          binding.previousButton.setVisibility(GONE);
        }
      } else {
        binding.nextButton.setVisibility(GONE);
        binding.previousButton.setVisibility(GONE);
      }
    }
  }

  public void bind(WaypointSummary detail) {
    this.detail = detail;
    bindDetails();
    updateButtonVisibility();
    bindAdjacentWaypoints();
  }

  /**
   * Removes the name padding and shows the marker again; it does nothing if the toolbar is not
   * collapsed.
   */
  void restoreToolbar() {
    if (!toolbarCollapsed) return;
    toolbarCollapsed = false;
    binding.waypointName.setPadding(0,0, 0, 0);
    binding.topPanelMarker.setVisibility(VISIBLE);
  }

  void collapseToolbar() {
    if (toolbarCollapsed) return;
    toolbarCollapsed = true;
    // Indents the name by one toolbar-button width and hides the marker.
    int padding = getResources().getDimensionPixelSize(R.dimen.nav_toolbar_button_size);
    binding.waypointName.setPadding(padding, 0, 0, 0);
    binding.topPanelMarker.setVisibility(GONE);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // The binding wraps this already-inflated view, so it is available only after inflation has
    // finished.
    binding = DetailViewHeaderBinding.bind(this);
    binding.showOnMapButton.setOnClickListener(view -> onNavigateClick(view));
    binding.showOnMapButton.setOnLongClickListener(view -> onNavigateLongClick(view));
    binding.showInList.setOnClickListener(view -> onListClick(view));
    binding.showInList.setOnLongClickListener(view -> onListLongClick(view));
    binding.showOnElevation.setOnClickListener(view -> onElevationClick(view));
    binding.showOnElevation.setOnLongClickListener(view -> onElevationLongClick(view));
    binding.moreButton.setOnClickListener(view -> onMoreClick(view));
    binding.moreButton.setOnLongClickListener(view -> onMoreLongClick(view));
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.edit_custom_waypoint:
        // These casts rely on the more button, the only way this menu is opened, being made
        // visible only when the selected item is a WaypointCustom.
        controller.navigateToWaypoint((WaypointCustom) detail.getWaypoint());
        break;
      case R.id.remove_custom_waypoint:
        controller.confirmDelete((WaypointCustom) detail.getWaypoint());
        break;
    }
    // Returning false reports the click as not consumed, even when one of the two items was
    // handled.
    return false;
  }

  /**
   * Also fetches the navigation and waypoint managers that updateButtonVisibility and
   * bindAdjacentWaypoints use, then applies button visibility at once.
   */
  public void setController(DetailController controller) {
    this.controller = controller;
    settings = AppContainer.getInstance().getNavigationManager();
    finder = AppContainer.getInstance().getWaypointManager();
    updateButtonVisibility();
  }

  /**
   * When the controller cannot edit, all four action buttons are hidden. When it can edit but is
   * off the current route, map, list, elevation and the neighbor buttons are hidden and the more
   * button is left as it was. Otherwise the current index picks which buttons show, and the
   * selected item then decides the elevation and more buttons.
   */
  public void updateButtonVisibility() {
    if (!controller.canEdit()) {
      binding.showOnMapButton.setVisibility(View.GONE);
      binding.showInList.setVisibility(View.GONE);
      binding.showOnElevation.setVisibility(View.GONE);
      binding.moreButton.setVisibility(View.GONE);
      return;
    } else if (!controller.isOnCurrentRoute()) {
      binding.showOnMapButton.setVisibility(View.GONE);
      binding.showInList.setVisibility(View.GONE);
      binding.showOnElevation.setVisibility(View.GONE);
      binding.nextButton.setVisibility(View.GONE);
      binding.previousButton.setVisibility(View.GONE);
      return;
    }

    // Index 0 shows the list button only, 1 shows map and elevation, and 2 shows map and list;
    // other values leave these buttons unchanged.
    switch (controller.getCurrentIndex()) {
      case 0:
        binding.showOnMapButton.setVisibility(View.GONE);
        binding.showInList.setVisibility(View.VISIBLE);
        break;

      case 1:
        binding.showOnMapButton.setVisibility(View.VISIBLE);
        binding.showInList.setVisibility(View.GONE);
        binding.showOnElevation.setVisibility(View.VISIBLE);
        break;
      case 2:
        binding.showOnMapButton.setVisibility(View.VISIBLE);
        binding.showInList.setVisibility(View.VISIBLE);
        binding.showOnElevation.setVisibility(View.GONE);
        break;
    }

    WaypointBase item = controller.getSelectedItem();

    if(item != null) {
      // Elevation is hidden at index 2, and for type -1 items when no custom route is active; this
      // overrides the choice made in the switch.
      if (controller.getCurrentIndex() == 2 || (item.getType() == -1 && !settings.isCustomRouteActive())) {
        binding.showOnElevation.setVisibility(View.GONE);
      } else {
        binding.showOnElevation.setVisibility(View.VISIBLE);
      }

      if (item instanceof WaypointCustom) {
        binding.moreButton.setVisibility(View.VISIBLE);
      } else {
        binding.moreButton.setVisibility(View.GONE);
      }
    }
  }
}
