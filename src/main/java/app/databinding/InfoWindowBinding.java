/*
 * Wraps an info_window view tree in an object with a field for its action icon, title and three
 * snippet lines, plus the root. inflate creates the tree from the layout and passes the root to
 * bind, or a caller can bind a root it already has. bind looks up every required id in order and
 * builds the instance only when none is missing. The first missing view ends the lookup with an
 * exception naming it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

/**
 * Holds the views of info_window, the content of a map marker's info window.
 */
public final class InfoWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView rather than a Button, so any click handling has to be set on it by the caller.
   */
  @NonNull
  public final ImageView actionButton;

  /**
   * The three snippet lines are separate views under separate ids. bind requires all three, even
   * if a caller leaves some empty.
   */
  @NonNull
  public final TextView snippet1;

  @NonNull
  public final TextView snippet2;

  @NonNull
  public final TextView snippet3;

  @NonNull
  public final TextView title;

  private InfoWindowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionButton,
      @NonNull TextView snippet1,
      @NonNull TextView snippet2,
      @NonNull TextView snippet3,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.snippet1 = snippet1;
    this.snippet2 = snippet2;
    this.snippet3 = snippet3;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Useful when the caller places the root itself, since no parent is given for layout params.
   */
  @NonNull
  public static InfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent is, so the inflater never adds the
    // root.
    View root = inflater.inflate(R.layout.info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoWindowBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error names the missing one.
    int id;
    // Five lookups. If, for example, snippet2 is missing, actionButton and snippet1 were already
    // found, and the message names snippet2.
    missingId: {
      id = R.id.actionButton;
      ImageView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.snippet1;
      TextView snippet1 = ViewBindings.findChildViewById(rootView, id);
      if (snippet1 == null) {
        break missingId;
      }

      id = R.id.snippet2;
      TextView snippet2 = ViewBindings.findChildViewById(rootView, id);
      if (snippet2 == null) {
        break missingId;
      }

      id = R.id.snippet3;
      TextView snippet3 = ViewBindings.findChildViewById(rootView, id);
      if (snippet3 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Otherwise ClassCastException is
      // thrown.
      return new InfoWindowBinding((LinearLayout) rootView, actionButton, snippet1, snippet2, snippet3, title);
    }
    // getResourceName throws Resources.NotFoundException if id is not a known resource, in place
    // of this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
