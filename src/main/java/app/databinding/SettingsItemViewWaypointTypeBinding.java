/*
 * Binds one waypoint-type settings row: a LinearLayout root with a SwitchCompat, an icon and a
 * title. bind resolves the switch and icon by id, takes the root itself as the row layout, then
 * resolves the title. A missing child or a root that is not a LinearLayout stops binding with an
 * exception.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

public final class SettingsItemViewWaypointTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat checkbox;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView titleTextView;

  /**
   * rootView and rootView_ both receive the same LinearLayout object from bind.
   */
  private SettingsItemViewWaypointTypeBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat checkbox, @NonNull ImageView iconImageView,
      @NonNull LinearLayout rootView_, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemViewWaypointTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The fully qualified R is the same class the import names; the parent only lends layout
    // params, and attaching is a separate step.
    View root = inflater.inflate(com.telrerix.R.layout.settings_item_view_waypoint_type, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemViewWaypointTypeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    // Labelled block: a null lookup breaks out with id set to that view, so the error names it.
    missingId: {
      id = R.id.checkbox;
      SwitchCompat checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = com.telrerix.R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      // The row's own layout is the root rather than a child, so it needs no lookup. The cast
      // throws ClassCastException for a root that is not a LinearLayout, before the title is
      // searched.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = com.telrerix.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new SettingsItemViewWaypointTypeBinding((LinearLayout) rootView, checkbox, iconImageView, rootView_,
          titleTextView);
    }
    // Example: if titleTextView is missing, the checkbox and icon lookups and the root cast have
    // already succeeded, and the message names R.id.titleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
