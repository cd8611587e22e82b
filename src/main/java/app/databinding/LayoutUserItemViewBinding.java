/*
 * Binds a user list item layout whose views are added into a parent the caller supplies. `inflate`
 * adds the layout's children to that parent and binds against it, so the parent becomes the root.
 * `bind` can also take a parent that already holds those children. It requires seven child IDs and
 * throws on the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class LayoutUserItemViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView actionImageView;

  /**
   * Typed as `SwitchCompat`, so the layout element with ID `checkbox` must be that class or a
   * subclass for `bind` to succeed.
   */
  @NonNull
  public final SwitchCompat checkbox;

  /**
   * The element under this ID must be a `CircularImageView`; a plain `ImageView` would fail the
   * cast in `bind`.
   */
  @NonNull
  public final CircularImageView iconImageView;

  @NonNull
  public final AppCompatButton selectButton;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private LayoutUserItemViewBinding(@NonNull View rootView, @NonNull ImageView actionImageView,
      @NonNull SwitchCompat checkbox, @NonNull CircularImageView iconImageView,
      @NonNull LinearLayout rootView2, @NonNull AppCompatButton selectButton,
      @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionImageView = actionImageView;
    this.checkbox = checkbox;
    this.iconImageView = iconImageView;
    this.selectButton = selectButton;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" because the annotation is not enforced at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate attaches to `parent`, so the inflated views join `parent`, and `parent`
    // is what `bind` searches.
    inflater.inflate(R.layout.layout_user_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutUserItemViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actionImageView;
      ImageView actionImageView = ViewBindings.findChildViewById(rootView, id);
      if (actionImageView == null) {
        break missingId;
      }

      id = R.id.checkbox;
      SwitchCompat checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      CircularImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      // Looked up as a child, so the layout must contain a `LinearLayout` carrying this ID below
      // the view passed to `bind`.
      id = R.id.rootView;
      LinearLayout rootView2 = ViewBindings.findChildViewById(rootView, id);
      if (rootView2 == null) {
        break missingId;
      }

      id = R.id.selectButton;
      AppCompatButton selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new LayoutUserItemViewBinding(rootView, actionImageView, checkbox, iconImageView,
          rootView2, selectButton, subtitleTextView, titleTextView);
    }
    // If `actionImageView` and `checkbox` are found but `iconImageView` is not, `id` is
    // `R.id.iconImageView` and the message ends with `id/iconImageView`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
