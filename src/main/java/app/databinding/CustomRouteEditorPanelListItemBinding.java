/*
 * Binds the views of a route editor list item whose layout is inflated straight into a parent the
 * caller supplies. `inflate` adds the layout's views to that parent and then calls `bind` on the
 * parent, so the parent becomes the root. `bind` looks up five children by ID under it and throws
 * as soon as one is absent.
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

public final class CustomRouteEditorPanelListItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView timeDateTextView;

  @NonNull
  public final TextView titleTextView;

  private CustomRouteEditorPanelListItemBinding(@NonNull View rootView,
      @NonNull ImageView deleteButton, @NonNull ImageView icon, @NonNull LinearLayout rootView2,
      @NonNull TextView timeDateTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.icon = icon;
    this.timeDateTextView = timeDateTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomRouteEditorPanelListItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected here with the
    // message "parent" instead of failing later inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent and no attach flag, the inflater adds the inflated views to parent. The
    // parent, not a new top-level view, is therefore what `bind` searches and keeps as root.
    inflater.inflate(R.layout.custom_route_editor_panel_list_item, parent);
    return bind(parent);
  }

  /**
   * Can also be called directly on a parent whose children were added earlier. The root itself is
   * never matched against any ID.
   */
  @NonNull
  public static CustomRouteEditorPanelListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.deleteButton;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.rootView;
      LinearLayout rootView2 = ViewBindings.findChildViewById(rootView, id);
      if (rootView2 == null) {
        break missingId;
      }

      id = R.id.timeDateTextView;
      TextView timeDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeDateTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CustomRouteEditorPanelListItemBinding(rootView, deleteButton, icon, rootView2,
          timeDateTextView, titleTextView);
    }
    // `id` still holds the lookup that returned null. For example, if `deleteButton` and `icon`
    // are found but `rootView` is not, `id` is `R.id.rootView` and the message ends with its full
    // name in `package:id/rootView` form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
