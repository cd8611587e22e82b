/*
 * Carries out social actions on behalf of a host fragment: accepting and declining pending
 * relations, sending follow requests, opening profiles, routes and trips for check-ins, and
 * marking pending relations read when a list is fetched. Requests are observed as live data tied
 * to a fragment's lifecycle, with progress shown before the request and hidden when the result
 * arrives. Check-in actions first make sure check-ins are enabled in the settings. Once registered
 * on the event bus, it forwards relation and following change events to the host when the host
 * implements ProfileChangeListener, and setHost retargets all of this to another fragment.
 */
package com.telrerix.ui.fragments.social;

import app.social.CheckinList;
import app.social.PendingRelList;
import app.social.SocialManager;
import app.account.DataManager;
import app.account.StatusResult;
import app.di.AppContainer;
import app.trail.IdUtil;
import app.ui.main.MainController;
import app.util.StringUtils;

import com.telrerix.R;
import com.telrerix.internals.model.CheckinsSettings;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.UserPendingRel;
import com.telrerix.internals.model.UserSource;
import com.telrerix.ui.fragments.store.RootContainerFragment;

import events.FollowingChangedEvent;
import events.RelationsChangedEvent;

import base.BaseFragment;
import base.MainControllerFragment;
import app.dialog.DialogUtils;

import app.core.DelayedDispatcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialActions {

    /**
     * The fragment that receives navigation, progress and dialogs; setHost replaces it, so later
     * calls act on the new host.
     */
    private MainControllerFragment fragment;

    private MainController socialService;
    private SocialManager repository;
    private DelayedDispatcher eventBus;

    public SocialActions(MainControllerFragment fragment) {
        this.fragment = fragment;
        socialService = fragment.getMainController();
        repository = AppContainer.getInstance().getSocialManager();
        eventBus = AppContainer.getInstance().getEventBus();
    }

    /**
     * If check-ins are off, they are switched on and saved, and a FollowingChangedEvent is posted
     * before the action so listening screens refresh. Either way the action runs exactly once.
     */
    private void runWithCheckinsEnabled(CheckinsSettings settings, Runnable action) {
        if (settings.isShowCheckins()) {
            action.run();
        } else {
            settings.setShowCheckins(true);
            settings.saveSettings();
            eventBus.post(new FollowingChangedEvent());

            action.run();
        }
    }

    private void postCheckinNow(CheckinsSettings settings, Checkin checkin) {
        // Clears the navigation stack first, as the filter and remove paths below also do.
        fragment.getNavigator().popAll();
        socialService.openTripWithProgress(settings, checkin);
    }

    private void applyCheckinFilter(CheckinList checkins) {
        fragment.getNavigator().popAll();
        socialService.openNotice(checkins);
    }

    private void removeCheckinNow(CheckinsSettings settings, Checkin checkin) {
        fragment.getNavigator().popAll();
        socialService.openTripAfterHide(settings, checkin);
    }

    public void postCheckin(CheckinsSettings settings, Checkin checkin) {
        runWithCheckinsEnabled(settings, () -> this.postCheckinNow(settings, checkin));
    }

    public void filterCheckins(CheckinsSettings settings, CheckinList checkins) {
        runWithCheckinsEnabled(settings, () -> this.applyCheckinFilter(checkins));
    }

    public void removeCheckin(CheckinsSettings settings, Checkin checkin) {
        runWithCheckinsEnabled(settings, () -> this.removeCheckinNow(settings, checkin));
    }

    /**
     * Hides progress in every case. A failure is shown only when it carries a non-empty
     * description; otherwise it passes silently.
     */
    private void trackFollowResult(StatusResult result) {
        fragment.hideProgress();
        if (!result.isCompleted()) {
            if (!StringUtils.isNullOrEmpty(result.getDescription())) {
                DialogUtils.showError(fragment.getContext(), result.getDescription());
            }
        }
    }

    void trackFollowRequest(UserPendingRel rel) {
        fragment.showProgress();

        // Observed with the host fragment as lifecycle owner, so the result is only delivered
        // while that fragment is active.
        repository.acceptPendingRel(rel).observe(fragment, this::trackFollowResult);
    }

    private void trackUnfollowResult(StatusResult result) {
        fragment.hideProgress();
        if (!result.isCompleted()) {
            if (!StringUtils.isNullOrEmpty(result.getDescription())) {
                DialogUtils.showError(fragment.getContext(), result.getDescription());
            }
        }
    }

    void trackUnfollowRequest(UserPendingRel rel) {
        fragment.showProgress();

        repository.declinePendingRel(rel).observe(fragment, this::trackUnfollowResult);
    }

    PendingRelList getFollowedHikers() {
        // Mark sent requests and received invites as read
        repository.markRelationsReadAsync(repository.getPendingRelations().getSentRequests());
        PendingRelList received = repository.getPendingRelations().getReceivedInvites();
        repository.markRelationsReadAsync(received);
        // Only the active received invites are returned, although the whole received list has been
        // marked read.
        return received.getActive();
    }

    PendingRelList getFollowers() {
        // Mark sent invites and received requests as read
        repository.markRelationsReadAsync(repository.getPendingRelations().getSentInvites());
        PendingRelList received = repository.getPendingRelations().getReceivedRequests();
        repository.markRelationsReadAsync(received);
        return received.getActive();
    }

    public Guide findRouteForCheckin(Checkin checkin) {
        DataManager dataManager = AppContainer.getInstance().getDataManager();
        String routeGlobId = checkin.getRouteGlobId();
        Guide route = dataManager.getGuide(routeGlobId);
        // The second lookup runs only when the full id finds nothing, the id is non-null, and it
        // passes hasTwoDashes. Otherwise the result of the first lookup is returned as is.
        if (route == null && routeGlobId != null && IdUtil.hasTwoDashes(routeGlobId)) {
            // Fall back to the id without its last two parts
            String routeId = IdUtil.dropLastTwoParts(routeGlobId);
            if (!StringUtils.isNullOrEmpty(routeId)) {
                route = dataManager.getGuide(routeId);
            }
        }
        return route;
    }

    public SocialManager getRepository() {
        return repository;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RelationsChangedEvent changedEvent) {
        // Fires only after register() has been called, and the host's onDataChanged runs on the
        // main thread as the annotation requests.
        if (fragment != null && fragment instanceof ProfileChangeListener) {
            ((ProfileChangeListener) fragment).onDataChanged();
        }
    }

    public void openRoute(String guideId) {

        DataManager dataManager = AppContainer.getInstance().getDataManager();
        Guide guide = dataManager.getGuide(guideId);
        // An id with no guide leaves the navigation untouched.
        if (guide == null) {
            return;
        }

        fragment.getNavigator().push(RootContainerFragment.newInstanceForPage(socialService, guide.getGuideId()));
    }

    public void register() {
        // The isRegistered checks turn repeated register or unregister calls into no-ops.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void unregister() {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    private static void showFollowResult(BaseFragment host, Runnable callback, StatusResult status) {
        host.hideProgress();
        if (status.isCompleted()) {
            DialogUtils.showMessage(host.getContext(), R.string.request_to_follow_sent);
        } else if (!StringUtils.isNullOrEmpty(status.getDescription())) {
            DialogUtils.showError(host.getContext(), status.getDescription());
        }
        // The callback runs after the dialog is requested, on success and failure alike.
        callback.run();
    }

    void followUser(BaseFragment host, UserSource userSource, Runnable callback) {
        host.showProgress();
        // Uses the container's SocialManager directly and observes with the passed host rather
        // than the stored fragment, so it works for any BaseFragment.
        AppContainer.getInstance().getSocialManager().sendRelationRequest(userSource, false).observe(host, (status) -> {
            showFollowResult(host, callback, status);
        });
    }

    public void openHikerDetails(CheckinsSettings settings) {
        // Passes the same 4 as HikersFragment.openUser does.
        PublicProfileFragment profile = PublicProfileFragment.newInstance(settings, 4);

        fragment.getNavigator().push(profile);
    }

    void openPendingRequest(UserPendingRel pendingRel) {
        PublicProfileFragment profile = PublicProfileFragment.newInstanceForRelation(pendingRel);
        fragment.getNavigator().push(profile);
    }

    void setHost(MainControllerFragment hostFragment) {
        this.fragment = hostFragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowingChangedEvent event) {
        if (fragment != null && fragment instanceof ProfileChangeListener) {
            ((ProfileChangeListener) fragment).onDataChanged();
        }
    }
}
