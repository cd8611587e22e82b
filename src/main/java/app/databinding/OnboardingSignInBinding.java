/*
 * Wraps the view tree inflated from fragment_onboarding_signin in an object with one final field
 * per required view: back icon, two checkboxes, two credential inputs and their containers, links
 * and the sign-in button. inflate builds the tree and hands its root to bind, or bind can be
 * called on an existing root. bind looks up ten ids one after another and calls the private
 * constructor only when all are present. On the first missing id it throws, and nothing is
 * returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telrerix.R;
import com.telrerix.ui.components.CheckboxWithLink;

/**
 * Holds the views of fragment_onboarding_signin.
 */
public final class OnboardingSignInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * A plain CheckBox. Its checked state is read from here by whoever handles sign-in.
   */
  @NonNull
  public final CheckBox newsSubscription;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextView resetPasswordLink;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final TextView switchToSignUp;

  /**
   * Typed as the app's CheckboxWithLink component. The view under termsOfService must be that
   * class, or the cast at lookup throws ClassCastException.
   */
  @NonNull
  public final CheckboxWithLink termsOfService;

  /**
   * Input field for the user name. Its container is the separate usernameLayout field.
   */
  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Arguments follow alphabetical id order, matching the order in which bind finds them.
   */
  private OnboardingSignInBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton,
      @NonNull CheckBox newsSubscription,
      @NonNull TextInputEditText password,
      @NonNull TextInputLayout passwordLayout,
      @NonNull TextView resetPasswordLink,
      @NonNull Button signInButton,
      @NonNull TextView switchToSignUp,
      @NonNull CheckboxWithLink termsOfService,
      @NonNull TextInputEditText username,
      @NonNull TextInputLayout usernameLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.newsSubscription = newsSubscription;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.resetPasswordLink = resetPasswordLink;
    this.signInButton = signInButton;
    this.switchToSignUp = switchToSignUp;
    this.termsOfService = termsOfService;
    this.username = username;
    this.usernameLayout = usernameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the root is added to parent only once, by the line below.
    View root = inflater.inflate(R.layout.fragment_onboarding_signin, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingSignInBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error names the missing one.
    int id;
    // Ten lookups run in alphabetical id order. For example, if both username and password are
    // missing, the message names password, because it is checked first.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.newsSubscription;
      CheckBox newsSubscription = ViewBindings.findChildViewById(rootView, id);
      if (newsSubscription == null) {
        break missingId;
      }

      id = R.id.password;
      // The password field and passwordLayout are separate ids, each checked on its own.
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.resetPasswordLink;
      TextView resetPasswordLink = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordLink == null) {
        break missingId;
      }

      id = R.id.signInButton;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.switchToSignUp;
      TextView switchToSignUp = ViewBindings.findChildViewById(rootView, id);
      if (switchToSignUp == null) {
        break missingId;
      }

      id = R.id.termsOfService;
      // The lookup's result is cast to CheckboxWithLink on assignment.
      CheckboxWithLink termsOfService = ViewBindings.findChildViewById(rootView, id);
      if (termsOfService == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.usernameLayout;
      TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      // Reached only when all ten views were found. The root must be a LinearLayout for the cast
      // to succeed.
      return new OnboardingSignInBinding((LinearLayout) rootView, backButton, newsSubscription, password, passwordLayout, resetPasswordLink, signInButton, switchToSignUp, termsOfService, username, usernameLayout);
    }
    // id still holds the value set just before the failed check, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
