/*
 * Coordinates the main screen's selection state and its startup prompts, sitting between the
 * hosting fragment, the activity and app-wide managers taken from AppContainer. Three kinds of
 * selection are tracked (a waypoint, a checkin and a cluster), and opening one kind first closes
 * an open selection of another kind through closeOpenSelectionExcept, with each change announced
 * on the event bus. Long-running work such as update checks, purchase refresh and route delete or
 * rename returns LiveData of StatusResult, which is observed with the main fragment as lifecycle
 * owner and shows progress until the result is finished. The activity, checkins presenter and
 * details controller are supplied after construction, so attachActivity, setCheckinsController and
 * setDetailsFragment must run before the methods that use them; the bus handlers only fire after
 * registerEventBus.
 */
package app.ui.main;

import androidx.annotation.MainThread;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.account.AccountManager;
import app.account.DataManager;
import app.account.StatusResult;
import app.agreements.AgreementManager;
import app.command.AppParamHandler;
import app.core.AppsFlyerTracker;
import app.core.DelayedDispatcher;
import app.core.MailchimpSubscriber;
import app.core.StartupHelper;
import app.di.AppContainer;
import app.dialog.CreateRouteDialog;
import app.dialog.DialogUtils;
import app.dialog.NavigationHelper;
import app.dialog.RatingPrompt;
import app.dialog.UpdateNoticeDialogs;
import logging.AppLog;
import app.onboarding.SocialContainerFragment;
import app.social.CheckinList;
import app.social.SocialManager;
import app.trail.NavigationManager;
import app.trail.WaypointSummary;
import app.util.NetworkUtils;

import com.telrerix.R;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.MapRegion;
import com.telrerix.internals.model.MyLocationWaypoint;
import com.telrerix.internals.model.TrackPoint;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.internals.model.CheckinsSettings;
import com.telrerix.internals.services.location.LocationService;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.fragments.clusters.Cluster;
import com.telrerix.ui.fragments.clusters.ClusterItem;
import com.telrerix.ui.fragments.details.DetailController;
import com.telrerix.ui.fragments.social.checkins.CheckinsPresenter;
import com.telrerix.ui.fragments.store.RootContainerFragment;
import com.telrerix.ui.fragments.store.StoreArguments;
import com.telrerix.ui.fragments.userprofile.UserProfileRootFragment;

import events.ClusterClosedEvent;
import events.ClusterEvent;
import events.ClusterSelectedEvent;
import events.ClusterUpdatedEvent;
import events.ChangedEvent;
import events.ContextEvent;
import events.DetailsEvent;
import events.ErrorEvent;
import events.MessageEvent;
import events.RefreshEvent;
import events.ReloadEvent;
import events.ResetEvent;
import events.ResumeEvent;
import events.SavedPlaceEvent;
import events.SelectionClearedEvent;
import events.SelectionEvent;
import events.SessionStartEvent;

import app.track.RecordedTrack;

import base.Navigator;

import app.share.ShareHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainController {

    private MainFragment mainFragment;
    private MainActivity activity;

    private DataManager billing;
    private NavigationManager repository;

    private DelayedDispatcher eventBus;

    private LocationService locationService;
    /**
     * Position set by setPosition and read back by getIndex; nothing else in this class derives
     * from it.
     */
    private int index;

    /** True when activity is paused */
    private boolean paused;

    // The current selection
    private WaypointBase selection;

    // Navigation for selection
    private WaypointSummary navigation;

    // Current selection for clustering
    private Cluster cluster;

    private CheckinsPresenter checkinsController;
    private DetailController detailsFragment;

    private AccountManager sharing;
    private SocialManager invitations;

    /**
     * User id recorded the last time checkInvitations refreshed the invitation list, so the
     * refresh runs once per signed-in user rather than on every attach.
     */
    private String lastInviteCode;

    /**
     * Shared services come from AppContainer here; activity, checkinsController and
     * detailsFragment stay null until their setters or attachActivity are called.
     */
    MainController(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
        eventBus = AppContainer.getInstance().getEventBus();
        billing = AppContainer.getInstance().getDataManager();
        repository = AppContainer.getInstance().getNavigationManager();
        locationService = AppContainer.getInstance().getLocationService();
        invitations = AppContainer.getInstance().getSocialManager();
        sharing = AppContainer.getInstance().getAccountManager();


        // Initialize Mailchimp list
        MailchimpSubscriber.initIfNeeded();
    }


    /**
     * Intermediate results from the background check are ignored; the update dialog appears only
     * when the check finished, completed, and the data manager reports the route ready.
     */
    private void onUpdateChecked(StatusResult result) {
        if (result.isFinished()) {
            if (result.isCompleted()) {
                if (billing.isRouteReady()) {
                    showUpdateDialog();
                }
            }
        }
    }

    /**
     * A null result is ignored. Unfinished results keep the progress indicator updated; a finished
     * result either shows its description as a message (not completed) or a completion toast, and
     * both finished cases hide progress.
     */
    private void showUpdateResult(StatusResult result) {
        if (result != null) {
            if (result.isFinished()) {
                if (!result.isCompleted()) {
                    // Some error/warning
                    DialogUtils.showMessage(activity, activity.getString(R.string.check_for_updates), result.getDescription());

                } else {
                    DialogUtils.showToast(activity, R.string.completed);
                }

                hideProgress();

            } else {
                mainFragment.showProgressFor(result);
            }
        }
    }

    /**
     * Shows pending prompts if still needed.
     * Checks for updates once no prompt was shown.
     */
    private void checkPendingPrompts() {
        // A forced sync skips all prompts and goes straight to the background update check.
        if (billing.isForceSync()) {
            observeUpdates();
            return;
        }

        // The || short-circuits, so the rating check only runs when no permission notice was
        // scheduled. If neither shows, the pending dialog is tried next, and the update check runs
        // only when that also shows nothing.
        boolean isShowing = showPermissionPrompts() || RatingPrompt.shouldPromptRating(activity);

        // no prompts displayed?
        if (!isShowing && !NavigationHelper.showPendingDialog(this, mainFragment.getChildFragmentManager())) {
            observeUpdates();
        }
    }

    /**
     * Same progress handling as showUpdateResult, except a successful load shows no toast; only
     * failures produce a message.
     */
    private void showLoadResult(StatusResult result) {
        if (result != null) {
            if (result.isFinished()) {
                if (!result.isCompleted()) {
                    // Some error/warning
                    DialogUtils.showMessage(activity, result.getDescription());
                }

                hideProgress();
            } else {
                mainFragment.showProgressFor(result);
            }
        }
    }

    /**
     * Toggles progress for a route deletion until the observed result reports finished.
     */
    private void onRequestResult(StatusResult result) {
        if (result.isFinished()) {
            mainFragment.hideProgress();
        } else {
            mainFragment.showProgressFor(result);
        }
    }

    /**
     * Close all selectors but the given value
     * @param selectionType for the selection type
     */
    @MainThread
    private boolean closeOpenSelectionExcept(Class<?> selectionType) {
        // Only the first open kind is examined, in the order waypoint, checkin, cluster, and at
        // most one kind is closed per call. Example: with a waypoint selected and a cluster open,
        // a call with Cluster.class closes the waypoint, returns true and leaves the cluster.
        // Passing the open kind's own class returns false without closing anything.
        if (selection != null) {
            if (selectionType != WaypointBase.class) {
                closeSelection();
                return true;
            }

        } else if (checkinsController.getSelectedCheckin() != null) {
            if (selectionType != Checkin.class) {
                clearCheckins();
                return true;
            }

        } else if (cluster != null) {
            if (selectionType != Cluster.class) {
                clearCluster();
                return true;
            }

        }

        return false;
    }


    /**
     * Nothing happens when the user declines. On confirmation the caller's optional callback runs
     * before progress is shown and the asynchronous delete starts.
     */
    private void onDeleteConfirmed(Runnable run, CustomRoute route, boolean result) {
        if (result) {
            if (run != null) {
                run.run();
            }

            mainFragment.showProgress();

            repository.deleteRouteAsync(route)
                    .observe(mainFragment,
                            result1 -> onRequestResult(result1));
        }
    }


    private void onDeleteResult(StatusResult result) {
        if (result.isFinished()) {
            mainFragment.hideProgress();
        } else {
            mainFragment.showProgressFor(result);
        }
    }

    /**
     * The rename runs asynchronously; the observer toggles progress until the result reports
     * finished.
     */
    private void onEditSaved(CustomRoute route, String name, String description) {
        mainFragment.showProgress();

        repository.renameRouteAsync(route, name, description)
                .observe(mainFragment, result ->
                        onDeleteResult(result));
    }

    /**
     * Declining the update dialog does nothing; confirming starts the full online update check.
     */
    private void onUpdateConfirmed(boolean result) {
        if (result) {
            checkForUpdates();
        }
    }


    /**
     * Confirming the invitation opens the social container screen on top of the navigator stack.
     */
    private void onInvitationConfirmed(boolean result) {
        if (result) {
            getNavigator().push(SocialContainerFragment.newInstance(3));
        }
    }

    /**
     * The waypoint summary is reset on every reload or refresh. With a known location, a
     * my-location selection re-reads it; without one, the details panel is expanded instead.
     */
    private void refreshContent() {
        if (navigation != null) {
            navigation.reset();
        }

        // Local location?
        if (locationService.getLastTrack() != null) {
            if (selection instanceof MyLocationWaypoint) {
                ((MyLocationWaypoint)selection).refreshLocation();
            }

        } else if (selection instanceof MyLocationWaypoint) {
            detailsFragment.expandPanel();
        }
    }

    /**
     * Opens the given waypoint.
     * @param waypoint to open
     */
    @MainThread
    private void showSelection(WaypointBase waypoint, boolean isMessage) {
        // A null waypoint leaves the current state untouched.
        if (waypoint == null) {
            return;
        }

        // Closes an open checkin or cluster, but never the current waypoint, which is replaced
        // below.
        closeOpenSelectionExcept(WaypointBase.class);

        // Save as selection
        selection = waypoint;
        // The summary is created lazily and reused across selections; closeSelection sets it to
        // null, so the next selection builds a fresh one.
        if (navigation == null) {
            navigation = new WaypointSummary(waypoint);

        } else {
            navigation.setWaypoint(waypoint);
        }

        // isMessage is passed through unchanged: true from openSelection, false from the
        // type-based and local-location paths.
        detailsFragment.select(navigation, isMessage);

        // Notify selection
        eventBus.post(new SelectionEvent(waypoint));
    }


    /**
     * Schedules pending notice dialogs.
     * @return true if any was scheduled
     */
    private boolean showPermissionPrompts() {
        // The two notices are checked independently, so both can be scheduled in one call; each is
        // marked applied right after it is scheduled.
        boolean shown = false;

        AgreementManager help = AppContainer.getInstance().getAgreementManager();
        if (help.isPrivacyPolicyUpdated()) {
            UpdateNoticeDialogs.showNoticeDialog(mainFragment.getContext(), 2, true);
            help.applyPrivacyPolicyUpdate();
            shown = true;
        }

        if (help.isTermsUpdated()) {
            UpdateNoticeDialogs.showNoticeDialog(mainFragment.getContext(), 1, true);
            help.applyTermsUpdate();
            shown = true;
        }

        return shown;
    }

    private void observeUpdates() {
        LiveData<StatusResult> data = billing.quickCheckForUpdateBackground();
        // Observing with the main fragment as lifecycle owner stops delivery once that
        // fragment's lifecycle is destroyed.
        data.observe(mainFragment, result ->
                onUpdateChecked(result));
    }


    /**
     * The confirm callback receives the user's choice; only a positive answer triggers
     * checkForUpdates.
     */
    private void showUpdateDialog() {
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.available_updates),
                activity.getString(R.string.available_updates_confirmation),
                activity.getString(R.string.update),
                activity.getString(R.string.remind_later),
                result -> onUpdateConfirmed(result));
    }

    /**
     * Exactly one branch runs, and next runs only in the final one. Example: a signed-in user with
     * pending requests whose id equals lastInviteCode matches the second branch, which then does
     * nothing, so next is skipped as well.
     */
    private void checkInvitations(Runnable next) {
        if (!sharing.isSignedIn() && invitations.hasPendingInvite()) {
            DialogUtils.showConfirmDialog(activity, activity.getString(R.string.invitation_waiting),
                    activity.getString(R.string.invitation_waiting_msg, invitations.getPendingInviteUser()),
                    activity.getString(R.string.ok),
                    activity.getString(R.string.not_now),
                    result -> onInvitationConfirmed(result));

        } else if (sharing.isSignedIn() && invitations.hasPendingRequests()) {
            // Refresh list
            if (!sharing.getUserId().equals(lastInviteCode)) {
                // The list is refreshed first and only then is the user id recorded, so a later
                // call for the same user falls into this branch without refreshing again.
                refreshList();
                lastInviteCode = sharing.getUserId();
            }

        } else {
            // Next step
            next.run();
        }
    }

    /**
     * True when any of the three selection kinds is open, using the same sources
     * closeOpenSelectionExcept checks.
     */
    boolean hasOpenContent() {
        return selection != null || checkinsController.getSelectedCheckin() != null || cluster != null;
    }

    public void openStoreOptions(StoreArguments options) {
        mainFragment.showStoreItem(options);
    }

    public void setToolbarVisible(boolean set) {
        mainFragment.showToolbar(set);
    }

    public void showProgress() {
        mainFragment.showProgress();
    }

    public void refreshView() {
        mainFragment.fadeOut();
    }

    public void openSelection(WaypointBase waypoint) {
        showSelection(waypoint, true);
    }

    public void hideProgress() {
        mainFragment.hideProgress();
    }

    /**
     * Switches to the list tab, then reopens the waypoint only if it is non-null and not already
     * the details controller's selected item (compared by reference).
     */
    public void showSelectionAndRefresh(WaypointBase waypoint) {
        mainFragment.showListTab();

        if (waypoint != null && detailsFragment.getSelectedItem() != waypoint) {
            openSelectionByType(waypoint);
        }
    }

    /**
     * Same as showSelectionAndRefresh but for the chart tab and without the null check; a null
     * waypoint still returns early in showSelection.
     */
    public void showSelectionRefresh(WaypointBase waypoint) {

        mainFragment.showChartTab();

        if (detailsFragment.getSelectedItem() != waypoint) {
            openSelectionByType(waypoint);
        }
    }

    /**
     * Shows the given waypoint only if it does not already match what is stored.
     * @param waypoint to show
     */
    public void showSelectionIfChanged(WaypointBase waypoint) {

        // The tab switch always happens, even when the waypoint is already shown.
        mainFragment.showMapTab();

        if (detailsFragment.getSelectedItem() != waypoint) {
            openSelectionByType(waypoint);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Clear current checkin selection
     */
    @MainThread
    public void clearCheckins() {
        // Both the selection and the presenter's UI are cleared; closeSelection calls this too, so
        // clearing a waypoint also drops the checkin selection.
        checkinsController.clearSelection();

        checkinsController.pauseUi();

    }

    /**
     * Clear current clustering.
     */
    @MainThread
    public void clearCluster() {
        // The guard means the panel is hidden and the update event posted only when a cluster was
        // actually open.
        if (cluster != null) {
            cluster = null;

            mainFragment.getClustersController().hidePanel();

            eventBus.post(new ClusterUpdatedEvent());
        }
    }

    /**
     * Close open selections
     */
    @MainThread
    public boolean closeAllSelections() {
        // null never equals any selection type, so whichever kind is open first is closed; only
        // one kind is closed per call.
        return closeOpenSelectionExcept(null);
    }

    /**
     * Returns early when no waypoint is selected, so no cleared event is posted in that case.
     */
    public void closeSelection() {
        WaypointBase item = selection;
        if (item == null) {
            return;
        }

        // The panel is expanded and checkins cleared before the selection fields are nulled and
        // the cleared event is posted.
        detailsFragment.expandPanel();

        clearCheckins();

        selection = null;
        // Dropping the summary forces showSelection to build a new one for the next waypoint.
        navigation = null;

        // Notify cleared
        eventBus.post(new SelectionClearedEvent());
    }

    /**
     * The isRegistered check avoids registering this instance twice when the call repeats.
     */
    void registerEventBus() {
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * paused is cleared before refreshIfNotPaused so its check passes.
     */
    public void onResume() {
        paused = false;

        refreshIfNotPaused(false);
    }

    /**
     * Pausing closes the first open selection kind and hides the toolbar.
     */
    public void onPause() {
        paused = true;

        // Close any active selections
        closeAllSelections();

        setToolbarVisible(false);
    }

    void unregisterEventBus() {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    void onAttached() {
        // Check for required prompts
        // Pending prompts and the update check run only through the final branch of
        // checkInvitations. An invitation dialog or an invitation-list refresh skips them for this
        // attach.
        checkInvitations(() -> checkPendingPrompts());

        // Startup work and start-parameter handling run after the invitation check whichever
        // branch it took.
        StartupHelper.runStartup(getActivity());

        // Handle start params
        AppParamHandler.getInstance().onUserAreaInitialized(activity, this);
    }

    /**
     * Branch order decides the target: an initializing data manager opens the store with online
     * refresh, a pro user opens the profile, existing downloads open the downloads view, and an
     * initialized data manager replays the openStore command; in any other state nothing opens.
     */
    void openStore() {
        if (billing.isInitializing()) {
            StoreArguments arguments = new StoreArguments();
            arguments.setOnlineRefresh(true);
            getNavigator().push(RootContainerFragment.newInstance(this, arguments));

        } else if (repository.isProUser()) {
            getNavigator().push(UserProfileRootFragment.newInstance());

        } else if (AppContainer.getInstance().getDownloadManager().countFiles() > 0 &&
                !repository.isProUser()) {
            showDownloads();

        } else if (billing.isInitialized()) {
            AppParamHandler.getInstance().setCommandName("openStore");
            AppParamHandler.getInstance().onUserAreaInitialized(activity, this);
        }

    }

    /**
     * The header is refreshed and the clusters controller is handed the current cluster, which may
     * be null.
     */
    public void setPosition(int index) {
        this.index = index;

        detailsFragment.refreshHeader();

        mainFragment.getClustersController().setCluster(cluster);
    }

    public void refreshSidebar() {
        mainFragment.getSidebar().refresh();
    }

    /**
     * Loads the store items if the device is online.
     */
    public void loadItemsIfOnline() {
        // Offline devices get a message and no purchase refresh is started.
        if (!NetworkUtils.isConnected(activity)) {
            DialogUtils.showMessage(activity, activity.getString(R.string.no_intent_message));
            return;
        }

        DataManager dataManager = AppContainer.getInstance().getDataManager();
        showProgress();

        AppContainer.getInstance().getPurchaseManager().refreshPurchases()
                .observe(mainFragment, result -> showLoadResult(result));
    }

    /**
     * The dialog passes the user's answer to onDeleteConfirmed together with the route and the
     * optional callback.
     */
    public void confirmDelete(CustomRoute route, Runnable run) {
        DialogUtils.showConfirmDialog(mainFragment.getContext(), null,
                mainFragment.getString(R.string.are_you_sure_you_want_to_delete),
                mainFragment.getString(R.string.delete), result -> onDeleteConfirmed(run, route, result));
    }

    /**
     * The submit listener captures this route, so the rename applies to it with whatever name and
     * description were entered.
     */
    public void showEditDialog(final CustomRoute route) {
        CreateRouteDialog fragment = CreateRouteDialog.newInstance(route.getName(), route.getDescription());
        fragment.setSubmitListener((name, description) -> onEditSaved(route, name, description));
        fragment.show(mainFragment.getChildFragmentManager(), "edit");
    }

    /**
     * Closing the waypoint first also clears the current checkin selection before the new checkin
     * is loaded.
     */
    @MainThread
    public void openTrip(CheckinsSettings settings, Checkin checkin) {
        // Close selected waypoint if any
        closeSelection();

        // Open new
        checkinsController.loadCheckinForUser(settings, checkin);
    }

    /**
     * @param item to open
     */
    @MainThread
    public void openClusterItem(ClusterItem item) {

        // An open checkin is kept because it is about to be replaced; a waypoint or cluster,
        // whichever is found first, is closed.
        closeOpenSelectionExcept(Checkin.class);

        checkinsController.selectCheckin(item);
    }

    /**
     * The field is assigned before the clusters controller and the event are updated, so both see
     * the new cluster.
     */
    @MainThread
    public void openCluster(Cluster value) {
        // Close open items only
        closeOpenSelectionExcept(Cluster.class);

        // Open new
        cluster = value;

        mainFragment.getClustersController().setCluster(value);

        // Expand
        mainFragment.getClustersController().setPanelVisible(true);

        // Notify message
        eventBus.post(new ClusterEvent(cluster));
    }

    /**
     * Without a known location nothing opens. An existing my-location selection is reused;
     * otherwise a new one is created and its location filled before showing.
     */
    public void openLocalSelection() {
        TrackPoint session = locationService.getLastTrack();
        if (session == null) {
            return;
        }

        WaypointBase waypoint = selection;
        if (!(waypoint instanceof MyLocationWaypoint)) {
            waypoint = new MyLocationWaypoint();
            ((MyLocationWaypoint)waypoint).refreshLocation();
        }

        showSelection(waypoint, false);
    }

    /**
     * My-location waypoints go through openLocalSelection so they reuse the current one and
     * require a known location.
     */
    public void openSelectionByType(WaypointBase waypoint) {

        if (waypoint instanceof MyLocationWaypoint) {
            openLocalSelection();

        } else {

            // Display new one
            showSelection(waypoint, false);
        }
    }

    /**
     * Must run before anything that reads activity or calls getNavigator; the activity is also
     * given this controller, and tracking and intent parameters are handled with the new activity.
     */
    public void attachActivity(MainActivity hostingActivity) {
        activity = hostingActivity;

        hostingActivity.setMainController(this);

        AppsFlyerTracker.startTracking(activity);

        // Handle start params
        AppParamHandler.getInstance().handleActionIntent(hostingActivity, hostingActivity.getIntent());
    }

    /**
     * Clears the navigator stack before marking the route selected in the navigation manager.
     */
    public void updateSavedPlace(CustomRoute saved, boolean exit) {
        getNavigator().popAll();
        repository.setRouteSelected(saved, exit);
    }

    void setCheckinsController(CheckinsPresenter checkinsController) {
        this.checkinsController = checkinsController;
    }

    void setDetailsFragment(DetailController detailsFragment) {
        this.detailsFragment = detailsFragment;
    }

    /**
     * Shows the map tab, closes the first open selection kind, then posts a session start with no
     * region.
     */
    public void resetSelections() {
        mainFragment.showMapTab();

        // Remove all selections
        closeAllSelections();

        eventBus.post(new SessionStartEvent());
    }

    /**
     * Offline devices get a message instead. Otherwise progress shows and the full check's results
     * drive showUpdateResult until finished.
     */
    public void checkForUpdates() {
        if (!NetworkUtils.isConnected(activity)) {
            DialogUtils.showMessage(activity, activity.getString(R.string.no_intent_message));
            return;
        }

        DataManager dataManager = AppContainer.getInstance().getDataManager();

        LiveData<StatusResult> result;
        showProgress();

        result = dataManager.getGuideLoader().startFullCheckForUpdate(
                true, null);
        result.observe(mainFragment, result1 -> showUpdateResult(result1));
    }

    /**
     * @param options to open
     */
    public void openWaypoint(MapRegion options) {
        // Same sequence as resetSelections, but the session start event carries the given region.
        mainFragment.showMapTab();
        closeAllSelections();

        eventBus.post(new SessionStartEvent(options));
    }

    public void closeDetails() {
        closeAllSelections();
    }

    /**
     * The route is looked up again by id, so the event carries the instance held by the navigation
     * manager rather than the argument.
     */
    public void openSavedPlace(CustomRoute position) {
        getNavigator().popAll();
        getNavigator().selectTab(0, false);

        CustomRoute found = repository.getRoutes().findById(position.getId());

        eventBus.post(new SavedPlaceEvent(found));
    }

    public void openTripAfterHide(CheckinsSettings settings, Checkin checkin) {
        mainFragment.showChartTab();
        openTrip(settings, checkin);
    }

    /**
     * The closed event is posted before the cluster is cleared; clearCluster then posts its own
     * update event.
     */
    public void closeCluster() {
        if (cluster != null) {
            eventBus.post(new ClusterClosedEvent());
            clearCluster();
        }
    }

    /**
     * @param settings to open
     */
    public void openTripWithProgress(CheckinsSettings settings, Checkin trip) {
        mainFragment.showMapTab();
        openTrip(settings, trip);
    }

    public MainActivity getActivity() {
        return activity;
    }

    public void openNotice(CheckinList entry) {
        mainFragment.showMapTab();

        eventBus.post(new MessageEvent(entry));
    }

    public LifecycleOwner getViewLifecycle() {
        return mainFragment.getViewLifecycleOwner();
    }

    /**
     * The item selection is posted only while a cluster is open, and the cluster is cleared right
     * after.
     */
    public void openClusterAndClose(ClusterItem item) {
        if (cluster != null) {
            eventBus.post(new ClusterSelectedEvent(item));

            clearCluster();
        }
    }

    public TrackPoint getCurrentSession() {
        // No current session is reported while a custom route is active, even if a location is
        // known.
        if (repository.isCustomRouteActive()) {
            return null;
        }

        return locationService.getLastTrack();
    }

    public void showDownloads() {
        AppLog.debug("MainController", "showDownloads()");
        mainFragment.showHome();
    }

    public MainFragment getMainFragment() {
        return mainFragment;
    }

    /**
     * The toolbar is only changed while not paused; during a pause calls are ignored.
     */
    public void refreshIfNotPaused(boolean value) {
        if (!isPaused()) {
            mainFragment.hideToolbar(value);
        }
    }

    /**
     * Depends on attachActivity having run; the navigator belongs to the hosting activity.
     */
    public Navigator getNavigator() {
        return activity.getNavigator();
    }

    public void resetPanels() {
        mainFragment.fadeIn();
    }

    public Cluster getCluster() {
        return cluster;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Switches to the map tab so the error event is handled with the map in view.
     */
    public void showError(RecordedTrack track) {
        mainFragment.showMapTab();
        // Notify error information
        eventBus.post(new ErrorEvent(track));
    }

    public WaypointBase getSelection() {
        return selection;
    }

    public void refreshList() {
        mainFragment.showSocialFeed();
    }

    public CheckinsPresenter getCheckinsController() {
        return checkinsController;
    }

    public void resetToolbar() {
        mainFragment.showSocialFriends();
    }

    public DetailController getDetailsFragment() {
        return detailsFragment;
    }

    public void collapsePanel() {
        mainFragment.showSocialMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResumeEvent message) {
        // A resume event closes only the first open selection kind, like closeAllSelections
        // elsewhere.
        closeAllSelections();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResetEvent event) {
        mainFragment.updateToolbarVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContextEvent message) {
        // Both the fragment and its context are checked, since the fragment may already be
        // detached when the event arrives.
        if (mainFragment != null && mainFragment.getContext() != null) {
            ShareHelper.show(mainFragment.getContext());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangedEvent event) {
        // A change event clears the navigator back stack.
        getNavigator().popAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadEvent event) {
        // Reload and refresh events share the same handling in refreshContent.
        refreshContent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        refreshContent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DetailsEvent event) {
        // A sign-in or sign-up on screen (its answer may still be due) goes on to the social
        // screen itself, so the list refresh does not tear it down.
        if (!getNavigator().isOnTop(SocialContainerFragment.class)) {
            refreshList();
        }
    }

}
