/*
 * Wraps a profile_comment_item view tree in an object exposing its date, menu icon, route, comment
 * text and waypoint name views. inflate creates the tree and passes the root to bind. bind finds
 * each child by id, builds the instance only once all five are found, and throws naming the first
 * missing one.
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
 * Holds the views of profile_comment_item, one of the user's comments in the profile.
 */
public final class ProfileCommentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * An ImageView acting as a menu trigger. Callers set its click handling.
   */
  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView route;

  @NonNull
  public final TextView text;

  /**
   * Looked up last, so if it is the only missing view, the other four lookups ran first.
   */
  @NonNull
  public final TextView waypointName;

  /**
   * Private, so bind's null checks are the only path to an instance.
   */
  private ProfileCommentItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView date,
      @NonNull ImageView menuButton,
      @NonNull TextView route,
      @NonNull TextView text,
      @NonNull TextView waypointName) {
    this.rootView = rootView;
    this.date = date;
    this.menuButton = menuButton;
    this.route = route;
    this.text = text;
    this.waypointName = waypointName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Suited to list rows where the adapter attaches the root itself. No parent means no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here lets the row pick up layout params from it, while false leaves attaching
    // to attachToParent.
    View root = inflater.inflate(R.layout.profile_comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCommentItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error names the missing one.
    int id;
    // Order is date, menuButton, route, text, waypointName. A break at any step jumps to the throw
    // below.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.route;
      TextView route = ViewBindings.findChildViewById(rootView, id);
      if (route == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.waypointName;
      TextView waypointName = ViewBindings.findChildViewById(rootView, id);
      if (waypointName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ProfileCommentItemBinding((LinearLayout) rootView, date, menuButton, route, text, waypointName);
    }
    // Turns the failing int id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
