/*
 * Gives typed access to the store toolbar's back icon, filter, main and search buttons and title.
 * inflate attaches the toolbar layout's views to the given parent and binds that parent, so
 * getRoot returns the parent. bind requires six views, checks them in a fixed order, and throws
 * with the resource name of the first id it cannot find.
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

public final class StoreToolbarBinding implements ViewBinding {
  /**
   * This is the view passed to bind; through inflate it is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView filterButton;

  @NonNull
  public final ImageView mainButton;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final TextView title;

  /**
   * loggingButton is required by bind and passed in, but only the five views assigned below become
   * public fields.
   */
  private StoreToolbarBinding(@NonNull View rootView, @NonNull ImageView backIcon,
      @NonNull ImageView filterButton, @NonNull ImageView loggingButton,
      @NonNull ImageView mainButton, @NonNull ImageView searchButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.filterButton = filterButton;
    this.mainButton = mainButton;
    this.searchButton = searchButton;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.filterButton;
      ImageView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      // This lookup still gates construction: without a loggingButton view, bind throws even
      // though the binding has no field for it.
      id = R.id.loggingButton;
      ImageView loggingButton = ViewBindings.findChildViewById(rootView, id);
      if (loggingButton == null) {
        break missingId;
      }

      id = R.id.mainButton;
      ImageView mainButton = ViewBindings.findChildViewById(rootView, id);
      if (mainButton == null) {
        break missingId;
      }

      id = R.id.searchButton;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // The title view must carry the id value R.id.title for this lookup to match.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Built only once all six lookups have succeeded; the root is stored as a plain View,
      // without a cast.
      return new StoreToolbarBinding(rootView, backIcon, filterButton, loggingButton, mainButton,
          searchButton, title);
    }
    // Reached only through a break. For example, with searchButton absent, id holds
    // R.id.searchButton, and the message gives its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StoreToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // This call attaches the views to parent, so bind must search parent rather than a separately
    // returned view.
    inflater.inflate(R.layout.layout_store_toolbar, parent);
    return bind(parent);
  }
}
