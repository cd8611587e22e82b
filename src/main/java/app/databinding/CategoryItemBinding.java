/*
 * Binds layout_category_item by inflating it directly into a caller's parent and then searching
 * that parent for the item's two views. Unlike the other bindings here, there is no detached
 * inflate, and bind keeps the root as a plain View with no cast.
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

/**
 * Binds layout_category_item inflated straight into a parent, which becomes the root that getRoot
 * returns.
 */
public final class CategoryItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView actionButton;

  @NonNull
  public final TextView titleTextView;

  private CategoryItemBinding(@NonNull View rootView, @NonNull ImageView actionButton,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required: Objects.requireNonNull throws NullPointerException with the message parent
   * before any inflation happens.
   */
  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the layout to parent. bind then receives parent itself, so
    // getRoot returns the parent, not the item's own top view.
    inflater.inflate(R.layout.layout_category_item, parent);
    return bind(parent);
  }

  @NonNull
  public static CategoryItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error names the missing one.
    int id;
    missingId: {
      id = R.id.actionButton;
      ImageView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // No cast is made, so a root of any View type is accepted.
      return new CategoryItemBinding(rootView, actionButton, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
