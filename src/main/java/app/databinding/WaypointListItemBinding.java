/*
 * Binds layout_waypoint_list_item, whose views are inflated straight into a caller-supplied
 * parent, to typed fields for distance, mileage, title, thumbnail and an inner layout. There is no
 * parentless inflate. The inflater adds the children to the parent, and bind then searches that
 * parent, so getRoot returns the parent itself.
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

public final class WaypointListItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView mileageTextView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView titleTextView;

  private WaypointListItemBinding(@NonNull View rootView, @NonNull TextView distanceTextView,
      @NonNull TextView mileageTextView, @NonNull LinearLayout rootLayout,
      @NonNull ImageView thumbnail, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.distanceTextView = distanceTextView;
    this.mileageTextView = mileageTextView;
    this.rootLayout = rootLayout;
    this.thumbnail = thumbnail;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointListItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the layout's views are placed inside it; a null parent fails
    // here with the message parent instead of later, inside inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the given non-null parent, so no separate addView is
    // needed.
    inflater.inflate(R.layout.layout_waypoint_list_item, parent);
    // Binding starts from parent, not from the inflated result, so lookups search all of the
    // parent's children, including any it held before this call.
    return bind(parent);
  }

  @NonNull
  public static WaypointListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.mileageTextView;
      TextView mileageTextView = ViewBindings.findChildViewById(rootView, id);
      if (mileageTextView == null) {
        break missingId;
      }

      // The id rootView names the inner LinearLayout stored as rootLayout, which is distinct from
      // the rootView field that holds the parent.
      id = R.id.rootView;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any View type is accepted as the root.
      return new WaypointListItemBinding(rootView, distanceTextView, mileageTextView, rootLayout,
          thumbnail, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
