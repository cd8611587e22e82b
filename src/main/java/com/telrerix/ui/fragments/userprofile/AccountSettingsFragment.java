package com.telrerix.ui.fragments.userprofile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.UserProfilePrivate;
import com.google.android.material.textfield.TextInputLayout;
import com.parse.ParseUser;

import app.account.StatusResult;
import app.command.UserProfileHelper;
import app.databinding.AccountSettingsBinding;
import app.dialog.DialogUtils;
import app.dialog.MessageDialog;
import app.util.KeyboardUtils;
import app.util.StringUtils;

import java.util.List;

/**
 * Fragment for managing user account settings.
 */
public class AccountSettingsFragment extends ProfileBaseFragment {

    private AccountSettingsBinding binding;
    private String originalUsername;
    private String originalEmail;
    private boolean usernameChanged;
    private boolean emailChanged;

    /**
     * Tri-state: null means no result is known yet for pendingEmail. updateSaveVisibility treats
     * null as acceptable, so the Save bar can show while a check is still outstanding.
     */
    private Boolean emailAvailable;
    private String pendingEmail;

    /**
     * Same tri-state as emailAvailable. Only a definite false blocks the username from counting as
     * a valid change.
     */
    private Boolean usernameAvailable;
    private String pendingUsername;


    /**
     * Bound to the main looper so the debounced checks run on the UI thread, where they may touch
     * the binding.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AccountSettingsFragment() {
        setLayoutResource(R.layout.fragment_profile_account_settings);
    }

    /**
     * Reads pendingUsername when it runs rather than when it is posted, so it always checks the
     * latest scheduled value.
     */
    private final Runnable checkUsernameRunnable = new Runnable() {
        @Override
        public void run() {
            checkUsernameAvailable(pendingUsername);
        }
    };

    private final Runnable checkEmailRunnable = new Runnable() {
        @Override
        public void run() {
            checkEmailAvailable(pendingEmail);
        }
    };


    //region UI setup

    @Override
    protected void setupToolbar() {
        setTitle(R.string.account_settings);
    }

    @Override
    protected void bindViews(ViewGroup v) {
        // Default state
        emailChanged = false;
        usernameChanged = false;

        // The controller is reset before the fields are filled, so state left from an earlier
        // visit cannot leak into this screen.
        profileController.initProfile();

        initFields();

        binding.scrollView.scrollTo(0, 0);

        binding.saveButton.setOnClickListener(view -> onSaveClicked(view));
        binding.cancelButton.setOnClickListener(view -> onCancelClicked(view));
        binding.deleteAccount.setOnClickListener(view -> onDeleteClicked(view));
        binding.passwordLayout.setOnClickListener(view -> onResetPasswordClicked(view));
    }

    private void onSaveClicked(View ignoredView) {
        saveChanges();
    }

    private void onCancelClicked(View ignoredView) {
        cancelEdits();
    }

    private void onDeleteClicked(View ignoredView) {
        confirmDeleteAccount();
    }

    private void onResetPasswordClicked(View ignoredView) {
        resetPassword();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = AccountSettingsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        confirmDiscardOrExit();
        return true; // always consume back press
    }
    //endregion

    //region Initialize fields

    /**
     * Prefills the username and email fields with the current user's data.
     * Adds real-time listeners to trigger availability checks and UI updates (e.g. show/hide Save/Cancel).
     */
    private void initFields() {

        UserProfilePrivate upp = profileController.getAccountManager().getUserProfile();

        // Account not loaded: just do nothing
        if (upp == null) {
            return;
        }
        originalUsername = upp.getUserName();
        // The email comes from the Parse user, not from the profile. It is also the address
        // resetPassword sends to.
        originalEmail = ParseUser.getCurrentUser().getEmail();
        binding.nickname.setText(originalUsername);
        binding.email.setText(originalEmail);

        binding.nickname.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Compares trimmed text, so adding only leading or trailing spaces does not count
                // as a change.
                if (!charSequence.toString().trim().equals(originalUsername)) {
                    usernameChanged = true;
                } else {
                    usernameChanged = false;
                }

                updateSaveVisibility();
            }

            public void afterTextChanged(Editable editable) {
                // clear out previous drawable & error
                clearFieldError(binding.usernameLayout, binding.nickname);
                binding.usernameLayout.setError(null);

                // Uses the untrimmed text, so whitespace-only input still enables Save.
                // validateInputs rejects it later, after trimming.
                updateSaveButtonState();

                String u = editable.toString().trim();

                // If it's back to the original — no need to check, clear UI and stop
                if (u.equals(originalUsername)) {
                    binding.usernameLayout.setError(null);
                    pendingUsername = null;

                    mainHandler.removeCallbacks(checkUsernameRunnable); // in case the user types fast
                }
                // Otherwise, debounce a network check, but only if the string has actually changed
                else if (!u.equals(pendingUsername)) {
                    usernameAvailable = null;
                    pendingUsername = u;
                    binding.checkNickName.setVisibility(View.GONE);

                    // cancel any scheduled check & reset
                    mainHandler.removeCallbacks(checkUsernameRunnable);

                    // only bother pinging the server if there's something to check
                    if (u.length() > 0) {
                        // Debounce: every qualifying edit removes and re-posts the check, so it
                        // runs 1000 ms after the last such edit. For example, typing "abc" quickly
                        // gives a single check, for "abc".
                        mainHandler.postDelayed(checkUsernameRunnable, 1000);
                    }
                }
            }
        });

        binding.email.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().trim().equals(originalEmail)) {
                    emailChanged = true;
                } else {
                    emailChanged = false;
                }

                updateSaveVisibility();
            }

            public void afterTextChanged(Editable editable) {
                // clear out old icons & errors
                clearFieldError(binding.emailLayout, binding.email);
                binding.emailLayout.setError(null);

                updateSaveButtonState();

                String u = editable.toString().trim();

                // If it’s back to the original, no need to re-check
                if (u.equals(originalEmail)) {
                    binding.emailLayout.setError(null);
                    pendingEmail = null;
                    mainHandler.removeCallbacks(checkEmailRunnable);
                }
                // If it differs from the pending value AND it’s a valid email format, debounce a server check
                else if (!u.equals(pendingEmail) && isValidEmail(u)) {
                    emailAvailable = null;
                    pendingEmail = u;
                    binding.checkEmail.setVisibility(View.GONE);

                    mainHandler.removeCallbacks(checkEmailRunnable);
                    // Only check if they have actually typed something
                    if (u.length() > 0) {
                        mainHandler.postDelayed(checkEmailRunnable, 1000);
                    }
                }
            }
        });
    }
    //endregion

    //region Save button, alpha, enabled

    /**
     * Enables or disables the Save and Cancel buttons based on whether both the username
     * and email fields are non-empty.
     */
    private void updateSaveButtonState() {
        String username = binding.nickname.getText().toString();
        String email = binding.email.getText().toString();

        if (!StringUtils.isNullOrEmpty(username) && !StringUtils.isNullOrEmpty(email)) {
            binding.saveButton.setEnabled(true);
            binding.cancelButton.setEnabled(true);
        } else {
            binding.saveButton.setEnabled(false);
            binding.cancelButton.setEnabled(false);
        }
    }
    //endregion

    //region Show Simple Message Dialog

    /**
     * Displays a confirmation dialog when the user tries to close with unsaved changes.
     */
    private void confirmDiscardOrExit() {
        // hasUnsavedChanges only looks at the two change flags, which are set from trimmed text
        // compared with the originals.
        if (hasUnsavedChanges()) {
            MessageDialog md = MessageDialog.newInstanceFromResources(0, R.string.close_without_save,
                    R.string.yes, R.string.no);
            md.setPositiveListener(this::onDiscardConfirmed);
            md.setCancelListener(this::hideKeyboard);
            md.show(getFragmentManager(), "dlg");
        } else {
            // Pending controller edits are dropped on every exit path, both here and after a
            // confirmed discard.
            profileController.clearProfile();
            getNavigator().goBack();
        }
    }

    /**
     * Called when the user confirms they want to discard unsaved changes.
     * Clears any pending edits in the controller and returns to the previous screen.
     */
    private void onDiscardConfirmed(Bundle b) {
        profileController.clearProfile();
        getNavigator().goBack();
    }
    //endregion

    //region Hide keyboard

    /**
     * Hides the on-screen keyboard if it is currently visible.
     */
    private void hideKeyboard(Bundle b) {
        KeyboardUtils.hideKeyboard(getContext(), binding.nickname.getWindowToken());
    }
    //endregion

    //region Delete Account

    void resetPassword() {
        profileController.resetPassword(originalEmail);
    }

    /**
     * Initiates account deletion process by requesting confirmation from the user.
     * Lists the guides described by the controller in the warning.
     */
    void confirmDeleteAccount() {

        List<Guide> selectedGuides = profileController.getCustomRoutes();

        String msg = getString(R.string.delete_account_confirm_info_warning);

        // The guide description is appended only when it is non-empty. The warning and the closing
        // info text always appear.
        String guides = profileController.buildSignOutWarning(selectedGuides);

        if (guides.length() > 0) {
            msg += "\n\n" + guides;
        }

        msg += "\n\n" + getString(R.string.delete_account_confirm_info);

        DialogUtils.showConfirmDialog(getHostActivity(),
                getString(R.string.delete_account_confirm),
                msg,
                getString(R.string.delete),
                this::onDeleteFirstConfirmed);
    }

    /**
     * Deletion needs two confirmations. Only a positive answer to the second dialog starts it.
     */
    private void onDeleteFirstConfirmed(boolean confirmed) {

        if (confirmed) {
            showDeleteConfirmDialog();
        }
    }

    /**
     * Shows a second dialog during account deletion to confirm final user intent.
     */
    private void showDeleteConfirmDialog() {

        DialogUtils.showConfirmDialog(getHostActivity(),
                null,
                getString(R.string.common_confirm),
                getString(R.string.delete),
                this::performDeleteAccount);
    }

    private void performDeleteAccount(boolean confirmed) {

        if (confirmed) {
            showProgress();
            // Observed with the view lifecycle owner, so no callback arrives after the view is
            // destroyed.
            profileController.getAccountManager().deleteAccount().observe(getViewLifecycleOwner(),
                    this::onDeleteAccountResult);
        }
    }

    /**
     * Called after deletion result arrives; waits briefly and lets the navigator finish the deletion.
     */
    private void onDeleteAccountResult(StatusResult loginResult) {
        if (loginResult.isFinished()) {
            hideProgress();
            if (loginResult.isCompleted()) {
                getHandler().postDelayed(getNavigator()::popAll, 200);
            }
        }
    }
    //endregion

    //region Cancel Edits

    void cancelEdits() {
        confirmDiscardOrExit();
    }
    //endregion

    //region Save update

    /**
     * Validates input fields and triggers the profile update process if valid.
     */
    void saveChanges() {

        // The order matters. Validation runs first, so field errors show even when nothing
        // changed. The connectivity check comes last, so offline users still get local feedback.
        if (!validateInputs()) {
            return;
        }

        if (!hasUnsavedChanges()) {
            Toast.makeText(getContext(), R.string.no_changes, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!UserProfileHelper.ensureOnline(getContext())) {
            return;
        }

        // Trimmed values are handed to the controller, matching the trimming used for change
        // detection and validation.
        profileController.setUsername(binding.nickname.getText().toString().trim());
        profileController.setEmail(binding.email.getText().toString().trim());

        showProgress();
        profileController.updateAccount().observe(getViewLifecycleOwner(),
                this::onUpdateResult);
    }

    /**
     * Handles the result of the user update operation and displays a success or error message.
     */
    private void onUpdateResult(StatusResult loginResult) {

        // Intermediate states are ignored, and the loading indicator stays up until the update
        // finishes.
        if (loginResult.isFinished()) {

            hideProgress();

            if (loginResult.isCompleted()) {
                // Success
                Toast.makeText(getContext(), R.string.update_successful, Toast.LENGTH_SHORT).show();
                originalUsername = profileController.getUsername();
                originalEmail = profileController.getEmail();
                resetChangeFlags();
            } else {
                UserProfileHelper.showLoginError(getContext(), loginResult, profileController.getUsername(), profileController.getEmail());
            }
        }
    }
    //endregion

    //region Validations

    /**
     * Validates that both username and email fields are present and properly formatted.
     */
    private boolean validateInputs() {

        clearErrors();

        String username = binding.nickname.getText().toString().trim();

        if (StringUtils.isNullOrEmpty(username)) {
            binding.nickname.setError(getString(R.string.you_must_enter_a_user_name));
            binding.nickname.requestFocus();
            return false;
        }

        String email = binding.email.getText().toString().trim();

        if (StringUtils.isNullOrEmpty(email)) {
            binding.email.setError(getString(R.string.please_enter_your_email_address));
            binding.email.requestFocus();
            return false;
        }

        // Requires the whole trimmed string to match the platform email pattern, not just a part
        // of it.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.email.setError(getString(R.string.this_email_address_is_invalid));
            binding.email.requestFocus();
            return false;
        }

        return true;
    }
    //endregion

    //region Clear Errors

    /**
     * Clears any error states from input fields.
     **/
    private void clearErrors() {
        // The same layouts are cleared here that the availability checks set errors on.
        binding.usernameLayout.setError(null);   // clear the red error text
        binding.emailLayout.setError(null);
    }
    //endregion

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        // Pending availability checks would touch the released binding
        mainHandler.removeCallbacks(checkUsernameRunnable);
        mainHandler.removeCallbacks(checkEmailRunnable);
    }

    //region Validation Helpers

    /**
     * Checks if either the username or the email address has changed from the original values.
     *
     * @return true if any field has been modified, false otherwise.
     */
    private boolean hasUnsavedChanges() {
        return emailChanged || usernameChanged;
    }

    /**
     * Clears any drawable icon and error messages from the given EditText and its layout.
     *
     * @param field The EditText field.
     * @param layout The TextInputLayout that wraps the field.
     */
    private void clearFieldError(TextInputLayout layout, EditText field) {
        layout.setError(null);
        // Passing null for every position removes any check mark set by showValidIcon.
        field.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Shows a green check mark icon at the end of the input field, indicating valid input.
     *
     * @param field The EditText to be annotated with the check mark.
     */
    private void showValidIcon(EditText field) {
        Drawable d = getResources().getDrawable(R.drawable.ic_check_green);
        // setCompoundDrawables draws with the drawable's own bounds. Without setBounds the icon
        // would have zero size and stay invisible.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        field.setCompoundDrawables(null, null, d, null);
    }

    /**
     * Updates the visibility of Save and Cancel buttons based on the validity of username and email input.
     * Buttons are shown only if changes are present and valid.
     */
    private void updateSaveVisibility() {

        // Username logic: must be modified AND available to show the bar
        boolean validUsername = usernameChanged && (usernameAvailable == null || usernameAvailable);

        // Email logic: must be modified AND available to show the bar
        boolean validEmail = emailChanged && (emailAvailable == null || emailAvailable);

        // If neither has a valid (modified + available) state, hide
        if (!validUsername && !validEmail) {
            binding.saveCancelButtonsLayout.setVisibility(View.GONE);
        } else {
            // At least one field is changed into a “valid” state,
            // so show the Save/Cancel bar.
            binding.saveCancelButtonsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initiates an asynchronous check to determine whether the given username is available.
     * Observes the result and updates the UI accordingly.
     *
     * @param username The username to be verified.
     */
    private void checkUsernameAvailable(String username) {

        binding.checkNickName.setVisibility(View.VISIBLE);
        // The lambda captures the username being checked, so the result handler can tell stale
        // replies from current ones.
        profileController.getAccountManager().isUsernameAvailable(username)
                .observe(this, available -> onUsernameAvailabilityResult(username, available));
    }

    /**
     * Handles the result of a username availability check.
     * If the username is available, shows a green check mark; otherwise, displays an error.
     *
     * @param usernameToCheck The username queried during the availability check.
     * @param available       True if the username is available; false otherwise.
     */
    private void onUsernameAvailabilityResult(String usernameToCheck, Boolean available) {

        // If this result doesn’t correspond to the current pendingUsername, ignore it:
        if (!usernameToCheck.equals(pendingUsername)) {
            return;
        }

        // Record the result of the check.
        usernameAvailable = available;
        binding.checkNickName.setVisibility(View.GONE);

        if (available) {
            showValidIcon(binding.nickname);
        } else {
            clearFieldError(binding.usernameLayout, binding.nickname);
            binding.usernameLayout.setError(getString(R.string.username_taken));
        }

        updateSaveVisibility();
    }

    /**
     * Initiates an asynchronous check to determine whether the given email is available.
     * Observes the result and updates the UI accordingly.
     *
     * @param email The email address to be verified.
     */
    private void checkEmailAvailable(String email) {

        binding.checkEmail.setVisibility(View.VISIBLE);
        // The lambda captures the address being checked, for the stale-result test in
        // onEmailAvailabilityResult.
        profileController.getAccountManager().isEmailAvailable(email)
                .observe(this, available -> onEmailAvailabilityResult(email, available));
    }

    /**
     * Handles the result of an email availability check.
     * If the email is available, shows a green check mark; otherwise, displays an error.
     *
     * @param emailToCheck The email address queried during the availability check.
     * @param available    True if the email is available; false otherwise.
     */
    private void onEmailAvailabilityResult(String emailToCheck, Boolean available) {

        // If this result doesn’t correspond to the current pendingEmail, ignore it:
        if (!emailToCheck.equals(pendingEmail)) {
            return;
        }

        // A result is stored only for the address that is still pending.
        emailAvailable = available;
        binding.checkEmail.setVisibility(View.GONE);

        if (available) {
            showValidIcon(binding.email);
        } else {
            clearFieldError(binding.emailLayout, binding.email);
            binding.emailLayout.setError(getString(R.string.email_already_registered));
        }

        updateSaveVisibility();
    }

    /**
     * Resets internal change flags and updates the Save/Cancel bar.
     * Used after a successful save.
     */
    private void resetChangeFlags() {
        emailChanged = false;
        usernameChanged = false;
        updateSaveVisibility();
    }

    private boolean isValidEmail(String u) {
        return !StringUtils.isNullOrEmpty(u) && Patterns.EMAIL_ADDRESS.matcher(u).matches();
    }
    //endregion
}
