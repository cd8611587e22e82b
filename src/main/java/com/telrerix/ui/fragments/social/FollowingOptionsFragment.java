/*
 * Shows and edits the options for one followed hiker: a notification switch, a show-on-map switch,
 * a checkin-history mode picked from a radio group, and an optional from/to date range. bindViews
 * unwraps the hiker from the "User" argument and wires the listeners. It then seeds the controls
 * with isUpdating set, so the change callbacks fired by programmatic setChecked/check calls do not
 * write anything back. Later user edits go through the toggle, radio and date-picker callbacks
 * into the UserHiker and SocialManager. saveAndRefresh persists the settings, relabels the range,
 * reloads the checkin count and may post FollowingChangedEvent. Unfollowing needs a confirmation
 * dialog before removeRelationLive runs and the screen navigates back.
 */
package com.telrerix.ui.fragments.social;

import app.social.CheckinList;
import app.social.SocialManager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.telrerix.R;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.UserHiker;
import com.telrerix.internals.model.UserSource;
import base.BaseFragment;
import app.dialog.DialogUtils;
import com.telrerix.ui.fragments.social.checkins.DatePickerHelper;

import app.account.StatusResult;
import app.databinding.FollowingOptionsBinding;
import app.di.AppContainer;
import events.FollowingChangedEvent;
import app.util.StringUtils;
import app.util.UnitFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.parceler.Parcels;

public class FollowingOptionsFragment extends BaseFragment {

    /**
     * Callback run by onDoneClicked right after navigating back; supplied through setListener.
     */
    interface DismissListener {

        void onDismiss();
    }

    private SocialManager manager;

    private FollowingOptionsBinding binding;

    private UserHiker user;

    /**
     * True while controls are being filled from stored settings; every change handler checks it
     * and skips saving, so seeding the UI is never treated as a user edit.
     */
    private boolean isUpdating;
    private DismissListener listener;

    private DatePickerHelper dateRangePicker;

    /**
     * Stops a second date picker opening while one is showing; set just before showDatePicker and
     * cleared by both result callbacks, whether or not a date was chosen.
     */
    private boolean isPickingDate;

    @Override
    protected void setupToolbar() {
        setTitle(user.getUserInfo().getFinalName() + " " + getString(R.string.settings));
        getToolbarController().setBackButtonVisible(true);
        getToolbarController().configure(true, false, false);
        getDrawerController().setEnabled(false);
    }

    /**
     * Result of the unfollow request: the status description is shown only when the request did
     * not complete and the description is non-empty; the screen goes back in every case.
     */
    private void onFollowChanged(StatusResult status) {
        hideProgress();

        if (!status.isCompleted() && !StringUtils.isNullOrEmpty(status.getDescription())) {
            DialogUtils.showMessage(getContext(), status.getDescription());
        }

        getNavigator().goBack();
    }

    private void onUnfollowConfirmed(boolean isConfirmed) {
        if (isConfirmed) {
            showProgress();
            // Observed with the fragment as lifecycle owner, so the result is delivered only while
            // the fragment is active.
            manager.removeRelationLive(user, false).observe(this, this::onFollowChanged);
        }
    }

    private void onNotificationsToggled(CompoundButton view, boolean isChecked) {
        if (!isUpdating) {
            saveNotificationSetting();
        }
    }

    /**
     * updateVisibility runs before the isUpdating check so the history section follows the switch
     * even during seeding; only user changes store isShowCheckins, resend the notification setting
     * and broadcast FollowingChangedEvent.
     */
    private void onShowCheckinsToggled(CompoundButton view, boolean isChecked) {
        updateVisibility();

        if (!isUpdating) {
            user.setShowCheckins(binding.showOnMapSwitcher.isChecked());
            user.saveSettings();
            saveNotificationSetting();

            AppContainer.getInstance().getEventBus().post(new FollowingChangedEvent());
        }
    }

    private void onDoneClicked(View view) {
        getNavigator().goBack();
        listener.onDismiss();
    }

    private void onUnfollowClicked(View view) {
        confirmUnfollow();
    }

    private void onCloseClicked(View view) {
        closeOptions();
    }

    private void onFromDateClicked(View view) {
        showFromDatePicker();
    }

    private void onToDateClicked(View view) {
        showToDatePicker();
    }

    private void onCheckinsLoaded(CheckinList checkins) {
        hideProgress();
        updateCheckinCountTitle(checkins.size());
    }

    public FollowingOptionsFragment() {
        setLayoutResource(R.layout.fragment_following_options);
        this.manager = AppContainer.getInstance().getSocialManager();
    }

    public static FollowingOptionsFragment newInstance(UserSource user) {
        FollowingOptionsFragment fragment = new FollowingOptionsFragment();
        Bundle args = new Bundle();
        args.putParcelable("User", Parcels.wrap(user));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps the checked radio id to the history flag: last checkin turns history off, while custom
     * and all turn it on; all also clears both range ends so no bound remains.
     */
    private void onHistoryModeChanged(int checkedId) {
        if (isUpdating) {
            return;
        }

        if (checkedId == binding.lastCheckin.getId()) {
            manager.setShowCheckinsHistory(user, false, true);
        } else if (checkedId == binding.customCheckins.getId()) {
            manager.setShowCheckinsHistory(user, true, true);
        } else if (checkedId == binding.allCheckins.getId()) {
            clearFromDate();
            clearToDate();
            manager.setShowCheckinsHistory(user, true, true);
        }

        updateVisibility();
    }

    /**
     * Shared tail of range edits: saves, refreshes the from/to labels and the checkin count; the
     * event is posted only when isChanged, so clearFromDate and clearToDate (false) stay silent
     * while picker results (true) notify listeners.
     */
    private void saveAndRefresh(boolean isChanged) {
        updateDateLabels();

        user.saveSettings();

        updateDateLabels();
        loadCheckinCount();

        if (isChanged) {
            AppContainer.getInstance().getEventBus().post(new FollowingChangedEvent());
        }
    }

    /**
     * The picker opens on prevSelected if set, else defSelected, else today; minDate and maxDate
     * are handed to DatePickerHelper unchanged, and the helper is kept in dateRangePicker.
     */
    private void showDatePicker(Date prevSelected, Date defSelected, Date minDate, Date maxDate, DatePickerHelper.OnDateResultListener listener) {
        final Calendar calendar = Calendar.getInstance();
        if (prevSelected != null) {
            calendar.setTime(prevSelected);
        } else if (defSelected != null) {
            calendar.setTime(defSelected);
        }

        dateRangePicker = new DatePickerHelper(getContext());
        dateRangePicker.show(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                minDate,
                maxDate,
                listener
        );
    }

    /**
     * Uses the cached list when the manager reports it fresh; otherwise shows progress and waits
     * for the live result, observed with the view lifecycle so delivery stops once the view is
     * destroyed.
     */
    private void loadCheckinCount() {
        if (manager.isCheckinsFresh(user)) {
            updateCheckinCountTitle(manager.getCheckinsForHiker(user).size());
        } else {
            showProgress();
            manager.getCheckinsForHikerLive(user).observe(getViewLifecycleOwner(), this::onCheckinsLoaded);
        }
    }

    /**
     * The count is appended in parentheses, e.g. 3 gives the settings title followed by " (3)"; a
     * count of 0 disables the row and greys its title, any other count re-enables it.
     */
    private void updateCheckinCountTitle(int count) {
        String title = getString(R.string.show_checkins_settings) + " (" + count + ")";
        binding.viewCheckins.setTitle(title);

        if (count == 0) {
            binding.viewCheckins.setEnabled(false);
            binding.viewCheckins.setTitleColor(getResources().getColor(R.color.textColorDisabled));
        } else {
            binding.viewCheckins.setEnabled(true);
            binding.viewCheckins.setTitleColor(getResources().getColor(R.color.textColorNormal));
        }
    }

    /**
     * Only the custom option shows the date-range rows; if no radio button is checked, their
     * visibility is left as it was. The whole history section is visible only while the map switch
     * is on.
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
            binding.checkinHistorySettings.setVisibility(View.VISIBLE);
        } else {
            binding.checkinHistorySettings.setVisibility(View.GONE);
        }
    }

    /**
     * Seeds both switches from the stored flags with isUpdating set, so their change callbacks
     * skip saving.
     */
    private void bindSettings() {
        isUpdating = true;
        try {
            // user custom settings
            binding.receiveNotificationsSwitcher.setChecked(user.isEnabledNotifications);
            binding.showOnMapSwitcher.setChecked(user.isShowCheckins);

            updateDateLabels();

            updateVisibility();
        } finally {
            isUpdating = false;
        }
    }

    /**
     * A null start shows the "first checkin" text and a null end shows the "most recent checkin"
     * text; set ends are shown through formatDateShort.
     */
    private void updateDateLabels() {
        Date nullDate = new Date();

        if (user.getCheckinsDateRangeFrom() == null) {
            binding.fromTimeRangeSubtitle.setText(R.string.first_checkin);
        } else {
            binding.fromTimeRangeSubtitle.setText(UnitFormatter.formatDateShort(user.getCheckinsDateRangeFrom()));
        }

        if (user.getCheckinsDateRangeTo() == null || user.getCheckinsDateRangeTo() == nullDate) {
            binding.toTimeRangeSubtitle.setText(R.string.most_recent_checkin);
        } else {
            binding.toTimeRangeSubtitle.setText(UnitFormatter.formatDateShort(user.getCheckinsDateRangeTo()));
        }
    }

    /**
     * Sends the switch's current state to the manager; the guard also covers callers that skip
     * their own isUpdating check.
     */
    private void saveNotificationSetting() {
        if (isUpdating) {
            return;
        }

        boolean isNotifyChecked = binding.receiveNotificationsSwitcher.isChecked();
        manager.setHikerNotifications(user, isNotifyChecked);
    }

    /*
     * Local implementation
     */

    private Date toDate(int year, int month, int day) {
        // Only year, month (0-based, as Calendar expects) and day are replaced, so the result
        // keeps the current time of day; picking a day at 14:05 local time yields that day at
        // 14:05.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        return calendar.getTime();
    }

    private void onFromDateSelected(boolean isSet, int y, int m, int d) {
        // Cleared before the isSet check, so cancelling the picker also allows a new one to open.
        isPickingDate = false;
        if (isSet) {
            // the start of the picked day, so that day's earlier check-ins stay in the range
            Date date = new GregorianCalendar(y, m, d).getTime();
            user.setCheckinsDateRangeFrom(date);
            saveAndRefresh(true);
        }
    }

    private void onToDateSelected(boolean isSet, int y, int m, int d) {
        // Cleared even on cancel so the end picker can be reopened.
        isPickingDate = false;
        if (isSet) {
            Date date = toDate(y, m, d);
            Calendar now = Calendar.getInstance();
            // A chosen day from today on is stored as null, making the range open-ended toward the
            // most recent checkin.
            if (date != null && !date.before(new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE)).getTime())) {
                date = null;
            }
            // A null end is shown as "most recent checkin", and checkCheckinFilter counts it as
            // unbounded.
            user.setCheckinsDateRangeTo(date);
            saveAndRefresh(true);
        }
    }

    /**
     * Selects the radio button that matches the stored settings: history off gives last checkin,
     * history on with neither bound gives all, and any bound gives custom. Checking a button fires
     * onHistoryModeChanged, which saves nothing only while isUpdating is true.
     */
    void checkCheckinFilter() {
        if (user.isShowCheckinsHistory() == false) {
            binding.historyRadioGroup.check(R.id.lastCheckin);
        } else {
            Date from = user.getCheckinsDateRangeFrom();
            Date to = user.getCheckinsDateRangeTo();

            if (from == null && to == null) {
                binding.historyRadioGroup.check(R.id.allCheckins);
            } else {
                binding.historyRadioGroup.check(R.id.customCheckins);
            }
        }
    }

    void clearFromDate() {
        // Saves only when a start is set, so clearing an empty end does no work; passes false so
        // no event is posted.
        if (user.getCheckinsDateRangeFrom() != null) {
            user.setCheckinsDateRangeFrom(null);
            saveAndRefresh(false);
        }
    }

    void clearToDate() {
        // Same rule as clearFromDate, for the end of the range.
        if (user.getCheckinsDateRangeTo() != null) {
            user.setCheckinsDateRangeTo(null);
            saveAndRefresh(false);
        }
    }

    /**
     * Names the hiker in the question; the choice reaches onUnfollowConfirmed, and only a
     * confirmation starts the request.
     */
    void confirmUnfollow() {
        Context ctx = getContext();
        DialogUtils.showConfirmDialog(ctx,
                null,
                ctx.getString(R.string.unfollow_confirm, user.getUserInfo().getFinalName()),
                ctx.getString(R.string.unfollow),
                ctx.getString(R.string.cancel),
                this::onUnfollowConfirmed
        );
    }

    void closeOptions() {
        getNavigator().goBack();
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    void showFromDatePicker() {
        if (isPickingDate) {
            return;
        }

        Date limitDate = null;

        // For an unset start, the picker defaults to the creation date of the last checkin in the
        // cached list; a set start is used directly. The current end caps the selectable days.
        if (user.getCheckinsDateRangeFrom() == null) {
            ArrayList<Checkin> rows = manager.getCheckinsForHiker(user);
            if (rows.size() > 0) {
                limitDate = rows.get(rows.size() - 1).getDateCreated();
            }
        }

        isPickingDate = true;
        showDatePicker(
                user.getCheckinsDateRangeFrom(),
                limitDate,
                null,
                user.getCheckinsDateRangeTo(),
                this::onFromDateSelected
        );
    }

    void showToDatePicker() {
        if (isPickingDate) {
            return;
        }

        isPickingDate = true;
        // The end picker starts at the current end, or today when it is null, cannot go before the
        // current start and has no upper bound.
        showDatePicker(
                user.getCheckinsDateRangeTo(),
                null,
                user.getCheckinsDateRangeFrom(),
                null,
                this::onToDateSelected
        );
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FollowingOptionsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup rootView) {
        // Without arguments the hiker stays null and the screen closes just below.
        if (getArguments() != null) {
            user = (UserHiker) Parcels.unwrap(getArguments().getParcelable("User"));
        }

        if (user == null) {
            getNavigator().goBack();
            return;
        }

        binding.viewProfileButtonLabel.setText(getString(R.string.view_user_profile, user.getUserInfo().getFinalName()));
        binding.showOnMapDescription.setText(getString(R.string.show_location_on_map_info, user.getUserInfo().getFinalName()));
        binding.receiveNotificationsDescription.setText(getString(R.string.receive_checkin_notifications_info, user.getUserInfo().getFinalName()));
        binding.checkinHistoryDescription.setText(getString(R.string.hiker_options_time_range_info, user.getUserInfo().getFinalName()));

        binding.historyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup buttonView, int checkedId) {
                onHistoryModeChanged(checkedId);
            }
        });
        binding.receiveNotificationsSwitcher.setOnCheckedChangeListener(this::onNotificationsToggled);
        binding.showOnMapSwitcher.setOnCheckedChangeListener(this::onShowCheckinsToggled);
        binding.viewCheckins.setOnClickListener(this::onDoneClicked);

        // Seeding runs with isUpdating set, so checking the radio button and switches triggers no
        // saves; the click listeners below are attached only after seeding.
        isUpdating = true;
        try {
            checkCheckinFilter();
            bindSettings();
            loadCheckinCount();
        } finally {
            isUpdating = false;
        }

        binding.unfollowLink.setOnClickListener(this::onUnfollowClicked);
        binding.viewProfileButton.setOnClickListener(this::onCloseClicked);
        binding.fromTimeRangeButton.setOnClickListener(this::onFromDateClicked);
        binding.toTimeRangeButton.setOnClickListener(this::onToDateClicked);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released so the destroyed view hierarchy is not kept alive by the fragment.
        binding = null;
    }
}
