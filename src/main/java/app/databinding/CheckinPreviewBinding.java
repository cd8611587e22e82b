/*
 * Wraps the check-in preview card: a CardView with a copy-coordinate ImageButton and TextViews for
 * date and time, coordinates, location, message, display name and user name. Only the
 * three-argument inflate is offered, so callers always choose a parent and whether to attach. It
 * delegates to bind, which resolves eight children by id and either constructs the binding or
 * throws, naming the first child that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

public final class CheckinPreviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton copyCoordinateButton;

  @NonNull
  public final TextView previewDateTime;

  @NonNull
  public final TextView previewLatLng;

  @NonNull
  public final TextView previewLocation;

  @NonNull
  public final TextView previewMessageTV;

  @NonNull
  public final TextView previewUserDisplayName;

  @NonNull
  public final TextView previewUserName;

  /**
   * Parameter order matches the lookup order in bind, and each argument is non-null because bind
   * stops at the first missing view.
   */
  private CheckinPreviewBinding(@NonNull CardView rootView,
      @NonNull ImageButton copyCoordinateButton, @NonNull ImageView menuButton,
      @NonNull TextView previewDateTime, @NonNull TextView previewLatLng,
      @NonNull TextView previewLocation, @NonNull TextView previewMessageTV,
      @NonNull TextView previewUserDisplayName, @NonNull TextView previewUserName) {
    this.rootView = rootView;
    this.copyCoordinateButton = copyCoordinateButton;
    this.previewDateTime = previewDateTime;
    this.previewLatLng = previewLatLng;
    this.previewLocation = previewLocation;
    this.previewMessageTV = previewMessageTV;
    this.previewUserDisplayName = previewUserDisplayName;
    this.previewUserName = previewUserName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckinPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attaching is a separate explicit step, so bind
    // always receives the inflated root itself.
    View root = inflater.inflate(R.layout.layout_checkin_preview, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckinPreviewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    // Eight lookups in layout order; id always holds the one being tried, so the code after the
    // block knows which one failed.
    missingId: {
      id = R.id.copyCoordinateButton;
      ImageButton copyCoordinateButton = ViewBindings.findChildViewById(rootView, id);
      if (copyCoordinateButton == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.previewDateTime;
      TextView previewDateTime = ViewBindings.findChildViewById(rootView, id);
      if (previewDateTime == null) {
        break missingId;
      }

      id = R.id.previewLatLng;
      TextView previewLatLng = ViewBindings.findChildViewById(rootView, id);
      if (previewLatLng == null) {
        break missingId;
      }

      id = R.id.previewLocation;
      TextView previewLocation = ViewBindings.findChildViewById(rootView, id);
      if (previewLocation == null) {
        break missingId;
      }

      id = R.id.previewMessageTV;
      TextView previewMessageTV = ViewBindings.findChildViewById(rootView, id);
      if (previewMessageTV == null) {
        break missingId;
      }

      id = R.id.previewUserDisplayName;
      TextView previewUserDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (previewUserDisplayName == null) {
        break missingId;
      }

      id = R.id.previewUserName;
      TextView previewUserName = ViewBindings.findChildViewById(rootView, id);
      if (previewUserName == null) {
        break missingId;
      }

      // Requires the root to be a CardView; any other type throws ClassCastException, but only
      // after all lookups pass.
      return new CheckinPreviewBinding((CardView) rootView, copyCoordinateButton, menuButton,
          previewDateTime, previewLatLng, previewLocation, previewMessageTV,
          previewUserDisplayName, previewUserName);
    }
    // Example: if only previewLatLng is missing, the three lookups before it succeed, id is
    // R.id.previewLatLng, and the exception message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
