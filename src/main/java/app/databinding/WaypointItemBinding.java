/*
 * Binds a waypoint list entry merged into a parent the caller supplies. inflate adds the layout's
 * children to that parent. bind then collects the name, type, route, date and distance texts, a
 * photo and a menu button from beneath it. The parent itself becomes the root returned by getRoot,
 * so the binding wraps the caller's container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

import java.util.Objects;

public final class WaypointItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final ImageView photoImageView;

  @NonNull
  public final TextView route;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView waypointName;

  private WaypointItemBinding(@NonNull View rootView, @NonNull TextView date,
      @NonNull TextView distance, @NonNull ImageView menuButton,
      @NonNull ImageView photoImageView, @NonNull TextView route, @NonNull TextView type,
      @NonNull TextView waypointName) {
    this.rootView = rootView;
    this.date = date;
    this.distance = distance;
    this.menuButton = menuButton;
    this.photoImageView = photoImageView;
    this.route = route;
    this.type = type;
    this.waypointName = waypointName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws NullPointerException with the message "parent" before inflating, because this form
    // has no detached mode.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.profile_waypoint_item, parent);
    // Binding parent rather than a new root is needed because the merged children live directly in
    // it; when attaching, the two-argument inflate also returns parent.
    return bind(parent);
  }

  @NonNull
  public static WaypointItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported by its id.
    int id;
    missingId: {
      TextView date = ViewBindings.findChildViewById(rootView, R.id.date);
      if (date == null) {
        id = R.id.date;
        break missingId;
      }

      TextView distance = ViewBindings.findChildViewById(rootView, R.id.distance);
      if (distance == null) {
        id = R.id.distance;
        break missingId;
      }

      // Both image views are typed ImageView. A different view type under menuButton or
      // photoImageView fails with ClassCastException rather than the missing-view message.
      ImageView menuButton = ViewBindings.findChildViewById(rootView, R.id.menuButton);
      if (menuButton == null) {
        id = R.id.menuButton;
        break missingId;
      }

      ImageView photoImageView = ViewBindings.findChildViewById(rootView, R.id.photoImageView);
      if (photoImageView == null) {
        id = R.id.photoImageView;
        break missingId;
      }

      TextView route = ViewBindings.findChildViewById(rootView, R.id.route);
      if (route == null) {
        id = R.id.route;
        break missingId;
      }

      TextView type = ViewBindings.findChildViewById(rootView, R.id.type);
      if (type == null) {
        id = R.id.type;
        break missingId;
      }

      TextView waypointName = ViewBindings.findChildViewById(rootView, R.id.waypointName);
      if (waypointName == null) {
        id = R.id.waypointName;
        break missingId;
      }

      return new WaypointItemBinding(rootView, date, distance, menuButton, photoImageView, route,
          type, waypointName);
    }
    // The message ends with the full resource name in package:type/entry form for the first child
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
