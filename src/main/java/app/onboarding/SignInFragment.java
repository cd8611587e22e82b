/*
 * Sign-in screen in the onboarding container. The sign-in button is enabled only while both
 * username and password hold text, kept current by text watchers. Submitting validates the fields
 * and, in full-screen mode, the terms checkbox, then checks connectivity. In full-screen mode it
 * also records terms acceptance, and it then logs in through UserProfileHelper with a callback
 * that asks the container to refresh. Links switch the container to reset-password or sign-up, and
 * the back button, visible only in standalone mode, navigates back.
 */
package app.onboarding;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.command.UserProfileHelper;
import app.databinding.OnboardingSignInBinding;
import app.di.AppContainer;
import app.dialog.DialogUtils;
import app.util.KeyboardUtils;
import app.util.StringUtils;

import com.telrerix.R;

public class SignInFragment extends SocialChildFragment {
    /**
     * Set in onCreateContentView and nulled in onDestroyView; posted work has to check it for
     * null.
     */
    private OnboardingSignInBinding binding;

    public SignInFragment() {
        setLayoutResource(R.layout.fragment_onboarding_signin);
    }

    private void onSignUpClick(View v) {
        openSignUp();
    }

    private void onCancelClick(View v) {
        cancelSignIn();
    }

    /**
     * Called after every edit to either field and once while binding views, so an empty form
     * starts with the button disabled.
     */
    private void updateSignInButton() {
        if (StringUtils.isNullOrEmpty(binding.username.getText().toString()) ||
            StringUtils.isNullOrEmpty(binding.password.getText().toString())) {
            binding.signInButton.setEnabled(false);
        } else {
            binding.signInButton.setEnabled(true);
        }
    }

    void openResetPassword() {
        KeyboardUtils.hideKeyboard(binding.password.getContext(), binding.password.getWindowToken());
        parentContainer.showResetPassword();
    }

    void cancelSignIn() {
        KeyboardUtils.hideKeyboard(binding.password.getContext(), binding.password.getWindowToken());
        parentContainer.navigateBack();
    }

    /**
     * Stops at the first failure, so one error shows at a time. The checks run in order: trimmed
     * username, then password, then the terms box. The password is checked and later sent
     * untrimmed. The terms box is required only in full-screen mode, and a missing tick also shows
     * an error dialog on the host activity.
     */
    private boolean validateForm() {
        clearErrors();
        String userName = binding.username.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(userName)) {
            binding.usernameLayout.setError(getString(R.string.enter_your_username));
            binding.username.requestFocus();
            return false;
        }
        String password = binding.password.getText().toString();
        if (StringUtils.isNullOrEmpty(password)) {
            binding.passwordLayout.setError(getString(R.string.enter_a_password));
            binding.password.requestFocus();
            return false;
        }
        if (parentContainer.isFullScreen() && !binding.termsOfService.isChecked()){
            binding.termsOfService.setError(getString(R.string.terms_of_service_error));
            binding.termsOfService.requestFocus();
            binding.termsOfService.setError(getString(R.string.terms_of_service_error));
            DialogUtils.showError(getHostActivity(),R.string.terms_of_service_error);
            return false;
        }
        return true;
    }

    /**
     * Clears errors left by a previous attempt on all three inputs before they are checked again.
     */
    private void clearErrors() {
        binding.usernameLayout.setError(null);
        binding.passwordLayout.setError(null);
        binding.termsOfService.setError(null);
    }

    private void hideKeyboard() {
        // The null check covers the case where the call posted from submit runs after the view is
        // destroyed.
        if (binding != null) {
            KeyboardUtils.hideKeyboard(binding.password.getContext(), binding.password.getWindowToken());
        }
    }

    private void refreshParent() {
        parentContainer.refreshContent();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done, Next, a null action and KEYCODE_ENTER from the password field all submit;
        // returning true consumes the event.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_NULL ||
                actionId == KeyEvent.KEYCODE_ENTER) {
            submit();
            return true;
        }
        return false;
    }

    private void onContainerClick(View v) {
        KeyboardUtils.hideKeyboard(binding.password.getContext(), binding.password.getWindowToken());
    }

    private void onSubmitClick(View v) {
        submit();
    }

    private void onResetClick(View v) {
        openResetPassword();
    }

    void openSignUp() {
        KeyboardUtils.hideKeyboard(binding.password.getContext(), binding.password.getWindowToken());
        parentContainer.showDefaultChild();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = OnboardingSignInBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press unconsumed after the keyboard is hidden.
        KeyboardUtils.hideKeyboard(binding.password.getContext(), binding.password.getWindowToken());
        return false;
    }

    @Override
    protected void bindViews(ViewGroup contentView) {
        super.bindViews(contentView);
        // The terms link is wired only in full-screen mode, the same condition that makes the
        // checkbox visible further down.
        if (parentContainer.isFullScreen())
            DialogHelper.linkTermsOfService(binding.termsOfService);
        // Each watcher clears its field's error as soon as the user edits it, then re-evaluates
        // the sign-in button.
        binding.username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.usernameLayout.setError(null);
                updateSignInButton();
            }
        });
        binding.password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.passwordLayout.setError(null);
                updateSignInButton();
            }
        });
        binding.password.setOnEditorActionListener((v,actionId,event) -> onEditorAction(v,actionId,event));
        // Sets the initial enabled state, because the watchers fire only on later edits.
        updateSignInButton();
        binding.resetPasswordLink.setPaintFlags(binding.resetPasswordLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        getContentView().setOnClickListener(v -> onContainerClick(v));
        // The back button appears only for a standalone container, such as one created through
        // newInstance.
        binding.backButton.setVisibility(parentContainer.isStandalone() ? View.VISIBLE : View.GONE);
        binding.termsOfService.setVisibility(parentContainer.isFullScreen() ? View.VISIBLE : View.GONE);
        binding.signInButton.setOnClickListener(v -> onSubmitClick(v));
        binding.resetPasswordLink.setOnClickListener(v -> onResetClick(v));
        binding.switchToSignUp.setOnClickListener(v -> onSignUpClick(v));
        binding.backButton.setOnClickListener(v -> onCancelClick(v));
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden while the password view still exists; binding is nulled only
        // after the super call.
        KeyboardUtils.hideKeyboard(binding.password.getContext(),binding.password.getWindowToken());
        super.onDestroyView();
        binding = null;
    }

    public void submit() {
        if (!validateForm()) return;
        // The keyboard hide is posted, and hideKeyboard checks binding again in case the view is
        // destroyed first.
        binding.password.post(() -> hideKeyboard());
        if (!DialogHelper.ensureOnline(getContext()))
            return;
        if (parentContainer.isFullScreen()) {
            // Terms are recorded as accepted before logging in, in full-screen mode only, where
            // validateForm has already ensured the box is checked.
            AppContainer.getInstance().getAppController().acceptTerms();
        }
        // Sends the trimmed username and the password as typed. The 0 and the newsletter checkbox
        // state are passed through unchanged. The callback routes to the container's
        // refreshContent.
        UserProfileHelper.login(getContext(),this.parentContainer,binding.username.getText().toString().trim(),
                binding.password.getText().toString(), 0, binding.newsSubscription.isChecked(),() -> {
                    refreshParent();
                });
    }
}
