/*
 * Binds a stop-tracking menu layout rooted in a `ScrollView` and exposes two text items as public
 * fields. The `inflate` overloads build the layout detached, optionally add it to a parent, and
 * pass the new root to `bind`. `bind` requires four children by ID, in order, before casting the
 * root to `ScrollView`.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

public final class LayoutTrackingStopMenuBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView finalizeItem;

  @NonNull
  public final TextView pause;

  private LayoutTrackingStopMenuBinding(@NonNull ScrollView rootView, @NonNull View fakeShadow,
      @NonNull TextView finalizeItem, @NonNull TextView pause, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.finalizeItem = finalizeItem;
    this.pause = pause;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrackingStopMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrackingStopMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; `parent` only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.layout_tracking_stop_menu, parent, false);
    // A true flag with a null parent throws `NullPointerException` at `addView`.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrackingStopMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Looked up as a plain `View`, so any view class with this ID satisfies the check. If it is
      // absent, the message names `fakeShadow` before any other view is tried.
      id = R.id.fakeShadow;
      View fakeShadow = ViewBindings.findChildViewById(rootView, id);
      if (fakeShadow == null) {
        break missingId;
      }

      id = R.id.finalizeItem;
      TextView finalizeItem = ViewBindings.findChildViewById(rootView, id);
      if (finalizeItem == null) {
        break missingId;
      }

      id = R.id.pause;
      TextView pause = ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // A root that is not a `ScrollView` throws `ClassCastException` here, after all four lookups
      // have succeeded.
      return new LayoutTrackingStopMenuBinding((ScrollView) rootView, fakeShadow, finalizeItem,
          pause, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
