/*
 * Reset-password screen hosted in the onboarding container. Submitting, by button or keyboard
 * action, first checks that the email is non-empty and matches Android's email pattern, then
 * checks connectivity. It then asks UserProfileHelper to reset the password and switches the
 * container to sign-in. The view binding exists only between onCreateContentView and
 * onDestroyView. The keyboard is hidden on back, on switching to sign-in, on submit and on view
 * destruction.
 */
package app.onboarding;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.command.UserProfileHelper;
import app.databinding.OnboardingResetPasswordBinding;
import app.util.KeyboardUtils;
import app.util.StringUtils;

import com.telrerix.R;

public class ResetPasswordFragment extends SocialChildFragment {
    /**
     * Set in onCreateContentView and cleared in onDestroyView; code that can run outside that
     * window checks it for null, as hideKeyboard does.
     */
    private OnboardingResetPasswordBinding binding;

    public ResetPasswordFragment() {
        setLayoutResource(R.layout.fragment_onboarding_reset_password);
    }

    private void clearEmailError() {
        binding.emailLayout.setError(null);
    }

    private void hideKeyboard() {
        // The null check is needed because submit posts this call, and it can run after
        // onDestroyView has cleared binding.
        if (binding != null) {
            KeyboardUtils.hideKeyboard(binding.email.getContext(), binding.email.getWindowToken());
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done, Next, a null action and KEYCODE_ENTER all submit. Returning true consumes the
        // event, so the keyboard does not also move focus.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_NULL ||
                actionId == KeyEvent.KEYCODE_ENTER) {
            submit();
            return true;
        }
        return false;
    }

    private void onCancelClick(View v) {
        KeyboardUtils.hideKeyboard(binding.email.getContext(), binding.email.getWindowToken());
    }

    private void onSubmitClick(View v) {
        submit();
    }

    private void onSignInClick(View v) {
        showSignIn();
    }

    private boolean validateEmail() {
        clearEmailError();
        String email = binding.email.getText().toString();
        if (StringUtils.isNullOrEmpty(email)) {
            binding.emailLayout.setError(getString(R.string.please_enter_your_email_address));
            binding.emailLayout.requestFocus();
            return false;
        }
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.emailLayout.setError(getString(R.string.this_email_address_is_invalid));
            binding.emailLayout.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = OnboardingResetPasswordBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        KeyboardUtils.hideKeyboard(binding.email.getContext(), binding.email.getWindowToken());
        // Returns false so the back press is not consumed here once the keyboard is hidden.
        return false;
    }

    @Override
    protected void bindViews(ViewGroup contentView) {
        super.bindViews(contentView);
        binding.email.setOnEditorActionListener((v,actionId,event) -> onEditorAction(v,actionId,event));
        // ORs in the underline flag so the link keeps its existing paint flags.
        binding.back.setPaintFlags(binding.back.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Tapping the background outside the field dismisses the keyboard.
        getContentView().setOnClickListener(v -> onCancelClick(v));
        binding.resetButton.setOnClickListener(v -> onSubmitClick(v));
        binding.back.setOnClickListener(v -> onSignInClick(v));
    }

    @Override
    public void onDestroyView() {
        KeyboardUtils.hideKeyboard(binding.email.getContext(),binding.email.getWindowToken());
        // The keyboard is hidden before the super call and binding is nulled last, because the
        // hide call still reads the email view.
        super.onDestroyView();
        binding = null;
    }

    void showSignIn() {
        KeyboardUtils.hideKeyboard(binding.email.getContext(),binding.email.getWindowToken());
        parentContainer.showSignIn();
    }

    public void submit() {
        if (!validateEmail()) return;
        // Posted to the email view's queue rather than run inline; hideKeyboard checks binding
        // again because the view may be gone by then.
        binding.email.post(() -> hideKeyboard());
        // When offline, the screen stays as it is with the entered email kept.
        if (!DialogHelper.ensureOnline(getContext()))
            return;
        // The email is trimmed for the request, and the screen switches to sign-in as soon as this
        // call returns.
        UserProfileHelper.resetPassword(getContext(),this.parentContainer,binding.email.getText().toString().trim());
        parentContainer.showSignIn();
    }
} // ResetPasswordFragment
