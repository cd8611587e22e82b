/*
 * Shows the signed-in user's own profile page. The header holds the cover, avatar, name, username,
 * bio and public/private label. Below it come the active route's location and rows for check-ins,
 * comments, notes, routes, recorded tracks, waypoints and purchases, each with a count and a
 * backup warning icon. Two controllers work together: profileController, set through
 * setProfileController, supplies account data and navigation, while controller, set through
 * setUserProfileController, supplies feature data, counts, downloads of missing data and refresh
 * notifications. onResume registers refreshCallback, rebinds the header and location, and
 * refreshes the rows.
 */
package com.telrerix.ui.fragments.userprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.fragments.social.checkins.NewCheckinFragment;
import com.telrerix.ui.fragments.store.RootContainerFragment;

import java.util.List;

import app.account.StatusResult;
import app.command.UserProfileHelper;
import app.databinding.PrivateProfileBinding;
import app.di.AppContainer;
import app.dialog.DialogUtils;
import app.trail.CheckinDraft;
import app.util.StringUtils;

public class PrivateProfileFragment extends ProfileBaseFragment {

    private PrivateProfileBinding binding;
    private UserProfileController controller;
    /**
     * Kept as a single instance so the controller receives the same Runnable on every resume.
     */
    private final Runnable refreshCallback = this::refreshFeatureButtons;

    public PrivateProfileFragment() {
        setLayoutResource(R.layout.fragment_profile_private);
    }

    /**
     * Shows progress for the current value straight away, then follows updates until the result
     * finishes.
     */
    private void observeProfile() {
        LiveData<StatusResult> result = profileController.getUserGuides();
        showProgressFor(result.getValue());
        result.observe(getViewLifecycleOwner(), this::onProfileLoaded);
    }

    /**
     * Unfinished results keep updating the progress display.
     */
    private void onProfileLoaded(StatusResult result) {
        if (result.isFinished()) {
            hideProgress();
        } else {
            showProgressFor(result);
        }
    }

    /**
     * First of two confirmations: a yes opens the detailed warning, and that dialog's own
     * confirmation calls onSignOutConfirmed.
     */
    private void onLogoutConfirmed(boolean confirmed) {
        if (confirmed) {
            showSignOutWarning();
        }
    }

    private void onSignOutConfirmed(boolean confirmed) {
        if (confirmed) {
            observeProfile();
        }
    }

    private void onEditProfileClick(View view) {
        editProfile();
    }

    private void onCheckInsClick(View view) {
        openCheckIns();
    }

    private void onMapClick(View view) {
        openMap();
    }

    private void onOfflineMapsClick(View view) {
        openOfflineMaps();
    }

    private void onLogoutClick(View view) {
        confirmLogout();
    }

    private void onAvatarClick(View view) {
        openAvatarEditor();
    }

    private void onSyncClick(View view) {
        openSync();
    }

    private void onStoreClick(View view) {
        openStore();
    }

    private void onPublicInfoClick(View view) {
        showPublicInfo();
    }

    private void onSocialClick(View view) {
        openSocial();
    }

    private void onPhotosClick(View view) {
        openPhotos();
    }

    private void onWaypointsClick(View view) {
        openWaypoints();
    }

    private void onTracksClick(View view) {
        openTracks();
    }

    private void onRoutesClick(View view) {
        openRoutes();
    }

    private void onFirstCheckInClick(View view) {
        openCheckIns();
    }

    /**
     * The message is built in a fixed order, with blank lines between the parts: the warning
     * heading plus the controller's warning text for the user's guides, a not-synced line when
     * logged in, the sign-out info, and finally the confirm question. For example, with empty
     * warning text and no login, the message reads heading, sign-out info, confirm question.
     */
    private void showSignOutWarning() {
        List<Guide> userGuides = profileController.getCustomRoutes();
        boolean loggedIn = profileController.isLoggedIn();
        String msg = profileController.buildSignOutWarning(userGuides);

        if (msg.length() > 0) {
            msg = getString(R.string.warning) + "\n\n" + msg;
        } else {
            msg = getString(R.string.warning);
        }

        if (loggedIn) {
            if (msg.length() > 0) {
                msg += "\n\n";
            }
            msg += getString(R.string.sign_out_warning_not_synced);
        }
        if (msg.length() > 0) {
            msg += "\n\n";
        }
        msg += getString(R.string.sign_out_confirm_info);

        msg += "\n\n" + getString(R.string.common_confirm);
        DialogUtils.showConfirmDialog(getHostActivity(), null, msg, getString(R.string.sign_out), this::onSignOutConfirmed);
    }

    /**
     * Skipped when there is no stored account profile, which leaves the header as it was.
     */
    private void bindProfile() {
        UserProfilePrivate profile = profileController.getAccountManager().getUserProfile();
        if (profile == null) {
            return;
        }
        UserProfileHelper.setCoverImage(binding.coverImageView, profile);
        UserProfileHelper.setProfileImage(getContext(), binding.avatarImageView, profile);

        // An empty or null display name falls back to the username.
        if (StringUtils.isNullOrEmpty(profile.getDisplayName())) {
            binding.displayName.setText(profile.getUserName());
        } else {
            binding.displayName.setText(profile.getDisplayName());
        }
        binding.username.setText(profile.getUserName());
        // An empty bio hides its view rather than showing a blank line.
        if (StringUtils.isNullOrEmpty(profile.getBio())) {
            binding.bio.setVisibility(View.GONE);
        } else {
            binding.bio.setText(profile.getBio());
            binding.bio.setVisibility(View.VISIBLE);
        }
        binding.publicProfile.setText(profile.getPrivacyIsPublic() ? R.string.profile_is_public : R.string.profile_is_private);
    }

    /**
     * This can run from the controller's callback after the view is gone, hence the binding check.
     * Rows whose data is loaded show a count at the end of the title, plus a backup warning icon
     * when the controller reports that data as not empty. Rows not yet loaded get a second title
     * line saying the data is not downloaded. The comments and recorded-tracks rows always show
     * counts.
     */
    private void refreshFeatureButtons() {
        if (binding == null) {
            return;
        }
        int n;

        if (controller.areCheckinsLoaded()) {
            binding.checkinsItem.setTitle(binding.checkinsItem.getFeatureTitle());
            if (controller.isMyCheckinsEmpty()) {
                binding.checkinsItem.setAfterTitleIcon(0);
            } else {
                binding.checkinsItem.setAfterTitleIcon(R.drawable.ic_backup_warning);
            }
            n = controller.getCheckinCount();
            // With zero check-ins the count is cleared and the row offers an action to send the
            // first one; otherwise the action is removed.
            if (n == 0) {
                binding.checkinsItem.setTitleEnd(null);
                binding.checkinsItem.setAction(getString(R.string.send_first_checkin), this::onFirstCheckInClick);
            } else {
                binding.checkinsItem.setTitleEnd(Integer.toString(n));
                binding.checkinsItem.setAction(null, null);
            }
        } else {
            binding.checkinsItem.setTitle(binding.checkinsItem.getFeatureTitle() + "\n(" + getHostActivity().getString(R.string.not_downloaded) + ")");
        }

        n = controller.getCommentCount();
        binding.commentsItem.setTitleEnd(Integer.toString(n));
        if (this.controller.isCheckinsEmpty()) {
            binding.commentsItem.setAfterTitleIcon(0);
        } else {
            binding.commentsItem.setAfterTitleIcon(R.drawable.ic_backup_warning);
        }

        if (controller.areNotesLoaded()) {
            if (controller.isNotesEmpty()) {
                binding.notesItem.setAfterTitleIcon(0);
            } else {
                binding.notesItem.setAfterTitleIcon(R.drawable.ic_backup_warning);
            }
            binding.notesItem.setTitle(binding.notesItem.getFeatureTitle());
            n = controller.getNoteCount();
            binding.notesItem.setTitleEnd(Integer.toString(n));
        } else {
            binding.notesItem.setTitle(binding.notesItem.getFeatureTitle() + "\n(" + getHostActivity().getString(R.string.not_downloaded) + ")");
        }

        if (this.controller.areCustomRoutesLoaded()) {
            if (this.controller.isCustomRoutesEmpty()) {
                binding.routesItem.setAfterTitleIcon(0);
            } else {
                binding.routesItem.setAfterTitleIcon(R.drawable.ic_backup_warning);
            }
            binding.routesItem.setTitle(binding.routesItem.getFeatureTitle());
            n = controller.getCustomRouteCount();
            binding.routesItem.setTitleEnd(Integer.toString(n));
        } else {
            binding.routesItem.setTitle(binding.routesItem.getFeatureTitle() + "\n(" + getHostActivity().getString(R.string.not_downloaded) + ")");
        }

        if (controller.isTracksEmpty()) {
            binding.recordedTracksItem.setAfterTitleIcon(0);
        } else {
            binding.recordedTracksItem.setAfterTitleIcon(R.drawable.ic_backup_warning);
        }
        binding.recordedTracksItem.setTitle(binding.recordedTracksItem.getFeatureTitle());
        n = controller.getTrackCount();
        binding.recordedTracksItem.setTitleEnd(Integer.toString(n));

        if (this.controller.areCustomWaypointsLoaded()) {
            if (this.controller.isCustomWaypointsEmpty()) {
                binding.waypointsItem.setAfterTitleIcon(0);
            } else {
                binding.waypointsItem.setAfterTitleIcon(R.drawable.ic_backup_warning);
            }
            binding.waypointsItem.setTitle(binding.waypointsItem.getFeatureTitle());
            n = controller.getCustomWaypointCount();
            binding.waypointsItem.setTitleEnd(Integer.toString(n));
        } else {
            binding.waypointsItem.setTitle(binding.waypointsItem.getFeatureTitle() + "\n(" + getHostActivity().getString(R.string.not_downloaded) + ")");
        }

        // Hands this fragment to the controller, which loads the purchases count.
        controller.loadStoreCount(this);
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.my_profile);
        getToolbarController().setBackButtonVisible(true);
        getToolbarController().configure(true, false, false);
        getToolbarController().getToolbar().setElevation(0);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PrivateProfileBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Checks that the device is online first; when offline, nothing opens.
     */
    void editProfile() {
        if (UserProfileHelper.ensureOnline(getContext())) {
            profileController.showOverview();
        }
    }

    void openAvatarEditor() {
        profileController.showProfileEditor();
    }

    void openStore() {
        getNavigator().push(new RootContainerFragment());
    }

    @Override
    protected void bindViews(ViewGroup root) {
        // Hides the sign-out row's action image so the row shows only its text.
        binding.signOutItem.setActionImageViewVisible(false);

        binding.editUserProfile.setOnClickListener(this::onEditProfileClick);
        binding.sendCheckin.setOnClickListener(this::onCheckInsClick);
        binding.socialSettings.setOnClickListener(this::onSyncClick);
        binding.changeRouteButton.setOnClickListener(this::onStoreClick);
        binding.publicProfile.setOnClickListener(this::onPublicInfoClick);
        binding.commentsItem.setOnClickListener(this::onSocialClick);
        binding.notesItem.setOnClickListener(this::onPhotosClick);
        binding.waypointsItem.setOnClickListener(this::onWaypointsClick);
        binding.routesItem.setOnClickListener(this::onTracksClick);
        binding.recordedTracksItem.setOnClickListener(this::onRoutesClick);
        binding.myPurchasesItem.setOnClickListener(this::onMapClick);
        binding.checkinsItem.setOnClickListener(this::onOfflineMapsClick);
        binding.signOutItem.setOnClickListener(this::onLogoutClick);
        binding.accountSettingsItem.setOnClickListener(this::onAvatarClick);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Registering the callback on each resume lets controller updates refresh the rows while this
     * screen is showing. The rows are refreshed even when profileController is not set yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (profileController != null) {
            controller.setRefreshCallback(refreshCallback);
            bindProfile();
            bindAccountInfo();
        }
        refreshFeatureButtons();
    }

    void openSync() {
        profileController.showSocialSettings();
    }

    /**
     * Follows the same pattern as openTracks, openWaypoints and openPhotos: if the data is loaded,
     * navigate; otherwise download the missing data and refresh the rows when done. The first tap
     * on a row whose data is not downloaded therefore only loads it.
     */
    void openOfflineMaps() {
        if (controller.areCheckinsLoaded()) {
            profileController.showCheckins();
        } else {
            controller.downloadMissedData(this::refreshFeatureButtons);
        }
    }

    void openSocial() {
        profileController.showPhotos();
    }

    void openTracks() {
        if (controller.areRoutesLoaded()) {
            profileController.showAccountSettings();
        } else {
            controller.downloadMissedData(this::refreshFeatureButtons);
        }
    }

    void openWaypoints() {
        if (controller.areCustomWaypointsLoaded()) {
            profileController.showFavorites();
        } else {
            controller.downloadMissedData(this::refreshFeatureButtons);
        }
    }

    void openMap() {
        profileController.showPurchases();
    }

    void openPhotos() {
        if (controller.areNotesLoaded()) {
            profileController.showNotes();
        } else {
            controller.downloadMissedData(this::refreshFeatureButtons);
        }
    }

    void showPublicInfo() {
        DialogUtils.showMessage(getHostActivity(), R.string.make_profile_public_info);
    }

    void openRoutes() {
        profileController.showTrips();
    }

    /**
     * create may return null, in which case nothing is pushed.
     */
    void openCheckIns() {
        NewCheckinFragment fragment = NewCheckinFragment.create(getContext(), mainController);
        if (fragment != null) {
            getNavigator().push(fragment);
        }
    }

    void confirmLogout() {
        DialogUtils.showConfirmDialog(getHostActivity(), null,
                getString(R.string.logout_confirm), getString(R.string.yes), this::onLogoutConfirmed);
    }

    /**
     * The controller may arrive after the view is built, and rebinding then fills the header
     * without waiting for onResume. If the view does not exist yet, onResume does the binding
     * instead.
     */
    @Override
    public void setProfileController(UserProfileViewModel mUserProfileViewModel) {
        super.setProfileController(mUserProfileViewModel);
        if (mUserProfileViewModel != null && binding != null) {
            bindProfile();
            bindAccountInfo();
        }
    }


    /**
     * Shows the purchases count at the end of the purchases row; the view must exist when this is
     * called.
     */
    void setMapCount(int count) {
        binding.myPurchasesItem.setTitleEnd(Integer.toString(count));
    }

    public void setUserProfileController(UserProfileController controller) {
        this.controller = controller;
    }

    /**
     * The location block stays hidden unless there is a track point with a location. When there is
     * one, it shows the active route's name and, if present, a distance label; the region line is
     * always hidden.
     */
    void bindAccountInfo() {
        if (profileController == null) {
            return;
        }
        if (profileController.getTrackPoint() == null) {
            binding.locationLayout.setVisibility(View.GONE);
            return;
        }

        CheckinDraft checkinState = profileController.getTrackPoint().getLatLng();

        if (checkinState == null) {
            binding.locationLayout.setVisibility(View.GONE);
            return;
        }

        AppContainer appContainer = AppContainer.getInstance();

        Route selectedRoute = appContainer.getNavigationManager().getActiveRoute();
        binding.locationRoute.setText(selectedRoute.getName());
        binding.locationRegion.setVisibility(View.GONE);
        String message = checkinState.getLocationLabel();
        if(!StringUtils.isNullOrEmpty(message)) {
            binding.locationDistance.setText(message);
            binding.locationDistance.setVisibility(View.VISIBLE);
        }

        binding.locationLayout.setVisibility(View.VISIBLE);
    }
}
