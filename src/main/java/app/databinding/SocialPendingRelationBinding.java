/*
 * Binds the pending-relation layout, rooted at a RelativeLayout, to typed fields for accept,
 * decline and view-profile buttons, a circular icon image and a title text. The two inflate
 * methods both end in bind. bind resolves the five ids in order and either returns a fully
 * populated binding or throws a NullPointerException naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class SocialPendingRelationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final Button declineButton;

  @NonNull
  public final CircularImageView iconImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Button viewProfileButton;

  private SocialPendingRelationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button acceptButton, @NonNull Button declineButton,
      @NonNull CircularImageView iconImageView, @NonNull TextView titleTextView,
      @NonNull Button viewProfileButton) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.declineButton = declineButton;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
    this.viewProfileButton = viewProfileButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialPendingRelationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the RelativeLayout gets no container layout parameters until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialPendingRelationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps bind receiving the
    // RelativeLayout itself; letting the inflater attach would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_social_pending_relation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialPendingRelationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.acceptButton;
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.declineButton;
      Button declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      // The view under this id must be a CircularImageView from the circularimageview library; a
      // view of another type makes this assignment throw ClassCastException.
      CircularImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.viewProfileButton;
      Button viewProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileButton == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after every lookup succeeds, so a wrong root type is
      // reported after the missing-view checks, not before them.
      return new SocialPendingRelationBinding((RelativeLayout) rootView, acceptButton,
          declineButton, iconImageView, titleTextView, viewProfileButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
