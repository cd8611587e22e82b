/*
 * A settings screen where the user turns the map display of their own checkins on or off and picks
 * which past checkins it covers: only the last one, all of them, or a custom from/to date range.
 * bindViews loads the profile and wires the switch, the radio group and the two date buttons. It
 * then selects the radio option and fills the labels while updatingUi is set, so the listeners
 * ignore those changes. Each date button opens one DatePickerHelper at a time, guarded by
 * pickerOpen. A picked or cleared date is written to the profile and saved through saveAndNotify,
 * and picks also post a FollowingChangedEvent on the app event bus.
 */
package com.telrerix.ui.fragments.userprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.telrerix.R;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.fragments.social.checkins.DatePickerHelper;

import app.account.AccountManager;
import base.BaseFragment;
import app.databinding.ProfileSocialSettingsBinding;
import app.di.AppContainer;
import events.FollowingChangedEvent;
import app.social.SocialManager;
import app.util.UnitFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Settings for showing the user's checkins on the map and the time range of the checkin history
 */
public class CheckinSettingsFragment extends BaseFragment {
    /**
     * Set in onCreateContentView and set back to null in onDestroyView, so every method that
     * touches a view must run between those two calls.
     */
    private ProfileSocialSettingsBinding binding;

    /**
     * Loaded in bindViews. Every handler reads and writes its range fields, so no handler may run
     * before bindViews.
     */
    private UserProfilePrivate profile;
    private SocialManager checkinsController;
    /**
     * True while the fragment itself sets widget state. onShowCheckinsChanged and onRangeChecked
     * check it so these changes are not saved back as user edits.
     */
    private boolean updatingUi;
    private AccountManager profileManager;
    private DatePickerHelper checkinsDatePicker;
    /**
     * Set just before a picker is shown and cleared in onFromDateSet or onToDateSet, so a second
     * tap on either date button while a dialog is up does nothing.
     */
    private boolean pickerOpen;

    /**
     * Both services come from AppContainer at construction, before any view exists.
     */
    public CheckinSettingsFragment() {
        setLayoutResource(R.layout.fragment_profile_social_settings);

        checkinsController = AppContainer.getInstance().getSocialManager();
        profileManager = AppContainer.getInstance().getAccountManager();
    }

    /**
     * Labels are refreshed before the save so the new range shows at once. Callers pass true after
     * picking a date and false after clearing one, so only picks post a FollowingChangedEvent.
     */
    private void saveAndNotify(boolean notify) {
        // Show freshly set date range
        updateDateLabels();

        // Save the profile settings
        profile.saveSettings();

        if (notify) {
            AppContainer.getInstance().getEventBus().post(new FollowingChangedEvent());
        }
    }

    /**
     * selectedDate wins over defaultDate. With both null the picker opens on today, because
     * Calendar.getInstance() starts at the current time. Calendar.MONTH is zero-based, and the
     * callbacks rebuild dates with calendar calls that take the same zero-based month.
     */
    private void showDatePicker(Date selectedDate, Date defaultDate, Date minDate, Date maxDate, DatePickerHelper.OnDateResultListener onDateSelected) {
        Calendar calendar = Calendar.getInstance();
        if (selectedDate != null) {
            // Load the selected date or the default date
            calendar.setTime(selectedDate);
        } else if (defaultDate != null) {
            calendar.setTime(defaultDate);
        }


        // A new helper is built for each showing, and the field keeps only the latest one.
        checkinsDatePicker = new DatePickerHelper(getContext());
        checkinsDatePicker.show(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), minDate, maxDate, onDateSelected);
    }

    /**
     * The range layout is visible only for the custom option. If no radio button is checked, its
     * visibility is left as it was.
     */
    private void updateVisibility() {
        if (binding.lastCheckin.isChecked()) {
            binding.customPeriodLayout.setVisibility(View.GONE);
        } else if (binding.customCheckins.isChecked()) {
            binding.customPeriodLayout.setVisibility(View.VISIBLE);
        } else if (binding.allCheckins.isChecked()) {
            binding.customPeriodLayout.setVisibility(View.GONE);
        }

        if (binding.showOnMapSwitcher.isChecked()) {
            // Show historical settings
            binding.checkinHistorySettings.setVisibility(View.VISIBLE);
        } else {
            // Hide historical settings
            binding.checkinHistorySettings.setVisibility(View.GONE);
        }
    }

    /**
     * The finally block clears updatingUi even if a step throws. setChecked fires
     * onShowCheckinsChanged, which then only updates visibility.
     */
    private void refreshUi() {
        try {
            updatingUi = true;

            binding.showOnMapSwitcher.setChecked(profile.isShowCheckins());

            // Updates labels for time range
            updateDateLabels();

            // Shows/hides the range and history settings
            updateVisibility();
        } finally {
            updatingUi = false;
        }
    }

    /**
     * A null start shows the first-checkin text and a null end shows the most-recent text.
     * onToDateSet stores null for any end from today on, so such an end also shows the most-recent
     * text.
     */
    private void updateDateLabels() {
        Date dateNow = new Date();

        if (profile.getCheckinsDateRangeFrom() == null) {
            binding.fromTimeRangeSubtitle.setText(R.string.first_checkin);
        } else {
            binding.fromTimeRangeSubtitle.setText(UnitFormatter.formatDateShort(profile.getCheckinsDateRangeFrom()));
        }

        if (profile.getCheckinsDateRangeTo() == null || profile.getCheckinsDateRangeTo() == dateNow) {
            binding.toTimeRangeSubtitle.setText(R.string.most_recent_checkin);
        } else {
            binding.toTimeRangeSubtitle.setText(UnitFormatter.formatDateShort(profile.getCheckinsDateRangeTo()));
        }
    }

    /**
     * Calendar.getInstance() keeps the current time of day, so the result is the picked day at the
     * present clock time. onFromDateSet instead uses the GregorianCalendar constructor, which
     * gives midnight.
     */
    private Date toDate(int year, int month, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return cal.getTime();
    }

    /**
     * Select the time range option when displayed
     */
    private void selectRangeOption() {
        // With history off, the last-checkin option is chosen. With history on, any set bound
        // chooses custom and no bounds chooses all. For example, a start date with a null end
        // checks customCheckins.
        if (!profile.isShowCheckinsHistory()) {
            binding.historyRadioGroup.check(R.id.lastCheckin);
        } else {
            Date from = profile.getCheckinsDateRangeFrom();
            Date to = profile.getCheckinsDateRangeTo();

            if (from != null || to != null) {
                binding.historyRadioGroup.check(R.id.customCheckins);
            } else {
                binding.historyRadioGroup.check(R.id.allCheckins);
            }
        }
    }

    /**
     * Pick a start date
     */
    void pickFromDate() {
        if (pickerOpen) {
            return;
        }

        // Default to the date of the oldest checkin when no start date is set
        Date defaultDate = null;
        // The default is the creation date of the list's final entry. With an empty list,
        // defaultDate stays null and the picker opens on today.
        if (profile.getCheckinsDateRangeFrom() == null) {
            ArrayList<Checkin> checkins = checkinsController.getCheckinsForHiker(profile);
            if (checkins.size() > 0) {
                defaultDate = checkins.get(checkins.size() - 1).getDateCreated();
            }
        }

        pickerOpen = true;
        // The current end date is passed as the maximum so the start cannot be picked after it.
        // The minimum is null.
        showDatePicker(profile.getCheckinsDateRangeFrom(), defaultDate, null, profile.getCheckinsDateRangeTo(), this::onFromDateSet);
    }

    private void onFromDateSet(boolean isAccepted, int year, int month, int dayOfMonth) {
        // Cleared before the acceptance check so a cancelled dialog also unlocks both buttons.
        pickerOpen = false;
        if (isAccepted) {
            // the start of the picked day, so that day's earlier check-ins stay in the range
            Date date = new GregorianCalendar(year, month, dayOfMonth).getTime();
            profile.setCheckinsDateRangeFrom(date);
            saveAndNotify(true);
        }
    }

    /**
     * Clear the start date
     */
    void clearFromDate() {
        // Saves only when a start date was actually set, and posts no event.
        if (profile.getCheckinsDateRangeFrom() != null) {
            profile.setCheckinsDateRangeFrom(null);
            saveAndNotify(false);
        }
    }

    /**
     * Pick an end date
     */
    void pickToDate() {
        if (pickerOpen) {
            return;
        }

        pickerOpen = true;
        // The current start date is the minimum so the end cannot be picked before it. There is no
        // default date and no maximum.
        showDatePicker(profile.getCheckinsDateRangeTo(), null, profile.getCheckinsDateRangeFrom(), null, this::onToDateSet);
    }

    private void onToDateSet(boolean isAccepted, int year, int month, int dayOfMonth) {
        // Cleared first for the same reason as in onFromDateSet.
        pickerOpen = false;
        if (isAccepted) {
            // Picking today gives today at the current clock time. That is not before today's
            // midnight, so it becomes null, meaning most recent. Picking yesterday is before
            // midnight and is stored.
            Date date = toDate(year, month, dayOfMonth);
            Calendar now = Calendar.getInstance();
            // An end date from today on means the most recent checkin
            if (!date.before(new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE)).getTime())) {
                date = null;
            }
            profile.setCheckinsDateRangeTo(date);
            saveAndNotify(true);
        }
    }

    /**
     * Clear the end date
     */
    void clearToDate() {
        if (profile.getCheckinsDateRangeTo() != null) {
            profile.setCheckinsDateRangeTo(null);
            saveAndNotify(false);
        }
    }

    @Override
    protected void setupToolbar() {
        setTitle(getString(R.string.social_settings));
        getToolbarController().setBackButtonVisible(true);
        getToolbarController().configure(true, false, false);
        getDrawerController().setEnabled(false);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ProfileSocialSettingsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Toggles showing the checkins on the map
     */
    private void onShowCheckinsChanged(CompoundButton buttonView, boolean isChecked) {
        // When updatingUi is set, only the visibility step runs. This save uses profile.save(),
        // not the saveSettings() that the date paths use.
        if (!updatingUi) {
            profile.setShowCheckins(binding.showOnMapSwitcher.isChecked());
            profile.save();

            AppContainer.getInstance().getEventBus().post(new FollowingChangedEvent());
        }

        updateVisibility();
    }

    /**
     * Pick the from date
     */
    private void onPickFromClick(View view) {
        pickFromDate();
    }

    /**
     * Pick the end date
     */
    private void onPickToClick(View view) {
        pickToDate();
    }

    /**
     * Choosing all clears both dates, each saved without an event, and then turns history on. Last
     * turns history off and custom turns it on without touching the dates.
     */
    private void onRangeChecked(int checkedId) {
        if (updatingUi) {
            return;
        }

        if (checkedId == binding.lastCheckin.getId()) {
            checkinsController.setShowCheckinsHistory(profile, false, true);
        } else if (checkedId == binding.customCheckins.getId()) {
            checkinsController.setShowCheckinsHistory(profile, true, true);
        } else if (checkedId == binding.allCheckins.getId()) {
            // Clear all dates
            clearFromDate();
            clearToDate();
            checkinsController.setShowCheckinsHistory(profile, true, true);
        }

        updateVisibility();
    }

    @Override
    protected void bindViews(ViewGroup root) {
        // The profile must be loaded before the listeners are attached and before
        // selectRangeOption reads it.
        profile = profileManager.getUserProfile();

        binding.showOnMapDescription.setText(getString(R.string.show_checkins_on_map_info));
        binding.checkinHistoryDescription.setText(getString(R.string.your_checkins_options_time_range_info));

        binding.historyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onRangeChecked(checkedId);
            }
        });

        binding.showOnMapSwitcher.setOnCheckedChangeListener(this::onShowCheckinsChanged);
        binding.fromTimeRangeButton.setOnClickListener(this::onPickFromClick);
        binding.toTimeRangeButton.setOnClickListener(this::onPickToClick);

        // selectRangeOption runs first so that the updateVisibility call inside refreshUi sees the
        // checked radio button. onRangeChecked returns early here and does not update visibility
        // itself.
        try {
            updatingUi = true;

            selectRangeOption();

            refreshUi();
        } finally {
            updatingUi = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding once the view is gone.
        binding = null;
    }
}
