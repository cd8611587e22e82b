/*
 * Binds the store filter layout, a LinearLayout root, to typed fields: apply, cancel and clear all
 * controls, the categories container, the length range seek bar and maxLengthFilterValue. inflate
 * builds fragment_store_filter and passes it to bind. bind checks seven ids in a fixed order and
 * throws a NullPointerException naming the first missing one. Otherwise it returns a new binding
 * whose fields stay fixed for its lifetime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

public final class StoreFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three action controls are typed as TextView, so the lookup also accepts a Button there,
   * since Button extends TextView.
   */
  @NonNull
  public final TextView applyButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final LinearLayout categoriesLayout;

  @NonNull
  public final TextView clearAllButton;

  @NonNull
  public final CrystalRangeSeekbar lengthRangeBar;

  @NonNull
  public final TextView maxLengthFilterValue;

  /**
   * The title view is required by bind but not kept.
   */
  private StoreFilterBinding(@NonNull LinearLayout rootView, @NonNull TextView applyButton,
      @NonNull TextView cancelButton, @NonNull LinearLayout categoriesLayout,
      @NonNull TextView clearAllButton, @NonNull CrystalRangeSeekbar lengthRangeBar,
      @NonNull TextView maxLengthFilterValue, @NonNull TextView title) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.cancelButton = cancelButton;
    this.categoriesLayout = categoriesLayout;
    this.clearAllButton = clearAllButton;
    this.lengthRangeBar = lengthRangeBar;
    this.maxLengthFilterValue = maxLengthFilterValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent, when given, only shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_store_filter, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreFilterBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup exits this block with id still naming it. For example, if
    // categoriesLayout is absent, the two views before it are found, id is R.id.categoriesLayout,
    // and nothing after it is looked up.
    missingId: {
      id = R.id.applyButton;
      TextView applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.categoriesLayout;
      LinearLayout categoriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoriesLayout == null) {
        break missingId;
      }

      id = R.id.clearAllButton;
      TextView clearAllButton = ViewBindings.findChildViewById(rootView, id);
      if (clearAllButton == null) {
        break missingId;
      }

      id = R.id.lengthRangeBar;
      CrystalRangeSeekbar lengthRangeBar = ViewBindings.findChildViewById(rootView, id);
      if (lengthRangeBar == null) {
        break missingId;
      }

      id = R.id.maxLengthFilterValue;
      TextView maxLengthFilterValue = ViewBindings.findChildViewById(rootView, id);
      if (maxLengthFilterValue == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new StoreFilterBinding((LinearLayout) rootView, applyButton, cancelButton,
          categoriesLayout, clearAllButton, lengthRangeBar, maxLengthFilterValue, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
