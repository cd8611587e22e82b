/*
 * Holds typed references to the header, collapse icon, title and inner LinearLayout of a store tag
 * category layout. inflate adds the layout's views directly under the given parent and then binds
 * that parent, so getRoot returns the parent and lookups search everything below it. bind finds
 * four views by id in order and throws naming the first one it cannot find.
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

public final class StoreTagCategoryBinding implements ViewBinding {
  /**
   * This is whatever view bind received; when the binding is created through inflate, it is the
   * caller's parent, not a view from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView collapseIcon;

  @NonNull
  public final LinearLayout headerView;

  /**
   * A child found under the id named root; it is a separate view from rootView and from what
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView title;

  private StoreTagCategoryBinding(@NonNull View rootView, @NonNull ImageView collapseIcon,
      @NonNull LinearLayout headerView, @NonNull LinearLayout root, @NonNull TextView title) {
    this.rootView = rootView;
    this.collapseIcon = collapseIcon;
    this.headerView = headerView;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreTagCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.collapseIcon;
      ImageView collapseIcon = ViewBindings.findChildViewById(rootView, id);
      if (collapseIcon == null) {
        break missingId;
      }

      id = R.id.headerView;
      LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups have returned views; no cast is made, so any View type
      // works as the root.
      return new StoreTagCategoryBinding(rootView, collapseIcon, headerView, root, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StoreTagCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the views to parent, which is why bind searches parent; if
    // parent already holds a view with one of these ids, the lookup can return that earlier view
    // instead.
    inflater.inflate(R.layout.layout_store_tag_category, parent);
    return bind(parent);
  }
}
