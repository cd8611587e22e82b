/*
 * Binds the four views of the layout R.layout.layout_custom_route_item. inflate places that layout
 * directly into a required parent and resolves the views against that parent. bind looks up
 * description, menuButton, routeInfo and title in that order and either returns all four or throws
 * a NullPointerException naming the first id that is missing.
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

public final class CustomRouteItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView routeInfo;

  @NonNull
  public final TextView title;

  private CustomRouteItemBinding(@NonNull View rootView, @NonNull TextView description,
      @NonNull ImageView menuButton, @NonNull TextView routeInfo, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.menuButton = menuButton;
    this.routeInfo = routeInfo;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomRouteItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before inflate can attach anything to
    // it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_custom_route_item, parent);
    // The root of the result is the parent itself, since the inflated views were added to it.
    return bind(parent);
  }

  @NonNull
  public static CustomRouteItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so the error names the missing view.
    int id;
    // Lookups stop at the first null result, so only one missing id is ever reported, even when
    // several are absent.
    missingId: {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // No cast is applied, so any View that contains the four ids can serve as the root.
      return new CustomRouteItemBinding(rootView, description, menuButton, routeInfo, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
