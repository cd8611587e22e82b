/*
 * Wraps the view tree inflated from fragment_onboarding_location in an object whose fields give
 * direct access to its button, close icon and two text views. Both inflate overloads end in bind,
 * which resolves each required id in a fixed order. bind returns a filled instance only when all
 * ids are found and throws otherwise, so every field of a returned binding is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

/**
 * Holds the views of fragment_onboarding_location, the location permission page.
 */
public final class OnboardingLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button allowButton;

  /**
   * An ImageView, so callers attach the close action to it themselves.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView header;

  /**
   * Looked up last. A missing privacySubtitle is reported only when the other three views exist.
   */
  @NonNull
  public final TextView privacySubtitle;

  private OnboardingLocationBinding(@NonNull LinearLayout rootView,
      @NonNull Button allowButton,
      @NonNull ImageView closeButton,
      @NonNull TextView header,
      @NonNull TextView privacySubtitle) {
    this.rootView = rootView;
    this.allowButton = allowButton;
    this.closeButton = closeButton;
    this.header = header;
    this.privacySubtitle = privacySubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, then binds.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates from fragment_onboarding_location. If that layout no longer holds these ids, bind
    // fails on the first missing one.
    View root = inflater.inflate(R.layout.fragment_onboarding_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingLocationBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error names the missing one.
    int id;
    // On a missing view, control jumps past the return to the throw, with id still holding the id
    // that failed.
    missingId: {
      id = R.id.allowButton;
      Button allowButton = ViewBindings.findChildViewById(rootView, id);
      if (allowButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.privacySubtitle;
      TextView privacySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (privacySubtitle == null) {
        break missingId;
      }

      // Passes the root as a LinearLayout. This fails if the layout's root element is another
      // type.
      return new OnboardingLocationBinding((LinearLayout) rootView, allowButton, closeButton, header, privacySubtitle);
    }
    // Converts the numeric id into its resource name, such as package:id/header, for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
