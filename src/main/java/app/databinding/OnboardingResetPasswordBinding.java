/*
 * Wraps a fragment_onboarding_reset_password view tree so its back link, email input, the input's
 * container and reset button are reachable as fields. inflate builds the tree and passes the root
 * to bind, and bind also works on a root created elsewhere. bind looks up the four ids in order
 * and throws on the first one it cannot find, so no half-filled binding is ever returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telrerix.R;

/**
 * Holds the views of fragment_onboarding_reset_password.
 */
public final class OnboardingResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView back;

  /**
   * The text field itself, found under its own id apart from the layout that holds it.
   */
  @NonNull
  public final TextInputEditText email;

  /**
   * The TextInputLayout container, found separately from the field above. Both ids must exist for
   * bind to succeed.
   */
  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final Button resetButton;

  private OnboardingResetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView back,
      @NonNull TextInputEditText email,
      @NonNull TextInputLayout emailLayout,
      @NonNull Button resetButton) {
    this.rootView = rootView;
    this.back = back;
    this.email = email;
    this.emailLayout = emailLayout;
    this.resetButton = resetButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent but leaves attaching to
    // the check below.
    View root = inflater.inflate(R.layout.fragment_onboarding_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingResetPasswordBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error names the missing one.
    int id;
    // Lookup order is back, email, emailLayout, resetButton. The first missing id is the one named
    // in the exception.
    missingId: {
      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.resetButton;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null. The cast requires a LinearLayout
      // root.
      return new OnboardingResetPasswordBinding((LinearLayout) rootView, back, email, emailLayout, resetButton);
    }
    // The int id is turned back into a resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
