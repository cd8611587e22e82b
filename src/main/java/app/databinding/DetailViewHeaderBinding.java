/*
 * Holds typed references to the child views of a header whose root is a DetailViewHeader, so
 * callers need not look up ids themselves. bind checks fourteen ids in a fixed order and throws at
 * the first one that is absent, naming it. Only when every id is found does it build the object
 * through the private constructor. Twelve of the found views are then exposed as public final
 * fields, and the root is returned by getRoot. There is no inflate method here, so the header view
 * must already exist before bind is called.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.fragments.details.DetailViewHeader;

public final class DetailViewHeaderBinding implements ViewBinding {
  /**
   * The view passed to bind, kept with its concrete DetailViewHeader type so getRoot can return it
   * without callers casting.
   */
  @NonNull
  private final DetailViewHeader rootView;

  @NonNull
  public final TextView alternateId;

  @NonNull
  public final TextView distanceAhead;

  @NonNull
  public final TextView elevation;

  @NonNull
  public final TextView mileage;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button previousButton;

  @NonNull
  public final ImageView showInList;

  @NonNull
  public final ImageView showOnElevation;

  @NonNull
  public final ImageView showOnMapButton;

  @NonNull
  public final ImageView topPanelMarker;

  @NonNull
  public final TextView waypointName;

  /**
   * Also receives categoryImage and quickActionsPanel but stores neither; bind still requires both
   * views to exist.
   */
  private DetailViewHeaderBinding(@NonNull DetailViewHeader rootView,
      @NonNull TextView alternateId, @NonNull ImageView categoryImage,
      @NonNull TextView distanceAhead, @NonNull TextView elevation, @NonNull TextView mileage,
      @NonNull ImageView moreButton, @NonNull Button nextButton, @NonNull Button previousButton,
      @NonNull LinearLayout quickActionsPanel, @NonNull ImageView showInList,
      @NonNull ImageView showOnElevation, @NonNull ImageView showOnMapButton,
      @NonNull ImageView topPanelMarker, @NonNull TextView waypointName) {
    this.rootView = rootView;
    this.alternateId = alternateId;
    this.distanceAhead = distanceAhead;
    this.elevation = elevation;
    this.mileage = mileage;
    this.moreButton = moreButton;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.showInList = showInList;
    this.showOnElevation = showOnElevation;
    this.showOnMapButton = showOnMapButton;
    this.topPanelMarker = topPanelMarker;
    this.waypointName = waypointName;
  }

  @Override
  @NonNull
  public DetailViewHeader getRoot() {
    return rootView;
  }

  /**
   * Throws a NullPointerException instead of returning null, so a caller never gets a partly
   * filled binding.
   */
  @NonNull
  public static DetailViewHeaderBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was missing.
    int id;
    // Each lookup breaks out of this labelled block on null, and the return at its end is reached
    // only when all fourteen lookups succeed. Order decides the report: if both mileage and
    // waypoint_name were absent, only mileage is named because it is checked first.
    missingId: {
      id = R.id.alternate_id;
      TextView alternateId = ViewBindings.findChildViewById(rootView, id);
      if (alternateId == null) {
        break missingId;
      }

      id = R.id.category_image;
      ImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.distance_ahead;
      TextView distanceAhead = ViewBindings.findChildViewById(rootView, id);
      if (distanceAhead == null) {
        break missingId;
      }

      id = R.id.elevation;
      TextView elevation = ViewBindings.findChildViewById(rootView, id);
      if (elevation == null) {
        break missingId;
      }

      id = R.id.mileage;
      TextView mileage = ViewBindings.findChildViewById(rootView, id);
      if (mileage == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.previous_button;
      Button previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.quickActionsPanel;
      LinearLayout quickActionsPanel = ViewBindings.findChildViewById(rootView, id);
      if (quickActionsPanel == null) {
        break missingId;
      }

      id = R.id.showInList;
      ImageView showInList = ViewBindings.findChildViewById(rootView, id);
      if (showInList == null) {
        break missingId;
      }

      id = R.id.showOnElevation;
      ImageView showOnElevation = ViewBindings.findChildViewById(rootView, id);
      if (showOnElevation == null) {
        break missingId;
      }

      id = R.id.showOnMapButton;
      ImageView showOnMapButton = ViewBindings.findChildViewById(rootView, id);
      if (showOnMapButton == null) {
        break missingId;
      }

      id = R.id.topPanelMarker;
      ImageView topPanelMarker = ViewBindings.findChildViewById(rootView, id);
      if (topPanelMarker == null) {
        break missingId;
      }

      id = R.id.waypoint_name;
      TextView waypointName = ViewBindings.findChildViewById(rootView, id);
      if (waypointName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a DetailViewHeader, and this happens
      // only after every lookup has passed.
      return new DetailViewHeaderBinding((DetailViewHeader) rootView, alternateId, categoryImage,
          distanceAhead, elevation, mileage, moreButton, nextButton, previousButton,
          quickActionsPanel, showInList, showOnElevation, showOnMapButton, topPanelMarker,
          waypointName);
    }
    // getResourceName gives the full package:type/entry form, so a missing elevation view is
    // reported with a name ending in id/elevation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
