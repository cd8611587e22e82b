/*
 * Holds typed references to the views of one check-ins panel list row, after a single lookup in an
 * inflated row layout. inflate builds the row from its layout resource, may add it to a parent,
 * and passes it to bind. bind checks each required child in a fixed order. It either builds the
 * holder or throws, naming the first child that is absent. Callers read the public fields instead
 * of repeating id lookups.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

public final class CheckinsPanelListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView regionRouteNameTextView;

  @NonNull
  public final TextView timeDateTextView;

  /**
   * bind passes the root twice and also passes the display-name and user-name views. The
   * constructor keeps only the root and four text or image views, so those other views must exist
   * for bind to succeed but cannot be reached through this object.
   */
  private CheckinsPanelListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootView_, @NonNull TextView displayNameTextView,
      @NonNull TextView distanceTextView, @NonNull ImageView menuButton,
      @NonNull TextView messageTextView, @NonNull TextView regionRouteNameTextView,
      @NonNull TextView timeDateTextView, @NonNull TextView userNameTextView) {
    this.rootView = rootView;
    this.distanceTextView = distanceTextView;
    this.menuButton = menuButton;
    this.messageTextView = messageTextView;
    this.regionRouteNameTextView = regionRouteNameTextView;
    this.timeDateTextView = timeDateTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckinsPanelListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout parameters from
    // it without adding the row. When attachToParent is true the row is added below, which needs a
    // non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.checkins_panel_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckinsPanelListItemBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException rather than with the missing-view message.
    LinearLayout rootView_ = (LinearLayout) rootView;
    // On a missing child, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.displayNameTextView;
      TextView displayNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (displayNameTextView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.regionRouteNameTextView;
      TextView regionRouteNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (regionRouteNameTextView == null) {
        break missingId;
      }

      id = R.id.timeDateTextView;
      TextView timeDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeDateTextView == null) {
        break missingId;
      }

      id = R.id.userNameTextView;
      TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views.
      return new CheckinsPanelListItemBinding(rootView_, rootView_, displayNameTextView, distanceTextView,
          menuButton, messageTextView, regionRouteNameTextView, timeDateTextView, userNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
