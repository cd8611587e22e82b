/*
 * Holds direct references to the child views of one clustered-marker list item, so callers reach
 * them without repeated lookups. inflate adds the item layout's views under the given parent and
 * then binds that parent, so the binding's root is the parent itself. bind looks up each required
 * view by id in a fixed order. It either builds the binding or throws with the resource name of
 * the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

import java.util.Objects;

/**
 * Binds R.layout.clustered_marker_panel_item.
 */
public final class ClusteredMarkerItemBinding implements ViewBinding {
  /**
   * This is whatever view bind received, and getRoot returns it unchanged; when the binding comes
   * from inflate, it is the caller's parent rather than a view from the item layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView infoLine1;

  @NonNull
  public final TextView infoLine2;

  @NonNull
  public final TextView titleTextView;

  /**
   * Receives views that bind has already confirmed exist; the LinearLayout found under the
   * rootView id is passed in, but only the views assigned below become fields.
   */
  private ClusteredMarkerItemBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull TextView infoLine1, @NonNull TextView infoLine2, @NonNull LinearLayout rootView_,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.icon = icon;
    this.infoLine1 = infoLine1;
    this.infoLine2 = infoLine2;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ClusteredMarkerItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The view must carry the id value com.telrerix.R.id.icon for this lookup to match.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.telrerix.R.id.infoLine1;
      TextView infoLine1 = ViewBindings.findChildViewById(rootView, id);
      if (infoLine1 == null) {
        break missingId;
      }

      id = com.telrerix.R.id.infoLine2;
      TextView infoLine2 = ViewBindings.findChildViewById(rootView, id);
      if (infoLine2 == null) {
        break missingId;
      }

      id = com.telrerix.R.id.rootView;
      LinearLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = com.telrerix.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ClusteredMarkerItemBinding(rootView, icon, infoLine1, infoLine2, rootView_,
          titleTextView);
    }
    // The block ends in a return, so this runs only after a break. getResourceName turns the
    // numeric id into package:type/name text for the message; for example, if infoLine2 and
    // titleTextView are both absent, only infoLine2 is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ClusteredMarkerItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, which is why bind searches
    // parent instead of a separately returned root.
    inflater.inflate(com.telrerix.R.layout.clustered_marker_panel_item, parent);
    return bind(parent);
  }
}
