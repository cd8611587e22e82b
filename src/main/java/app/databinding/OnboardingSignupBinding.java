/*
 * Binds the onboarding sign-up screen: a RelativeLayout root with text inputs and TextInputLayout
 * wrappers for username, email and password, plus an optional name field, two progress bars, a
 * news checkbox, a terms checkbox with link, a sign-up button, a back image and a sign-in text.
 * The inflate overloads create the tree and hand its root to bind. bind requires seventeen
 * children by id in a fixed order before calling the private constructor. A layout missing any of
 * them fails fast with a NullPointerException naming that id, instead of producing a binding with
 * null fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.components.CheckboxWithLink;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class OnboardingSignupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * A ProgressBar, not a text field; the email text itself is in email.
   */
  @NonNull
  public final ProgressBar checkEmail;

  /**
   * Also a ProgressBar; the typed nickname text lives in username.
   */
  @NonNull
  public final ProgressBar checkNickName;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final CheckBox newsSubscription;

  @NonNull
  public final TextInputEditText optionalName;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final Button signUpButton;

  @NonNull
  public final TextView switchToSignIn;

  @NonNull
  public final CheckboxWithLink termsOfService;

  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Parameter order matches the lookup order in bind, and each argument is non-null because bind
   * exits on the first missing view.
   */
  private OnboardingSignupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull ProgressBar checkEmail, @NonNull ProgressBar checkNickName,
      @NonNull LinearLayout content, @NonNull TextInputEditText email,
      @NonNull TextInputLayout emailLayout, @NonNull ImageView image,
      @NonNull TextInputLayout nameLayout, @NonNull CheckBox newsSubscription,
      @NonNull TextInputEditText optionalName, @NonNull TextInputEditText password,
      @NonNull TextInputLayout passwordLayout, @NonNull Button signUpButton,
      @NonNull TextView switchToSignIn, @NonNull CheckboxWithLink termsOfService,
      @NonNull TextInputEditText username, @NonNull TextInputLayout usernameLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.checkEmail = checkEmail;
    this.checkNickName = checkNickName;
    this.email = email;
    this.emailLayout = emailLayout;
    this.newsSubscription = newsSubscription;
    this.optionalName = optionalName;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.signUpButton = signUpButton;
    this.switchToSignIn = switchToSignIn;
    this.termsOfService = termsOfService;
    this.username = username;
    this.usernameLayout = usernameLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent, so no parent layout params apply and the caller attaches
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent, when given, only supplies layout params, and
    // the optional attach follows.
    View root = inflater.inflate(R.layout.fragment_onboarding_signup, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but no parent was given.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingSignupBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    // Seventeen required lookups; the first null one breaks out with its id, so views after it are
    // never searched.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.checkEmail;
      ProgressBar checkEmail = ViewBindings.findChildViewById(rootView, id);
      if (checkEmail == null) {
        break missingId;
      }

      id = R.id.checkNickName;
      ProgressBar checkNickName = ViewBindings.findChildViewById(rootView, id);
      if (checkNickName == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.newsSubscription;
      CheckBox newsSubscription = ViewBindings.findChildViewById(rootView, id);
      if (newsSubscription == null) {
        break missingId;
      }

      id = R.id.optionalName;
      TextInputEditText optionalName = ViewBindings.findChildViewById(rootView, id);
      if (optionalName == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.signUpButton;
      Button signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.switchToSignIn;
      TextView switchToSignIn = ViewBindings.findChildViewById(rootView, id);
      if (switchToSignIn == null) {
        break missingId;
      }

      id = R.id.termsOfService;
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

      // The cast requires a RelativeLayout root and throws ClassCastException otherwise, only
      // after every lookup has passed.
      return new OnboardingSignupBinding((RelativeLayout) rootView, backButton, checkEmail,
          checkNickName, content, email, emailLayout, image, nameLayout, newsSubscription,
          optionalName, password, passwordLayout, signUpButton, switchToSignIn, termsOfService,
          username, usernameLayout);
    }
    // Example: if the layout has email but not emailLayout, the first five lookups pass, id is
    // R.id.emailLayout, and the message is "Missing required view with ID: " followed by that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
