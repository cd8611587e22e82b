/*
 * Collects the profile screens' queries and actions over app-wide managers taken from AppContainer
 * at construction. Most actions follow one pattern: show the fragment's progress, observe a
 * LiveData result with the fragment or its view lifecycle as owner, then hide progress and usually
 * run the refresh callback that the current screen installed. The onEvent methods receive events
 * only between registerEvents and unregisterEvents, and each of them also triggers that refresh.
 * setMainController must run before openWaypoint, showWaypoint, openWaypointDetails and
 * showWaypointIfChanged, because they call profileData directly.
 */
package com.telrerix.ui.fragments.userprofile;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.account.AccountManager;
import app.account.DataManager;
import app.account.StatusResult;
import app.core.DelayedDispatcher;
import app.comments.Comment;
import app.comments.CommentBase;
import app.comments.CommentRepository;
import app.comments.CustomerDataManager;
import app.comments.UserNote;
import app.dao.CommentDao;
import app.dao.CustomRouteDao;
import app.dao.UserNoteDao;
import app.dao.MyCheckinDao;
import app.dao.WaypointCustomDao;
import app.convert.AppDatabaseManager;
import app.di.AppContainer;
import app.dialog.DialogUtils;
import app.dialog.EditCheckinDialog;
import app.dialog.EditCommentDialog;
import events.DataChangedEvent;
import events.FollowingChangedEvent;
import events.ListUpdatedEvent;
import events.ProfileUpdatedEvent;
import events.SavedPlaceEvent;
import events.SyncCompletedEvent;
import app.ui.main.MainController;
import app.prefs.AppPreferences;
import app.recording.dialogs.TrackRecordingController;
import app.routes.RouteList;
import app.social.CheckinList;
import app.social.SocialManager;
import app.track.RecordedTrack;
import app.track.RecordedTrackManager;
import app.trail.NavigationManager;
import app.trail.WaypointManager;
import app.util.NetworkUtils;
import app.util.StringUtils;

import base.MainControllerFragment;

import com.telrerix.R;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.MyCheckin;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.internals.model.WaypointCustom;
import com.telrerix.ui.fragments.store.TrailGuidesCommonController;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * User profile related logic
 */
public class UserProfileController
{
    private AccountManager profileSession;
    /**
     * The screen that provides progress display, navigation, context and the lifecycle owner for
     * the observed results.
     */
    private MainControllerFragment fragment;
    private SocialManager checkinRepository;
    private AppDatabaseManager listRepository;
    private CommentRepository commentRepository;
    private WaypointManager waypointRepository;
    private DataManager routeRepository;
    private CustomerDataManager syncState;
    private NavigationManager routeSelection;
    private RecordedTrackManager offlineRepository;
    /**
     * Null until setMainController is called.
     */
    private MainController profileData;
    private AppPreferences preferences;

    /**
     * Run by notifyRefresh. A screen installs its reload here, and the most recent setter replaces
     * any earlier one.
     */
    private Runnable refreshCallback;
    /**
     * Used to subscribe and unsubscribe this object and to post SavedPlaceEvent.
     */
    private DelayedDispatcher eventBus;

    /**
     * Every dependency except profileData is fetched here, and the fragment is kept for the
     * controller's lifetime.
     */
    UserProfileController(MainControllerFragment profileFragment) {
        fragment = profileFragment;
        profileSession = AppContainer.getInstance().getAccountManager();
        waypointRepository = AppContainer.getInstance().getWaypointManager();
        routeRepository = AppContainer.getInstance().getDataManager();
        routeSelection = AppContainer.getInstance().getNavigationManager();
        commentRepository = AppContainer.getInstance().getCommentRepository();
        checkinRepository = AppContainer.getInstance().getSocialManager();
        listRepository = AppContainer.getInstance().getDatabaseManager();
        offlineRepository = AppContainer.getInstance().getTrackManager();
        eventBus = AppContainer.getInstance().getEventBus();
        preferences = AppContainer.getInstance().getPreferences();
        syncState = AppContainer.getInstance().getCustomerDataManager();
    }

    /**
     * Does nothing when no screen has set a callback.
     */
    private void notifyRefresh() {
        if (refreshCallback != null)
            refreshCallback.run();
    }

    public void setMainController(MainController dataController) {
        profileData = dataController;
    }

    /**
     * The isRegistered check lets this be called repeatedly without registering twice;
     * unregisterEvents uses the same guard.
     */
    public void registerEvents() {
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
    }

    public void unregisterEvents() {
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
    }

    // <editor-fold desc="All info">

    boolean areCheckinsLoaded() {
        // Without a stored profile, this and the other loaded checks return false.
        UserProfilePrivate profile = profileSession.getUserProfile();
        return profile != null ? profile.areCheckinsLoaded() : false;
    }

    boolean isMyCheckinsEmpty() {
        return !checkinRepository.hasMyCheckin();
    }

    boolean isTracksEmpty() {
        return !offlineRepository.hasUserTracks();
    }
    
    boolean isCustomRoutesEmpty() {
        return !syncState.hasCustomRoutes();
    }

    boolean areCustomWaypointsLoaded() {
        UserProfilePrivate profile = profileSession.getUserProfile();
        return profile != null ? profile.areCustomWaypointsLoaded() : false;
    }

    boolean areNotesLoaded() {
        UserProfilePrivate profile = profileSession.getUserProfile();
        return profile != null ? profile.areNotesLoaded() : false;
    }

    boolean isCustomWaypointsEmpty() {
        return !syncState.hasCustomWaypoints();
    }

    boolean areRoutesLoaded() {
        // Reads the same custom-routes flag as areCustomRoutesLoaded, so the two always agree.
        UserProfilePrivate profile = profileSession.getUserProfile();
        return profile != null ? profile.areCustomRoutesLoaded() : false;
    }

    boolean areCustomRoutesLoaded() {
        UserProfilePrivate profile = profileSession.getUserProfile();
        return profile != null ? profile.areCustomRoutesLoaded() : false;
    }

    boolean isNotesEmpty() {
        return !syncState.hasNotes();
    }

    boolean isCheckinsEmpty() {
        // Based on the customer data manager's comment check, not on the social manager that
        // isMyCheckinsEmpty uses.
        return !syncState.hasComments();
    }


    // </editor-fold>

    // <editor-fold desc="Counters">

    int getNoteCount() {
        // Counts every row this DAO reports without a user filter, unlike the per-user counters
        // below.
        return listRepository.getBoundsDao().getCount();
    }

    int getTrackCount() {
        return offlineRepository.getTrackCount();
    }

    int getCheckinCount() {
        MyCheckinDao dao = AppContainer.getInstance().getDatabaseManager().getMyCheckinDao();
        UserProfilePrivate userProfile = profileSession.getUserProfile();
        // Returns 0 when no profile is stored, even if rows exist for the current user id.
        return userProfile != null ? dao.countForUser(profileSession.getUserId()) : 0;
    }

    int getCustomRouteCount() {
        return listRepository.getQuadTreeDao().countByUserId(profileSession.getUserId());
    }

    int getCustomWaypointCount() {
        return listRepository.getNodeDao().countByUserId(profileSession.getUserId());
    }

    int getCommentCount() {
        return listRepository.getRouteMetaDao().countByUser(profileSession.getUserId());
    }

   // </editor-fold>

    // <editor-fold desc="All models">

    String getGuideName(String guideId) {
        Guide guide = routeRepository.getGuide(guideId);
        // When the guide is unknown, the raw id is returned as the display name.
        return guide != null ? guide.getDisplayName() : guideId;
    }

    WaypointBase findWaypoint(String customId) {
        return waypointRepository.findWaypointById(customId);
    }

    List<WaypointCustom> getCustomWaypoints() {
        WaypointCustomDao dao = listRepository.getNodeDao();
        // Pending waypoints come first and unchanged ones are appended to the same list, so the
        // DAO's list must be mutable.
        List<WaypointCustom> all = dao.getPendingOrderedByDate(profileSession.getUserId());
        all.addAll(dao.getUnchangedByUserId(profileSession.getUserId()));
        return all;
    }

    List<UserNote> getNotes() {
        UserNoteDao dao = listRepository.getBoundsDao();
        // Same ordering as getCustomWaypoints: unsynced notes first, then synced notes appended to
        // the first list.
        List<UserNote> all = dao.getUnsyncedNotes(profileSession.getUserId());
        all.addAll(dao.getSyncedNotes(profileSession.getUserId()));
        return all;
    }

    List<Comment> getComments() {
        CommentDao dao = listRepository.getRouteMetaDao();
        // Unsynced comments first, then synced comments appended to the DAO's first list.
        List<Comment> all = dao.getUnsyncedComments(profileSession.getUserId());
        all.addAll(dao.getSyncedComments(profileSession.getUserId()));
        return all;
    }

    boolean isWaypointOnCurrentRoute(WaypointCustom customWaypoint) {
        // False when no route is selected; otherwise compares the waypoint's route global id with
        // the current route's unique key.
        return routeSelection.getCurrentRoute() != null &&
                routeSelection.getCurrentRoute().getUniqueKey().equals(customWaypoint.getRouteGlobalId());
    }

    boolean isRouteOnCurrentRoute(CustomRoute customRoute) {
        return routeSelection.getCurrentRoute() != null
                && customRoute.getMainRouteParseId().equals(routeSelection.getCurrentRoute().getUniqueKey());
    }

    RouteList getCustomRoutes() {
        CustomRouteDao dao = listRepository.getQuadTreeDao();
        // Each group is sorted separately before they are joined, so every unsynced route comes
        // before every synced one, whatever the sort key.
        RouteList unsynced = new RouteList(dao.getUnsynced(profileSession.getUserId()));
        unsynced.sortItems();
        RouteList all = new RouteList(unsynced);
        RouteList synced = new RouteList(dao.getSynced(profileSession.getUserId()));
        synced.sortItems();
        all.addAll(synced);
        return all;
    }

    LiveData<CheckinList> getCheckinsLiveData() {
        return checkinRepository.getMyCheckinsLive();
    }

    boolean isOnActiveTrip(WaypointBase selectedOption) {
        // False without an active trip; otherwise asks the waypoint manager whether the option has
        // the trip's guide id.
        return routeSelection.getActiveTrip() != null
                && waypointRepository.hasAttribute(selectedOption, routeSelection.getActiveTrip().getGuideId());
    }

    String getWaypointNotes(WaypointBase selectedOption) {
        return waypointRepository.getWaypointNotes(selectedOption);
    }

    boolean isCustomRoutesInfoShown() {
        // Defaults to false when the preference has never been written.
        return preferences.getBoolean("PREF_CUSTOM_ROUTES_SHOW_INFO", false);
    }

    // </editor-fold>

    // <editor-fold desc="All actions">

    void refresh() {
        notifyRefresh();
    }

    void setRefreshCallback(Runnable refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    void uploadCheckins() {
        fragment.showProgress();
        LiveData<StatusResult> uploadResult = checkinRepository.uploadPendingCheckinsLive();
        // Observed with the fragment itself as owner. onLoadError hides progress, shows the
        // result's description and refreshes.
        uploadResult.observe(fragment, result -> onLoadError(result));
    }

    void syncComments() {
        fragment.showProgress();
        LiveData<StatusResult> uploadResult = commentRepository.syncComments();
        // Observed with the view lifecycle, so a result that arrives after the view is gone is not
        // delivered.
        uploadResult.observe(fragment.getViewLifecycleOwner(), result -> onLoadFailed(result));
    }

    void openWaypoint(WaypointCustom customWaypoint) {
        // Requires setMainController to have run: the screen is left first, then profileData opens
        // the selection.
        fragment.getNavigator().goBack();
        profileData.openSelection(customWaypoint);
    }

    void showWaypoint(WaypointCustom customWaypoint) {
        fragment.getNavigator().goBack();
        profileData.showSelectionRefresh(customWaypoint);
    }

    void openWaypointDetails(WaypointBase selectedOption) {
        // A null option is ignored without navigating.
        if (selectedOption != null) {
            fragment.getNavigator().goBack();
            profileData.openSelectionByType(selectedOption);
        }
    }

    void showWaypointIfChanged(WaypointCustom customWaypoint) {
        fragment.getNavigator().goBack();
        profileData.showSelectionIfChanged(customWaypoint);
    }

    void downloadMissedData(Runnable doAfter) {
        // Fetches the manager from AppContainer again instead of using the syncState field.
        CustomerDataManager dataManager = AppContainer.getInstance().getCustomerDataManager();
        fragment.showProgress();
        LiveData<StatusResult> downloadResult = dataManager.downloadMissedData();
        // The result handler hides progress, shows the result's description, then runs doAfter.
        downloadResult.observe(fragment,
                newData -> onLoadFailedThen(doAfter, newData));
    }

    void uploadCustomerData() {
        CustomerDataManager dataManager = AppContainer.getInstance().getCustomerDataManager();
        fragment.showProgress();
        LiveData<Boolean> uploadResult = dataManager.uploadToBackendAsync();
        // On completion only progress is hidden; no message is shown and no refresh follows.
        uploadResult.observe(fragment,
                newData -> onLoadingFinished(newData));
    }

    void syncRecordedTracks() {
        // When offline, a message is shown and neither progress nor sync starts.
        if (!NetworkUtils.isConnected(fragment.getContext())) {
            DialogUtils.showMessage(fragment.getContext(),
                    R.string.no_internet_connection, R.string.you_must_be_online_to_edit_your_profile);
            return;
        }
        fragment.showProgress();
        LiveData<Boolean> editResult = offlineRepository.syncRecordedTracks();
        editResult.observe(fragment, success -> onEditDone(success));
    }

    void uploadCustomWaypoints() {
        fragment.showProgress();
        LiveData<StatusResult> uploadResult = syncState.uploadCustomWaypoints();
        uploadResult.observe(fragment.getViewLifecycleOwner(),
                newData -> onRequestFailed(newData));
    }

    void openTrack(RecordedTrack track) {
        // Passes refreshCallback so the track dialog can trigger the screen's reload.
        TrackRecordingController.showTrackDialog(track, profileData, refreshCallback);
    }

    void editComment(CommentBase comment, WaypointBase wpt) {
        // A waypoint is needed for the dialog title; without one, nothing is shown.
        if (wpt == null) return;
        EditCommentDialog dialog = EditCommentDialog.newInstance(wpt.getWaypointName());
        dialog.setWaypoint(comment);
        dialog.setSubmitListener((editedComment, newText) -> saveEditedComment(comment, editedComment, newText));
        dialog.show(fragment.getFragmentManager(), "onEditCommentClick");
    }

    void editCheckin(MyCheckin checkin) {
        EditCheckinDialog dialog = EditCheckinDialog.newInstance(checkin);
        dialog.setListener(newMessage -> saveCheckinMessage(checkin, newMessage));
        // The dialog appears only while a fragment manager is available; otherwise the edit
        // request is dropped.
        if (fragment != null && fragment.getFragmentManager() != null)
            dialog.show(fragment.getFragmentManager(), "ViewCheckin");
    }

    void showMyCheckins() {
        UserProfilePrivate profile = profileSession.getUserProfile();
        if (profile != null) {
            // This local lookup shadows the field of the same name.
            SocialManager checkinRepository = AppContainer.getInstance().getSocialManager();
            checkinRepository.setShowCheckinsHistory(profile, true, true);
            checkinRepository.getCheckinsListLive(profile).observe(fragment,
                    loadedCheckins -> showSocialList(profile, loadedCheckins));
        }
    }

    //</editor-fold>

    // <editor-fold desc="Listeners">

    private void showSocialList(UserProfilePrivate profile, CheckinList loadedCheckins) {
        // Null or empty lists are ignored; otherwise a new SocialActions bound to the fragment
        // filters the checkins for this profile.
        if (loadedCheckins != null && loadedCheckins.size() > 0) {
            com.telrerix.ui.fragments.social.SocialActions social =
                    new com.telrerix.ui.fragments.social.SocialActions(fragment);
            social.filterCheckins(profile, loadedCheckins);
        }
    }

    void deleteWaypoint(WaypointCustom customWaypoint) {
        Context c = fragment.getContext();
        // Asks for confirmation first; the private overload acts only on a positive answer.
        DialogUtils.showConfirmDialog(fragment.getContext(),
                null,
                c.getString(R.string.are_you_sure_you_want_to_delete),
                c.getString(R.string.delete),
                confirmed -> deleteWaypoint(customWaypoint, confirmed));
    }

    private void deleteWaypoint(WaypointCustom customWaypoint, boolean confirmed) {
        if (confirmed) {
            fragment.showProgress();
            LiveData<Boolean> removeResult = waypointRepository.deleteWaypointAsync(customWaypoint);
            removeResult.observe(fragment, deleted -> onWaypointDeleteDone(deleted));
        }
    }

    /**
     * Refreshes whatever the outcome, since the flag is not read.
     */
    private void onWaypointDeleteDone(Boolean success) {
        fragment.hideProgress();
        notifyRefresh();
    }


    void deleteCheckin(MyCheckin myCheckin) {
        Context c = fragment.getContext();
        // Same confirm-then-act pattern as deleteWaypoint.
        DialogUtils.showConfirmDialog(fragment.getContext(),
                null,
                c.getString(R.string.are_you_sure_you_want_to_delete),
                c.getString(R.string.delete),
                confirmed -> deleteCheckin(myCheckin, confirmed));
    }

    private void deleteCheckin(MyCheckin checkin, boolean confirmed) {
        if (confirmed) {
            fragment.showProgress();
            LiveData<Boolean> deleteResult = checkinRepository.removeCheckin(checkin);
            deleteResult.observe(fragment, deleted -> onCheckinDeleted(deleted));
        }
    }

    private void onCheckinDeleted(Boolean deleted) {
        fragment.hideProgress();
        notifyRefresh();
    }

    void deleteComment(CommentBase comment) {
        Context c = fragment.getContext();
        DialogUtils.showConfirmDialog(fragment.getContext(),
                null,
                c.getString(R.string.are_you_sure_you_want_to_delete),
                c.getString(R.string.delete),
                confirmed -> deleteComment(comment, confirmed));
    }

    private void deleteComment(CommentBase comment, boolean confirmed) {
        if (confirmed) {
            fragment.showProgress();
            // Comment instances go to saveComment. Any other CommentBase is cast to UserNote, so
            // it must be one or the cast throws.
            if (comment instanceof Comment) {
                LiveData<Boolean> deleteResult = commentRepository.saveComment((Comment) comment);
                deleteResult.observe(fragment, deleted -> onCommentDeleted(deleted));
            } else {
                LiveData<Boolean> deleteResult = commentRepository.saveBackendComment((UserNote) comment);
                deleteResult.observe(fragment, deleted -> onCommentDeleteDone(deleted));
            }
        }
    }

    private void onCommentDeleteDone(Boolean deleted) {
        fragment.hideProgress();
        notifyRefresh();
    }

    private void onCommentDeleted(Boolean deleted) {
        fragment.hideProgress();
        notifyRefresh();
    }

    private void saveEditedComment(CommentBase old, CommentBase editedComment, String newText) {
        fragment.showProgress();
        // The new text is set on editedComment, and both update paths refresh only when the result
        // reports success.
        editedComment.setText(newText);
        if (old instanceof Comment) {
            commentRepository.updateComment((Comment) old).observe(fragment,
                    success -> onCommentSaved(success));
        } else {
            commentRepository.updateBackendComment((UserNote) old).observe(fragment,
                    success -> onOtherCommentSaved(success));
        }
    }

    private void onOtherCommentSaved(Boolean success) {
        fragment.hideProgress();
        if (success)
            notifyRefresh();
    }

    private void onCommentSaved(Boolean success) {
        fragment.hideProgress();
        if (success)
            notifyRefresh();
    }

    private void saveCheckinMessage(MyCheckin checkin, String newMessage) {
        // Saves when the new message is non-null and differs from the current one, or when the
        // current one is non-empty. Examples: current "hi" and new "hi" still saves through the
        // second clause; current "" and new "" does not save; current null and new null does not
        // save.
        if ((newMessage != null && !newMessage.equals(checkin.getMessage()))
                || !StringUtils.isNullOrEmpty(checkin.getMessage())) {
            checkin.setMessage(newMessage);
            fragment.showProgress();
            checkinRepository.saveCheckin(checkin).observe(fragment, success -> onSaveComplete(success));
        }
    }

    private void onSaveComplete(Boolean success) {
        fragment.hideProgress();
        notifyRefresh();
    }

    /**
     * Runs for each emitted result, success or not: it shows the result's description when a
     * context exists, then refreshes.
     */
    private void onRequestFailed(StatusResult newData) {
        if (fragment != null) {
            fragment.hideProgress();
            if (fragment.getContext() != null)
                DialogUtils.showMessage(fragment.getContext(), newData.getDescription());
            refresh();
        }
    }

    private void onEditDone(Boolean success) {
        fragment.hideProgress();
        refresh();
    }

    private void onLoadingFinished(Boolean success) {
        if (fragment != null)
            fragment.hideProgress();
    }

    /**
     * Same steps as onRequestFailed, except that doAfter, when given, replaces the refresh.
     */
    private void onLoadFailedThen(Runnable doAfter, StatusResult newData) {
        if (fragment != null) {
            fragment.hideProgress();
            if (fragment.getContext() != null)
                DialogUtils.showMessage(fragment.getContext(), newData.getDescription());
            if (doAfter != null)
                doAfter.run();
        }
    }

    private void onLoadFailed(StatusResult newData) {
        if (fragment != null) {
            fragment.hideProgress();
            if (fragment.getContext() != null)
                DialogUtils.showMessage(fragment.getContext(), newData.getDescription());
            refresh();
        }
    }

    /**
     * Handler for uploadCheckins; it does the same steps as onLoadFailed but without the null
     * check on fragment.
     */
    private void onLoadError(StatusResult newData) {
        fragment.hideProgress();
        if (fragment.getContext() != null)
            DialogUtils.showMessage(fragment.getContext(), newData.getDescription());
        refresh();
    }

    // </editor-fold>

    // <editor-fold desc="Events">

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataChangedEvent event) {
        // Each subscribed event is delivered on the main thread and only triggers the screen
        // refresh; the event's contents are not read.
        notifyRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProfileUpdatedEvent event) {
        notifyRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SyncCompletedEvent event) {
        notifyRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowingChangedEvent event) {
        notifyRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListUpdatedEvent event) {
        notifyRefresh();
    }

    // </editor-fold>

    // <editor-fold desc="Other">

    private static void updateStoreCount(TrailGuidesCommonController storeController, PrivateProfileFragment profileFragment) {
        // Sets the profile's map count to the size of the loaded guide selection.
        profileFragment.setMapCount(storeController.getGuideSelection().size());
    }

    void resetSavedPlace() {
        // Leaves the profile, switches to the first tab, then posts a SavedPlaceEvent carrying
        // null.
        fragment.getNavigator().goBack();
        fragment.getNavigator().selectTab(0, true);
        eventBus.post(new SavedPlaceEvent(null));
    }

    void loadStoreCount(final PrivateProfileFragment frag) {
        TrailGuidesCommonController storeController = new TrailGuidesCommonController(profileData, fragment);
        // The count is written from the callback, so it changes only when loadCatalog runs that
        // callback.
        storeController.loadCatalog(false, () -> updateStoreCount(storeController, frag));
    }

    void toggleCustomRoutesInfo() {
        // Writes the negation of the current value and commits immediately, so repeated calls
        // alternate.
        preferences.putBoolean("PREF_CUSTOM_ROUTES_SHOW_INFO", !isCustomRoutesInfoShown());
        preferences.commit();
    }

    // </editor-fold>

}
