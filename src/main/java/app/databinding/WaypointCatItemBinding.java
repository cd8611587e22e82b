/*
 * Binds the waypoint category row layout. The layout is inflated straight into a caller-supplied
 * parent, so the binding's root is that parent rather than a view of its own. bind then finds an
 * arrow, an icon, an inner LinearLayout and a title under the root by id, and throws naming the
 * first one missing. Only the icon and title are kept as fields.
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

public final class WaypointCatItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView titleTextView;

  private WaypointCatItemBinding(@NonNull View rootView, @NonNull ImageView arrowImageView,
      @NonNull ImageView iconImageView, @NonNull LinearLayout rootView_, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointCatItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a NullPointerException carrying the message "parent" before any inflation, since
    // the inflate below attaches into it.
    Objects.requireNonNull(parent, "parent");
    // Because parent is non-null, the two-argument LayoutInflater.inflate attaches the inflated
    // content to parent. Its return value is not needed, because bind searches parent.
    inflater.inflate(R.layout.settings_item_view_waypoint_cat, parent);
    // Binding the parent makes getRoot return the caller's own container.
    return bind(parent);
  }

  @NonNull
  public static WaypointCatItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    // Labelled block: the first null lookup breaks out with id still naming it.
    missingId: {
      id = R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      // Here the inner LinearLayout is a child found by its own id, unlike the waypoint-type row,
      // whose layout is the root.
      id = R.id.rootView;
      LinearLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // No cast here: the root is kept as a plain View, so bind accepts any root type, such as the
      // parent passed by inflate.
      return new WaypointCatItemBinding(rootView, arrowImageView, iconImageView, rootView_,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
