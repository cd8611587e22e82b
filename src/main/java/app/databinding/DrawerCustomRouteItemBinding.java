/*
 * Binds one custom-route row in the drawer: title, description, route info, a SwitchCompat and a
 * menu icon under a LinearLayout root. Only the three-argument inflate exists, so callers always
 * choose a parent and whether to attach. inflate builds the row from
 * layout_drawer_custom_route_item and passes it to bind, which checks all five views in a fixed
 * order before constructing the binding.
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

/**
 * Binding for one row of layout_drawer_custom_route_item, rooted at a LinearLayout.
 */
public final class DrawerCustomRouteItemBinding implements ViewBinding {
  /**
   * getRoot returns this field typed as LinearLayout, matching the cast in bind.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView routeInfo;

  /**
   * The layout's view with this id must be a SwitchCompat, or the typed lookup in bind throws
   * ClassCastException.
   */
  @NonNull
  public final SwitchCompat switcher;

  @NonNull
  public final TextView title;

  /**
   * Three TextView parameters (description, routeInfo, title) share a type, so bind must keep this
   * order; a swap would compile and bind the wrong views.
   */
  private DrawerCustomRouteItemBinding(@NonNull LinearLayout root, @NonNull TextView description,
      @NonNull ImageView menuButton, @NonNull TextView routeInfo, @NonNull SwitchCompat switcher,
      @NonNull TextView title) {
    this.root = root;
    this.description = description;
    this.menuButton = menuButton;
    this.routeInfo = routeInfo;
    this.switcher = switcher;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DrawerCustomRouteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. The row is added to it only when attachToParent is true,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_drawer_custom_route_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerCustomRouteItemBinding bind(@NonNull View rootView) {
    int id;
    // The id of the first view not found, in lookup order, is the one reported.
    missingId: {
      // Example: a row missing only title passes the four earlier lookups and then reports title.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.routeInfo;
      TextView routeInfo = ViewBindings.findChildViewById(rootView, id);
      if (routeInfo == null) {
        break missingId;
      }

      id = R.id.switcher;
      SwitchCompat switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this line throws ClassCastException.
      return new DrawerCustomRouteItemBinding((LinearLayout) rootView, description, menuButton,
          routeInfo, switcher, title);
    }
    // Runs only after a break. getResourceName gives the full package:type/name form of the id for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
