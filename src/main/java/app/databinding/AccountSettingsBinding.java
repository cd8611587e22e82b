/*
 * Binds the account-settings screen, whose root is a ScrollView. inflate builds the view tree and
 * hands it to bind. bind looks up each required child by id in a fixed order and packs the results
 * into one immutable holder. The first lookup that finds nothing stops the sequence and names the
 * failing id in the thrown exception, so a binding is either complete or never created. Callers
 * reach the views through the public final fields and the whole tree through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every field is assigned once in the private constructor, so an instance stays tied to the tree
 * it was bound from; binding a new tree needs a new instance from bind.
 */
public final class AccountSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ProgressBar checkEmail;

  @NonNull
  public final ProgressBar checkNickName;

  @NonNull
  public final TextView deleteAccount;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText nickname;

  @NonNull
  public final RelativeLayout passwordLayout;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final LinearLayout saveCancelButtonsLayout;

  /**
   * Same object as root: bind takes both from the one cast of rootView, so scrollView and
   * getRoot() return the same ScrollView.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Only called from bind after every lookup has returned a view, so no argument is null. Several
   * neighbouring parameters share a type, so argument order must match the call in bind exactly.
   */
  private AccountSettingsBinding(@NonNull ScrollView root, @NonNull ImageView actionButton,
      @NonNull Button cancelButton, @NonNull ProgressBar checkEmail,
      @NonNull ProgressBar checkNickName, @NonNull TextView deleteAccount,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailLayout,
      @NonNull TextInputEditText nickname, @NonNull RelativeLayout passwordLayout,
      @NonNull Button saveButton, @NonNull LinearLayout saveCancelButtonsLayout,
      @NonNull ScrollView scrollView, @NonNull TextInputLayout usernameLayout) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.checkEmail = checkEmail;
    this.checkNickName = checkNickName;
    this.deleteAccount = deleteAccount;
    this.email = email;
    this.emailLayout = emailLayout;
    this.nickname = nickname;
    this.passwordLayout = passwordLayout;
    this.saveButton = saveButton;
    this.saveCancelButtonsLayout = saveCancelButtonsLayout;
    this.scrollView = scrollView;
    this.usernameLayout = usernameLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static AccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if any, is passed to the inflater with attach set to false, so the root gets
   * layout params suited to that parent but is not yet added. When attachToParent is true, the
   * explicit addView does the attaching, which needs a non-null parent.
   */
  @NonNull
  public static AccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_account_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id always holds the id of the lookup in progress, so breaking out of the labelled block leaves
   * the missing one in id. For example, if checkEmail and email are both absent, the sequence
   * stops at checkEmail and the message names it, never email.
   */
  @NonNull
  public static AccountSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Must exist in the layout: if it is absent, bind throws here before any later lookup runs.
      id = R.id.actionButton;
      ImageView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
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

      id = R.id.deleteAccount;
      TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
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

      id = R.id.nickname;
      TextInputEditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      RelativeLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.saveCancelButtonsLayout;
      LinearLayout saveCancelButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveCancelButtonsLayout == null) {
        break missingId;
      }

      // The scroll view is the root itself, so it is cast rather than looked up. A root of another
      // type fails here with ClassCastException, and this happens before usernameLayout is
      // checked.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.usernameLayout;
      TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      return new AccountSettingsBinding((ScrollView) rootView, actionButton, cancelButton,
          checkEmail, checkNickName, deleteAccount, email, emailLayout, nickname, passwordLayout,
          saveButton, saveCancelButtonsLayout, scrollView, usernameLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
