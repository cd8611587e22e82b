/*
 * A panel that shows the selected user's check-ins. It has a header with avatar, name and time of
 * the latest check-in, a list filled from the data source, and buttons to open a profile or to
 * toggle check-in history on the map. Views are bound in onFinishInflate. setPanelController must
 * run before updateContent, toggleHistory or openCheckins, because those read the controller and
 * the data source it sets. Visibility changes and refresh both lead to updateContent, which
 * scrolls the list to the selected check-in only while the panel is not invisible.
 */
package com.telrerix.ui.fragments.social.checkins;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.command.UserProfileHelper;
import app.databinding.CheckinsPanelViewBinding;
import app.di.AppContainer;
import app.social.CheckinList;
import app.social.SocialManager;
import app.util.UnitFormatter;

import logging.AppLog;

import com.telrerix.R;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.CheckinsSettings;
import com.telrerix.internals.model.UserHiker;
import com.telrerix.ui.fragments.social.PublicProfileFragment;
import com.telrerix.ui.fragments.social.SocialActions;
import com.telrerix.ui.fragments.userprofile.UserProfileRootFragment;

import base.Navigator;

import java.util.Date;

public class CheckinsPanelView extends RelativeLayout implements PopupMenu.OnMenuItemClickListener {

    private CheckinsPanelViewBinding binding;
    private CheckinsPanelController controller;
    private CheckinsDataSource model;
    private LinearLayoutManager layoutManager;
    private CheckinsAdapter adapter;
    /**
     * True while the panel is visible or gone, false while it is invisible; the field starts as
     * false.
     */
    private boolean scrollToLatest;
    private SocialManager checkinService;

    public CheckinsPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        // Binding happens here rather than in the constructor because the child views exist only
        // after inflation has finished.
        binding = CheckinsPanelViewBinding.bind(this);

        checkinService = AppContainer.getInstance().getSocialManager();

        binding.header.setOnClickListener(this::onAddClick);
        binding.list.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getContext());
        binding.list.setLayoutManager(layoutManager);

        // The swipe handle starts invisible; callers turn it on through setExpandingAllowed.
        setExpandingAllowed(false);

        binding.menuButton.setOnClickListener(this::onSecondaryClick);
        binding.viewProfileButton.setOnClickListener(this::onViewAllClick);
        binding.switchHistoryButton.setOnClickListener(this::onHistoryToggleClick);
    }

    private void ensureAdapter() {
        if (adapter == null) {
            adapter = new CheckinsAdapter();
            binding.list.setAdapter(adapter);
        }
    }

    private void onAddClick(View v) {
        controller.expandPanelIfCollapsed();
    }

    private void onSecondaryClick(View v) {
        onUpdate();
    }

    private void onViewAllClick(View v) {
        onViewAllClickAction();
    }

    private void onHistoryToggleClick(View v) {
        toggleHistory();
    }

    private void showCheckins(final CheckinsSettings settings, CheckinList items) {

        // Null or empty results are ignored, so filterCheckins is never given an empty list.
        if (items == null || items.size() <= 0) {
            return;
        }

        SocialActions actions = new SocialActions(this.controller.getListener());

        actions.filterCheckins(settings, items);
    }

    /**
     * After this call, ensureAdapter builds a fresh adapter the next time it runs.
     */
    void clearAdapter() {
        adapter = null;
        binding.list.setAdapter(null);
    }

    // 4 is the collapsed panel state
    public void onVisibilityChanged(int visibility) {
        boolean scrollLatest = visibility != INVISIBLE;

        // Only a change between invisible and not invisible triggers updateContent; repeated calls
        // with the same state do nothing.
        if (scrollLatest == this.scrollToLatest) {
            return;
        }

        this.scrollToLatest = scrollLatest;
        updateContent();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    void onUpdate() {
    }

    void refresh() {
        updateContent();
    }

    void toggleHistory() {
        CheckinsSettings ui = model.getSelectedUser();
        SocialManager checkinService = AppContainer.getInstance().getSocialManager();
        // After this call the flag is read back from ui, so whether history is loaded below
        // depends on the value ui holds then.
        checkinService.setShowCheckinsHistory(ui, !ui.isShowCheckinsHistory(), true);

        controller.hidePanel();
        AppLog.debug("CheckinsPanelView", "hiker.isShowCheckinsHistory(): " + ui.isShowCheckinsHistory());

        if (!ui.isShowCheckinsHistory()) {
            return;
        }

        // The controller's listener is the lifecycle owner, so each new list of check-ins for the
        // user is passed to showCheckins while that owner is active.
        checkinService.getCheckinsForUserLive(ui).observe(controller.getListener(), items -> {
            showCheckins(ui, items);
        });
    }

    void onViewAllClickAction() {
        openCheckins();
    }

    void openCheckins() {
        controller.hidePanel();
        Navigator navigator = controller.getPanelData().getNavigator();
        // A selected UserHiker opens PublicProfileFragment; any other selected user opens
        // UserProfileRootFragment.
        if (model.getSelectedUser() instanceof UserHiker) {
            navigator.push(PublicProfileFragment.newInstance(model.getSelectedUser(), 4));
        } else {
            navigator.push(UserProfileRootFragment.newInstance());
        }
    }

    public void setExpandingAllowed(boolean expandable) {
        if (expandable) {
            binding.swipePickerImageView.setVisibility(View.VISIBLE);
        } else {
            binding.swipePickerImageView.setVisibility(View.INVISIBLE);
        }
    }

    void setListHeight(int height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.list.getLayoutParams();
        lp.height = height;
    }

    public void setPanelController(CheckinsPanelController controller) {

        // Passing the same data source again while an adapter exists changes nothing, so repeated
        // calls do not rebuild the list.
        if (controller.getCheckinsController() == model && adapter != null) {
            return;
        }

        this.controller = controller;
        this.model = controller.getCheckinsController();

        ensureAdapter();
    }

    void updateContent() {
        // Nothing is updated until a check-in is selected, and the header keeps its previous
        // content until then.
        if (model.getSelectedCheckin() == null) {
            return;
        }

        final CheckinsSettings ui = model.getSelectedUser();

        UserProfileHelper.setProfileImage(getContext(), binding.avatarImageView, ui.getUserInfo());
        binding.title.setText(ui.getUserInfo().getFinalName());

        String subtitle = "";

        Checkin lastCheckin = checkinService.getCheckinFor(ui);

        if (lastCheckin != null) {
            Date dateCreated = lastCheckin.getDateCreated();

            if (dateCreated != null) {
                String dateCreatedStr = UnitFormatter.formatTimeAgo(dateCreated);

                // The subtitle stays empty when the user has no latest check-in or that check-in
                // has no date.
                subtitle += getContext().getString(R.string.latest_checkin, dateCreatedStr);
            }
        }

        binding.subTitle.setText(subtitle);

        final Checkin selectedCheckin = model.getSelectedCheckin();

        ensureAdapter();
        adapter.setDataSource(model);

        if (scrollToLatest && selectedCheckin != null) {
            int checkinIndex = adapter.indexOfCheckin(selectedCheckin);
            // A negative index means the selected check-in is not in the adapter, and no scroll is
            // made.
            if (checkinIndex > -1) {
                binding.list.smoothScrollToPosition(checkinIndex);
            }
        }

        // The button label offers the opposite of the current setting.
        if (ui.isShowCheckinsHistory()) {
            binding.switchHistoryButton.setText(R.string.hide_history_on_map);
        } else {
            binding.switchHistoryButton.setText(R.string.show_history_on_map);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return true;
    }
}
