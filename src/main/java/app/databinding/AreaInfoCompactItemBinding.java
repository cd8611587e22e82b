/*
 * Binds a compact area-info item whose layout is merged into a parent the caller supplies. inflate
 * adds the layout's children to that parent, and bind then looks up the required children below it
 * and wraps them. The parent itself becomes the binding's root, so getRoot returns the container
 * that was passed in, not a view created here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

import java.util.Objects;

public final class AreaInfoCompactItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleTextView;

  private AreaInfoCompactItemBinding(@NonNull View rootView, @NonNull LinearLayout rootView_,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AreaInfoCompactItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent, so the layout's children end up inside parent
    // rather than under a new root; that is why parent is what gets bound next.
    inflater.inflate(R.layout.layout_area_info_list_item_compact, parent);
    return bind(parent);
  }

  @NonNull
  public static AreaInfoCompactItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported by its id.
    int id;
    missingId: {
      // findChildViewById searches below rootView, not rootView itself, so this id must belong to
      // a descendant. The view must be present, but the binding keeps no field for it.
      LinearLayout rootView_ = ViewBindings.findChildViewById(rootView, R.id.rootView);
      if (rootView_ == null) {
        id = R.id.rootView;
        break missingId;
      }

      TextView titleTextView = ViewBindings.findChildViewById(rootView, R.id.titleTextView);
      if (titleTextView == null) {
        id = R.id.titleTextView;
        break missingId;
      }

      return new AreaInfoCompactItemBinding(rootView, rootView_, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
