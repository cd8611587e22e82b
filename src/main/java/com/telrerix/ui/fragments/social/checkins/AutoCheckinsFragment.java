/*
 * Settings screen for recurring check-ins. It copies the shared RecurringCheckinController's state
 * into the bound widgets and keeps a live preview of the message. It writes the widgets back to
 * the controller only when the Save menu item is pressed. hasChanges compares each edited widget
 * with the controller's current values: Save uses it to skip writing, and back-press uses it to
 * decide whether to ask before discarding. The binding exists only between onCreateContentView and
 * onDestroyView, so bindViews and every handler that touches it must run inside that window.
 */
package com.telrerix.ui.fragments.social.checkins;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.telrerix.R;

import app.databinding.AutoCheckinsBinding;

import app.util.KeyboardUtils;
import app.util.StringUtils;

import app.dialog.DialogUtils;

import app.di.AppContainer;

import com.telrerix.internals.social.recurring.RecurringCheckinController;

import base.BaseFragment;

public class AutoCheckinsFragment extends BaseFragment {

    /**
     * Fetched once from the app container in the constructor; it holds the saved values that the
     * screen edits and compares against.
     */
    private RecurringCheckinController recurringSettings;


    /**
     * Set in onCreateContentView and cleared in onDestroyView, so it is null outside that span.
     */
    private AutoCheckinsBinding binding;

    public AutoCheckinsFragment() {
        setLayoutResource(R.layout.fragment_auto_checkins);
        // Resolved at construction, so the app container must be set up before this fragment is
        // created.
        this.recurringSettings = AppContainer.getInstance()
                .getRecurringController();
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.auto_checkins);
        getToolbarController().setBackButtonVisible(true);
        getToolbarController().setNavigationMode(2, false, false);
        // The drawer is disabled here and enabled again in onDestroyView.
        getDrawerController().setEnabled(false);
    }

    @Override
    protected void bindViews(ViewGroup view) {
        // loadSettings runs first so the frequency status text is already built from the saved
        // type and value before the rest of the screen is filled.
        loadSettings();

        binding.recurringOnOff.setChecked(recurringSettings.isEnabled());
        binding.noMovementOption.setChecked(recurringSettings.isSkipDistanceThreshold());
        // Called by hand because the switch listener is attached only below, so the setChecked
        // call above does not reach onRecurringToggled.
        updateFrequencyVisibility();

        binding.checkinPreview.setUser(AppContainer.getInstance().getAccountManager().getUserProfile());

        binding.recurringOnOff.setOnCheckedChangeListener((btn, b) -> this.onRecurringToggled(btn, b));
        binding.frequencyOption.setResultListener(() -> this.updateFrequencyStatus());

        binding.checkinMessage.setOnFocusChangeListener((v, hasFocus) -> onMessageFocusChanged(v, hasFocus));

        // The text is set before the TextWatcher is added, so this first value does not pass
        // through onMessageChanged; the preview is seeded directly on the next line instead.
        binding.checkinMessage.setText(recurringSettings.getMessage());
        binding.checkinPreview.setMessage(recurringSettings.getMessage());

        binding.checkinMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's whole current text rather than the changed slice, so the
                // preview always mirrors the full message.
                AutoCheckinsFragment.this.onMessageChanged(binding.checkinMessage.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle bundle)
    {
        // Inflated with the fragment's own inflater and not attached to the passed container; the
        // returned root becomes the content view.
        binding = AutoCheckinsBinding.inflate(getLayoutInflater());

        return binding.getRoot();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the value onMenuItemSelected tests for to trigger a save.
        MenuItem item = menu.add(Menu.NONE, 0, 0, R.string.save);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
                MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            // Save writes the settings, refreshes the status text, then leaves the screen.
            saveSettings();
            updateFrequencyStatus();
            getNavigator().goBack();
            return true;
        }

        return false;
    }

    @Override
    public boolean onBackPressed() {
        // With nothing edited, returning false lets the default back handling proceed; otherwise
        // true consumes the press while the confirm dialog decides.
        if (!hasChanges()) return false;

        DialogUtils.showConfirmDialog(getHostActivity(),
                null,
                getString(R.string.cancel_without_save),
                getString(R.string.yes),
                getString(R.string.no), (b) -> this.onDiscardConfirmed(b));
        KeyboardUtils.hideKeyboard(getContext(), binding.checkinMessage.getWindowToken());
        return true;
    }

    public static AutoCheckinsFragment newInstance() {
        return new AutoCheckinsFragment();
    }

    /**
     * Builds the frequency label, the number and a plural unit: type 0 uses the hours plural and
     * type 1 the days plural, with the value picking the plural form. For example, value 3 with
     * type 1 gives the label, "3" and the days form for 3. Any other type leaves valueText null,
     * and Java string concatenation then appends the text null.
     */
    private void updateFrequencyStatus() {
        String valueText = null;
        switch(binding.frequencyOption.getFrequencyType()) {
            case 0:
                valueText = getResources().getQuantityString(R.plurals.hours,
                        binding.frequencyOption.getFrequencyValue());
                break;
            case 1:
                valueText = getResources().getQuantityString(R.plurals.days,
                        binding.frequencyOption.getFrequencyValue());
                break;
        }

        String status = getString(R.string.frequency_value) + " " +
                binding.frequencyOption.getFrequencyValue() + " " +
                valueText;

        binding.frequencyOption.setStatusText(status);
    }

    private void updateFrequencyVisibility() {
        if (binding.recurringOnOff.isChecked()) {
            binding.recurringOptionsLayout.setVisibility(View.VISIBLE);
        }
        else {
            binding.recurringOptionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies every widget into the controller only when something differs. The message is taken
     * from the preview rather than the edit field; the two match because every text change is
     * pushed to the preview. applyFrequencyChange comes after the setters so it sees the new type
     * and value.
     */
    private void saveSettings() {
        if (!hasChanges()) return;

        recurringSettings.setMessage(binding.checkinPreview.getMessage());
        recurringSettings.setFrequencyType(binding.frequencyOption.getFrequencyType());
        recurringSettings.setFrequencyValue(binding.frequencyOption.getFrequencyValue());
        recurringSettings.setSkipDistanceThreshold(binding.noMovementOption.isChecked());
        recurringSettings.applyFrequencyChange();

        // isEnabled still reports the old state at this point, so start runs only when switching
        // on and stop only when switching off.
        if (binding.recurringOnOff.isChecked() != recurringSettings.isEnabled()) {
            if (binding.recurringOnOff.isChecked()) {
                recurringSettings.start();
            }
            else {
                recurringSettings.stop();
            }
        }
    }

    private void loadSettings() {
        binding.frequencyOption.setFrequencyType(recurringSettings.getFrequencyType());
        binding.frequencyOption.setFrequencyValue(recurringSettings.getFrequencyValue());
        updateFrequencyStatus();
    }

    /**
     * True when the enabled state, frequency type, frequency value or no-movement flag differs, or
     * when the message differs. A null or empty saved message counts as changed only if the field
     * is non-empty; otherwise the strings must be equal. For example, saved null with an empty
     * field is no change, while saved "Hi" with an empty field is a change.
     */
    private boolean hasChanges() {
        return recurringSettings.isEnabled() != binding.recurringOnOff.isChecked() ||
                recurringSettings.getFrequencyType() != binding.frequencyOption.getFrequencyType() ||
                recurringSettings.getFrequencyValue() != binding.frequencyOption.getFrequencyValue() ||
                recurringSettings.isSkipDistanceThreshold() != binding.noMovementOption.isChecked() ||
                // Text comparison
                (StringUtils.isNullOrEmpty(recurringSettings.getMessage()) &&
                        !StringUtils.isNullOrEmpty(binding.checkinMessage.getText().toString())) ||
                (!StringUtils.isNullOrEmpty(recurringSettings.getMessage()) &&
                        !recurringSettings.getMessage().equals(binding.checkinMessage.getText().toString()));
    }

    /**
     * b is the dialog's confirm choice; only a yes leaves the screen, and nothing is saved.
     */
    private void onDiscardConfirmed(boolean b) {
        if (b) getNavigator().goBack();
    }

    private void onRecurringToggled(CompoundButton btn, boolean b) {
        updateFrequencyVisibility();
    }

    /**
     * Undoes the toolbar and bottom-bar changes from setupToolbar. The binding is cleared
     * after super so no views are held past destruction.
     */
    @Override
    public void onDestroyView() {
        getToolbarController().setBackButtonVisible(false);
        getDrawerController().setEnabled(true);
        super.onDestroyView();
        binding = null;
    }

    private void onMessageFocusChanged(View v, boolean hasFocus) {
        // Losing focus hides the keyboard tied to the message field's window.
        if (!hasFocus) {
            KeyboardUtils.hideKeyboard(getContext(), binding.checkinMessage.getWindowToken());
        }
    }

    /**
     * Package-private; the TextWatcher calls it on every text change.
     */
    void onMessageChanged(String message) {
        binding.checkinPreview.setMessage(message);
    }
}
