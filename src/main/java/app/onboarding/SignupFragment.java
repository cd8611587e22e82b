/*
 * Runs a signup form with username, email and password fields, plus optional name, news and terms
 * inputs. While the user types, each username or email change cancels the previous lookup and
 * schedules an availability check one second later. The check goes through AccountManager
 * LiveData, and results are kept only if they match the latest typed value. The submit button is
 * enabled once all three required fields are non-empty. Submitting validates format and emptiness,
 * then any known taken name or email, then terms in full-screen mode, and only then calls
 * UserProfileHelper to sign up. Pending values, availability flags and the main-thread handler are
 * shared by the text watchers, the check tasks, validation and onDestroyView.
 */
package app.onboarding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.di.AppContainer;

import com.telrerix.R;

import app.databinding.OnboardingSignupBinding;

import app.util.StringUtils;
import app.util.KeyboardUtils;

import app.account.AccountManager;

import app.command.UserProfileHelper;

import app.dialog.DialogUtils;

public class SignupFragment extends SocialChildFragment {

    /**
     * Main-thread handler that holds the debounced check tasks; onDestroyView removes them so none
     * runs against a cleared binding.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnboardingSignupBinding binding;
    /**
     * Null means not checked for the current text, or a check is still pending; true or false is
     * the last result for the pending value. validateInputs blocks only on false.
     */
    private Boolean usernameAvailable;
    private Boolean emailAvailable;
    /**
     * Trimmed text last seen by the watcher; the check tasks read it when they run, and result
     * callbacks compare against it to drop stale answers.
     */
    private String pendingUsername;
    private String pendingEmail;
    private AccountManager availabilityRepository;

    public SignupFragment() {
        super();
        setLayoutResource(R.layout.fragment_onboarding_signup);
    }

    /**
     * Reads pendingUsername at run time instead of capturing it, so after a burst of typing only
     * the newest text is checked.
     */
    private final Runnable usernameCheckTask = new Runnable() {
        @Override
        public void run() {
            checkUsernameAvailability(pendingUsername);
        }
    };

    private final Runnable emailCheckTask = new Runnable() {
        @Override
        public void run() {
            checkEmailAvailability(pendingEmail);
        }
    };


    /**
     * Shows the progress indicator and observes with this fragment as lifecycle owner; the
     * username is captured so the result can be matched against later edits.
     */
    private void checkUsernameAvailability(String username) {
        binding.checkNickName.setVisibility(View.VISIBLE);
        availabilityRepository.isUsernameAvailable(username).observe(this,
                available -> onUsernameCheckResult(username, available));
    }

    private void checkEmailAvailability(String email) {
        binding.checkEmail.setVisibility(View.VISIBLE);
        availabilityRepository.isEmailAvailable(email).observe(this,
                available -> onEmailCheckResult(email, available));
    }

    /**
     * Only emails passing this test are looked up; null or empty fail before the regex is tried.
     */
    private boolean isValidEmail(String email) {
        return !StringUtils.isNullOrEmpty(email)
                && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Discards a late result: a check started for "ann" is ignored if the field now reads "anna".
     */
    private void onUsernameCheckResult(String username, Boolean available) {
        if (!username.equals(pendingUsername)) {
            return;
        }
        usernameAvailable = available;
        binding.checkNickName.setVisibility(View.GONE);
        if (available) {
            showValidCheck(binding.username);
        } else {
            clearFieldError(binding.usernameLayout, binding.username);
            binding.usernameLayout.setError(getString(R.string.username_taken));
        }
    }

    private void onEmailCheckResult(String email, Boolean available) {
        if (!email.equals(pendingEmail)) {
            return;
        }
        emailAvailable = available;
        binding.checkEmail.setVisibility(View.GONE);
        if (available) {
            showValidCheck(binding.email);
        } else {
            clearFieldError(binding.emailLayout, binding.email);
            binding.emailLayout.setError(getString(R.string.email_already_registered));
        }
    }

    /**
     * Removes both the error text and the trailing check drawable, so a field never shows a stale
     * check next to a new error.
     */
    private void clearFieldError(com.google.android.material.textfield.TextInputLayout layout,
                                 EditText field) {
        layout.setError(null);
        field.setCompoundDrawables(null, null, null, null);
    }

    private void showValidCheck(EditText field) {
        // setCompoundDrawables draws nothing useful without bounds, so the drawable's intrinsic
        // size is applied first.
        Drawable validDrawable = getResources().getDrawable(R.drawable.ic_check_green);
        validDrawable.setBounds(0, 0,
            validDrawable.getIntrinsicWidth(), validDrawable.getIntrinsicHeight());
        field.setCompoundDrawables(null, null, validDrawable, null);
    }

    /**
     * Tests untrimmed text, so "   " counts as filled here and is only rejected by validateInputs
     * after trimming.
     */
    private void updateSubmitState() {
        boolean filled = !StringUtils.isNullOrEmpty(binding.username.getText().toString())
                && !StringUtils.isNullOrEmpty(binding.email.getText().toString())
                && !StringUtils.isNullOrEmpty(binding.password.getText().toString());

        binding.signUpButton.setEnabled(filled);
    }

    /**
     * Wired to the password field; returning true consumes these actions so submitting replaces
     * the usual IME behaviour.
     */
    private boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE
            || actionId == EditorInfo.IME_ACTION_NEXT
            || actionId == EditorInfo.IME_NULL
            || actionId == KeyEvent.KEYCODE_ENTER) {
            submitSignup();
            return true;
        }
        return false;
    }

    private void onBackgroundClick(View v) {
        Context context = binding.password.getContext();
        IBinder windowToken = binding.password.getWindowToken();
        KeyboardUtils.hideKeyboard(context, windowToken);
    }

    private void onSubmitClick(View view) {
        submitSignup();
    }

    /**
     * Emptiness and format failures return at the first one, focusing that field; the availability
     * and terms checks all set their errors, then focus the first flagged field in the order
     * email, username, terms.
     */
    private boolean validateInputs() {
        // Clear previous errors
        clearErrors();

        // Get input values
        String email = binding.email.getText().toString().trim();
        String name = binding.username.getText().toString().trim();
        String password = binding.password.getText().toString();

        // Check if the email is empty
        if (StringUtils.isNullOrEmpty(email)) {
            binding.emailLayout.setError(getString(R.string.please_enter_your_email_address));
            binding.email.requestFocus();
            return false;
        }

        // Check if the nickname is empty
        if (StringUtils.isNullOrEmpty(name)) {
            binding.usernameLayout.setError(getString(R.string.enter_your_username));
            binding.username.requestFocus();
            return false;
        }

        // Check if the email is valid
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.emailLayout.setError(getString(R.string.this_email_address_is_invalid));
            binding.email.requestFocus();
            return false;
        }

        // Check if the password is empty
        if (StringUtils.isNullOrEmpty(password)) {
            binding.passwordLayout.setError(getString(R.string.enter_a_password));
            binding.password.requestFocus();
            return false;
        }

        // Holds the first flagged field; any non-null value makes validation fail.
        View focusView = null;

        // Flag the email if it was already checked and is taken
        if (emailAvailable != null && !emailAvailable) {
            binding.emailLayout.setError(getString(R.string.email_already_registered));
            focusView = binding.email;
        }

        // Flag the username if it was already checked and is taken
        if (usernameAvailable != null && !usernameAvailable) {
            binding.usernameLayout.setError(getString(R.string.username_taken));
            if (focusView == null) {
                focusView = binding.username;
            }
        }

        // Check if terms are accepted when required
        if (parentContainer.isFullScreen() && !binding.termsOfService.isChecked()) {
            binding.termsOfService.setError(getString(R.string.terms_of_service_error));
            DialogUtils.showMessage(getHostActivity(), R.string.terms_of_service_error);

            if (focusView == null) {
                focusView = binding.termsOfService;
            }
        }

        // Focus the first flagged field; any flagged field fails validation
        if (focusView != null) {
            focusView.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Runs at the start of every validation pass so errors from an earlier attempt do not linger.
     */
    private void clearErrors() {
        binding.termsOfService.setError(null);
        binding.usernameLayout.setError(null);
        binding.emailLayout.setError(null);
        binding.passwordLayout.setError(null);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The binding set here is what bindViews and every handler read until onDestroyView clears
        // it.
        binding = OnboardingSignupBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    void skipOnboarding() {
        KeyboardUtils.hideKeyboard(binding.password.getContext(), binding.password.getWindowToken());
        parentContainer.navigateBack();
    }

    /**
     * Hides the keyboard and returns false, not claiming the back press.
     */
    @Override
    public boolean onBackPressed() {
        KeyboardUtils.hideKeyboard(binding.password.getContext(), binding.password.getWindowToken());
        return false;
    }

    /**
     * The posted call can run after onDestroyView has set binding to null, hence the check.
     */
    private void hideKeyboardDeferred() {
        if (binding != null) {
            KeyboardUtils.hideKeyboard(binding.password.getContext(), binding.password.getWindowToken());
        }
    }

    /**
     * Order matters: a validation failure returns before the keyboard is hidden, so the user can
     * correct the flagged field.
     */
    public void submitSignup() {
        // Validate inputs first
        if (!validateInputs()) {
            return;
        }

        // Dismiss keyboard after the current click handling completes
        binding.password.post(this::hideKeyboardDeferred);

        // Being offline stops before terms are accepted or signup is attempted.
        if (!DialogHelper.ensureOnline(getContext())) return;

        if (parentContainer.isFullScreen()) {
            AppContainer.getInstance().getAppController().acceptTerms();
        }
        // Null only when the field has no text object; otherwise trimmed, and possibly empty.
        String optionalName = binding.optionalName.getText() != null
                ? binding.optionalName.getText().toString().trim() : null;
        // The password is passed untrimmed, unlike username and email, so leading or trailing
        // spaces are part of it.
        UserProfileHelper.signUpWithFirstName(getContext(), parentContainer,
                binding.username.getText().toString().trim(),
                binding.email.getText().toString().trim(),
                binding.password.getText().toString(),
                optionalName,
                0,
                binding.newsSubscription.isChecked(),
                this::onSignupComplete);
    }

    private void onSignupComplete() {
        parentContainer.refreshContent();
    }

    void loginAndExit() {
        KeyboardUtils.hideKeyboard(binding.password.getContext(), binding.password.getWindowToken());
        parentContainer.showSignIn();
    }

    /**
     * Relies on binding from onCreateContentView; the repository is fetched before any watcher can
     * schedule a check that uses it.
     */
    @Override
    protected void bindViews(ViewGroup view) {
        super.bindViews(view);
        availabilityRepository = AppContainer.getInstance().getAccountManager();
        if(parentContainer.isFullScreen()){
            DialogHelper.linkTermsOfService(binding.termsOfService);
        }
        // Set up real-time username availability checking with debounce
        binding.username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit invalidates the shown result, so the error and check icon are cleared
                // before deciding whether to recheck.
                clearFieldError(binding.usernameLayout, binding.username);
                binding.usernameLayout.setError(null);
                updateSubmitState();
                String username = s.toString().trim();
                // Same trimmed text, such as an added trailing space, keeps the current result and
                // any already scheduled check.
                if (username.equals(pendingUsername)) {
                    return;
                }
                usernameAvailable = null;
                pendingUsername = username;
                binding.checkNickName.setVisibility(View.GONE);
                // Debounce: each new value cancels the queued task and reposts it, so the lookup
                // runs 1000 ms after the last change; an empty name schedules none.
                handler.removeCallbacks(usernameCheckTask);
                if (username.length() > 0) {
                    handler.postDelayed(usernameCheckTask, 1000);
                }
            }
        });

        // Set up real-time email availability checking with debounce
        binding.email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                clearFieldError(binding.emailLayout, binding.email);
                binding.emailLayout.setError(null);
                updateSubmitState();
                String email = s.toString().trim();
                if (email.equals(pendingEmail)) {
                    return;
                }
                emailAvailable = null;
                pendingEmail = email;
                binding.checkEmail.setVisibility(View.GONE);
                handler.removeCallbacks(emailCheckTask);
                // Invalid addresses are never looked up, leaving emailAvailable null so
                // validateInputs reports the format error instead.
                if (isValidEmail(email)) {
                    handler.postDelayed(emailCheckTask, 1000);
                }
            }
        });

        binding.password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        binding.password.setOnEditorActionListener(this::onEditorAction);
        // Sets the initial button state from any text already present in the fields.
        updateSubmitState();

        // Hide keyboard when the root view is tapped
        getContentView().setOnClickListener(this::onBackgroundClick);

        // The back button appears only in standalone mode, and the terms checkbox only in
        // full-screen mode.
        binding.backButton.setVisibility(parentContainer.isStandalone() ? View.VISIBLE : View.GONE);
        binding.termsOfService.setVisibility(parentContainer.isFullScreen() ? View.VISIBLE : View.GONE);
        binding.signUpButton.setOnClickListener(this::onSubmitClick);
        binding.switchToSignIn.setOnClickListener(this::onLoginClick);
        binding.backButton.setOnClickListener(this::onSkipClick);
    }

    private void onSkipClick(View v) {
        skipOnboarding();
    }

    private void onLoginClick(View v) {
        loginAndExit();
    }

    @Override
    public void onDestroyView() {
        // Ensure keyboard is not left open when this fragment is removed
        KeyboardUtils.hideKeyboard(binding.password.getContext(), binding.password.getWindowToken());
        super.onDestroyView();
        // Cancels queued checks; otherwise they would run after binding is set to null below.
        handler.removeCallbacks(usernameCheckTask);
        handler.removeCallbacks(emailCheckTask);
        // Reset so text restored into a recreated view schedules its check again.
        pendingUsername = null;
        pendingEmail = null;
        binding = null;
    }
}
