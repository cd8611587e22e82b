/*
 * Binds the five views of the layout R.layout.layout_custom_button_view, which is inflated
 * straight into a parent the caller supplies. inflate adds the layout's views to that parent and
 * then binds against the parent itself, so getRoot returns the parent rather than a new view. bind
 * finds each id in turn and throws a NullPointerException naming the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

import java.util.Objects;

public final class CustomButtonViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView actionImageView;

  @NonNull
  public final ImageView featureIconImageView;

  @NonNull
  public final TextView featureTitleEndLabel;

  @NonNull
  public final TextView featureTitleTextView;

  @NonNull
  public final Button titleButton;

  private CustomButtonViewBinding(@NonNull View rootView, @NonNull ImageView actionImageView,
      @NonNull ImageView featureIconImageView, @NonNull TextView featureTitleEndLabel,
      @NonNull TextView featureTitleTextView, @NonNull Button titleButton) {
    this.rootView = rootView;
    this.actionImageView = actionImageView;
    this.featureIconImageView = featureIconImageView;
    this.featureTitleEndLabel = featureTitleEndLabel;
    this.featureTitleTextView = featureTitleTextView;
    this.titleButton = titleButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views are added directly to it; a null parent fails
    // here with the message "parent" before any inflation happens.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, the two-argument inflate attaches the inflated content to parent.
    inflater.inflate(R.layout.layout_custom_button_view, parent);
    // Binding against parent, not against what inflate returns, is what makes the parent the root.
    // Calling inflate again on the same parent adds another copy of the views.
    return bind(parent);
  }

  @NonNull
  public static CustomButtonViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so the error names the missing view.
    int id;
    // rootView is not cast, so bind accepts any View whose descendants carry these five ids.
    missingId: {
      id = R.id.actionImageView;
      ImageView actionImageView = ViewBindings.findChildViewById(rootView, id);
      if (actionImageView == null) {
        break missingId;
      }

      id = R.id.featureIconImageView;
      ImageView featureIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (featureIconImageView == null) {
        break missingId;
      }

      id = R.id.featureTitleEndLabel;
      TextView featureTitleEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (featureTitleEndLabel == null) {
        break missingId;
      }

      id = R.id.featureTitleTextView;
      TextView featureTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (featureTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleButton;
      Button titleButton = ViewBindings.findChildViewById(rootView, id);
      if (titleButton == null) {
        break missingId;
      }

      // rootView is stored as it came in and becomes what getRoot returns.
      return new CustomButtonViewBinding(rootView, actionImageView, featureIconImageView,
          featureTitleEndLabel, featureTitleTextView, titleButton);
    }
    // If actionImageView is missing, id is still R.id.actionImageView because it is the first
    // lookup, and no later lookup runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
