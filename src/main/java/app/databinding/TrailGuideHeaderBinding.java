/*
 * Binds a header row with a collapse icon and a title, inflated directly into a parent the caller
 * supplies. inflate attaches the layout to the parent and then binds the parent itself. The root
 * is therefore that parent, and both ids are searched across all of its descendants.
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

public final class TrailGuideHeaderBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final ImageView collapseIcon;

  @NonNull
  public final TextView title;

  private TrailGuideHeaderBinding(@NonNull View root, @NonNull ImageView collapseIcon,
      @NonNull TextView title) {
    this.root = root;
    this.collapseIcon = collapseIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * A null parent is rejected up front with a NullPointerException whose message is "parent". The
   * inflated views are attached to the parent, and the parent becomes the binding's root.
   */
  @NonNull
  public static TrailGuideHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.store_trail_guide_top_header_item, parent);
    return bind(parent);
  }

  @NonNull
  public static TrailGuideHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.collapseIcon;
      ImageView collapseIcon = ViewBindings.findChildViewById(rootView, id);
      if (collapseIcon == null) {
        break missingId;
      }

      // The title id is taken from R. The lookup finds whichever descendant carries that
      // id value.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TrailGuideHeaderBinding(rootView, collapseIcon, title);
    }
    // id names the first failed lookup. If collapseIcon is absent, the message names it and title
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
