/*
 * Binds a toolbar layout that is inflated straight into an existing parent instead of getting its
 * own root. inflate adds the layout's views to the parent. bind then searches that parent for the
 * menu button, search box and selector button, and the resulting getRoot is the parent itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

import java.util.Objects;

public final class MainToolbarBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given. After inflate this is the parent container, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final EditText searchBox;

  @NonNull
  public final ImageButton selectorButton;

  private MainToolbarBinding(@NonNull View rootView, @NonNull ImageButton menuButton,
      @NonNull EditText searchBox, @NonNull ImageButton selectorButton) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.searchBox = searchBox;
    this.selectorButton = selectorButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are added directly to it. A null parent
    // fails here with a NullPointerException whose message is parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_main_toolbar, parent);
    return bind(parent);
  }

  @NonNull
  public static MainToolbarBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.menu_button;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.searchBox;
      EditText searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.selector_button;
      ImageButton selectorButton = ViewBindings.findChildViewById(rootView, id);
      if (selectorButton == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type works as long as the three children are found
      // under it.
      return new MainToolbarBinding(rootView, menuButton, searchBox, selectorButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
