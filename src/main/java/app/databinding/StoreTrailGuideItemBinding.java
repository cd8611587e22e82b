/*
 * Binds the views of the layout R.layout.store_trail_guide_item, which inflate adds directly into
 * a required parent before binding against that parent. bind finds eight ids in a fixed order,
 * including one named rootView, and throws a NullPointerException naming the first missing id. The
 * instance keeps the parent as its root and exposes six of the found views as final fields.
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
import com.telrerix.ui.fragments.store.ActionButton;

import java.util.Objects;

public final class StoreTrailGuideItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * rootView is the view bind was called on, while rootView2 is the descendant found under
   * R.id.rootView; the two are different views.
   */
  private StoreTrailGuideItemBinding(@NonNull View rootView, @NonNull ActionButton actionButton,
      @NonNull ImageView expandIcon, @NonNull ImageView icon, @NonNull TextView infoTextView,
      @NonNull LinearLayout rootView2, @NonNull TextView subtitleTextView,
      @NonNull LinearLayout titleLayout, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.expandIcon = expandIcon;
    this.icon = icon;
    this.infoTextView = infoTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreTrailGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, this inflate overload adds the layout's views to parent.
    inflater.inflate(R.layout.store_trail_guide_item, parent);
    // Binding against parent makes it the root, so getRoot returns the caller's container.
    return bind(parent);
  }

  @NonNull
  public static StoreTrailGuideItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so the error names the missing view.
    int id;
    missingId: {
      id = R.id.actionButton;
      ActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.expandIcon;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      // The local is named rootView2 because rootView is already taken by the parameter. The
      // search runs under the bound root, so it never matches the root itself.
      id = R.id.rootView;
      LinearLayout rootView2 = ViewBindings.findChildViewById(rootView, id);
      if (rootView2 == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      // Like every id in this block, titleLayout must be present, or bind stops here and reports
      // it.
      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root stored is the view bind received, not the view found under R.id.rootView.
      return new StoreTrailGuideItemBinding(rootView, actionButton, expandIcon, icon, infoTextView,
          rootView2, subtitleTextView, titleLayout, titleTextView);
    }
    // For example, if expandIcon is absent, the break happens right after the actionButton lookup
    // succeeds, and id holds R.id.expandIcon for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
