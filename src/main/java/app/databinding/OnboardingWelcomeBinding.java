/*
 * Binds the onboarding welcome layout: a LinearLayout root holding title and subtitle text, an
 * image, a placeholder frame, a video view with its ConstraintLayout container, and a bottom
 * spacer. inflate builds the tree and passes it to bind. bind resolves all seven children by id in
 * order and throws, naming the first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

public final class OnboardingWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so callers get just the base View API for this spacer.
   */
  @NonNull
  public final View bottomPanelSpacer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout placeholder;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final ConstraintLayout videoViewContainer;

  private OnboardingWelcomeBinding(@NonNull LinearLayout rootView, @NonNull View bottomPanelSpacer,
      @NonNull ImageView image, @NonNull FrameLayout placeholder, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull VideoView videoView,
      @NonNull ConstraintLayout videoViewContainer) {
    this.rootView = rootView;
    this.bottomPanelSpacer = bottomPanelSpacer;
    this.image = image;
    this.placeholder = placeholder;
    this.subtitle = subtitle;
    this.title = title;
    this.videoView = videoView;
    this.videoViewContainer = videoViewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent; the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; attaching is done explicitly so that bind gets the
    // inflated root.
    View root = inflater.inflate(R.layout.fragment_onboarding_welcome, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingWelcomeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    // Labelled block: each failed lookup breaks to the error path with id still naming the missing
    // view.
    missingId: {
      id = R.id.bottomPanelSpacer;
      // For the typed lookups below, a view of another class under the id throws
      // ClassCastException at the assignment through the generic return; this View target accepts
      // any view, so it can fail only on absence.
      View bottomPanelSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanelSpacer == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.placeholder;
      FrameLayout placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.videoViewContainer;
      ConstraintLayout videoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoViewContainer == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout, after all seven lookups
      // succeed.
      return new OnboardingWelcomeBinding((LinearLayout) rootView, bottomPanelSpacer, image,
          placeholder, subtitle, title, videoView, videoViewContainer);
    }
    // Example: if videoView is missing, the first five lookups pass, id is R.id.videoView, and the
    // exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
