/*
 * Ties check-in markers on the map to the check-ins panel. It pulls each hiker's check-in history
 * from SocialManager live data into a CheckinMarkers adapter and tracks one selected check-in
 * along with that user's check-in list. It serves that data to the panel through
 * CheckinsDataSource. Selecting swaps marker icons between their selected and normal forms, and
 * posts CheckinSelectedEvent or MarkerClearedEvent on the event bus. init must run before events
 * and selections, since most paths read the adapter, and setListener must supply the panel before
 * anything calls view. All live data observers are bound to the lifecycle owner given to the
 * constructor.
 */
package com.telrerix.ui.fragments.social.checkins;

import app.social.CheckinList;
import app.social.SocialManager;
import app.social.UserKeyedList;

import app.di.AppContainer;

import app.map.ClusterMarkerRenderer;
import app.map.MapMarkerItem;

import app.ui.main.MainController;

import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.CheckinsSettings;
import com.telrerix.internals.model.UserHiker;
import com.telrerix.ui.fragments.clusters.ClusterItem;

import events.MarkerClearedEvent;
import events.CheckinSelectedEvent;
import events.FollowingChangedEvent;
import events.UserInfoChangedEvent;

import base.BaseFragment;

import ui.MarkerCache;

import com.google.android.gms.maps.model.BitmapDescriptor;

import com.google.maps.android.collections.MarkerManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.DelayedDispatcher;

public class CheckinsPresenter implements CheckinsDataSource {

    /**
     * Panel callback, set through setListener and null until then.
     */
    private CheckinsPanelController view;
    private MainController host;
    private BaseFragment lifecycleOwner;

    private MarkerCache loader;
    private SocialManager repository;
    private DelayedDispatcher eventBus;
    private CheckinMarkers adapter;

    /**
     * User whose check-in list fills currentFilter; selectCheckin compares user ids against it to
     * skip refetching.
     */
    private CheckinsSettings currentUser;
    private CheckinList currentFilter;
    /**
     * Data of the selected marker, or null when nothing is selected.
     */
    private CheckinItem selected;

    public CheckinsPresenter(MainController host, BaseFragment lifecycleOwner) {
        this.host = host;
        this.lifecycleOwner = lifecycleOwner;

        this.repository = AppContainer.getInstance().getSocialManager();
        this.loader = AppContainer.getInstance().getMarkerCache();
        this.eventBus = AppContainer.getInstance().getEventBus();
    }

    @Override
    public void onCheckinAction(CheckinsSettings user, Checkin checkin) {
        host.openTrip(user, checkin);
    }

    @Override
    public Checkin getSelectedCheckin() {
        return (selected == null) ? null : selected.getCheckin();
    }

    @Override
    public CheckinsSettings getSelectedUser() {
        return (selected == null) ? null : selected.getUser();
    }

    @Override
    public CheckinList getCheckins() { return currentFilter; }

    private BitmapDescriptor createLoadRequest(CheckinsSettings user,
                                           boolean selected)
    {
        // The icon comes from the shared marker cache, chosen by user and selected state.
        return loader.getUserMarker(user, selected).getDescriptor();
    }

    public void pauseUi() {
        view.hidePanel();
    }

    public void init(MarkerManager.Collection proxy,
                     ClusterMarkerRenderer renderer) {
        adapter = new CheckinMarkers(proxy, loader);
        // Starts from an empty marker set before every hiker's check-ins are requested.
        adapter.clear();
        reloadAllCheckins();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowingChangedEvent event) {
        // A change in who is followed rebuilds markers for all hikers and resets the panel.
        reloadAllCheckins();
        view.resetPanel();
    }

    public void register() {
        // The isRegistered check means a second register call, or unregister when not registered,
        // does nothing.
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
    }

    public void unregister() {
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
    }

    public void loadCheckinForUser(CheckinsSettings user, Checkin checkin) {
        // Returns early for a null check-in or for the one already selected.
        if (checkin == null || (selected != null && checkin.equals(selected.getCheckin()))) {
            return;
        }

        // Observes the user's latest check-in; every emission while the owner is active runs
        // onCheckinLoaded with the requested check-in.
        repository.getCheckinLive(user).observe(lifecycleOwner, loadedCheckin ->
                onCheckinLoaded(checkin, user, loadedCheckin));
    }

    public void selectCheckin(ClusterItem model) {
        // Only cluster items carrying CheckinItem data can be selected; any other item is ignored.
        if (!(model.getData() instanceof CheckinItem)) {
            return;
        }

        // The previous marker gets its normal icon back before the new one gets the selected icon.
        if (selected != null) {
            refreshCheckin(selected, false);
        }
        selected = (CheckinItem) model.getData();
        refreshCheckin(selected, true);

        // Same user as before: only the panel needs refreshing
        if (currentUser != null && currentUser.getUserId().equals(selected.getUser().getUserId()))
        {
            view.refreshPanel();
        }
        else {
            currentUser = selected.getUser();
            CheckinsSettings user = currentUser;

            // user is captured and compared by identity, so a list arriving after a different user
            // was selected is dropped rather than overwriting the current filter.
            repository.getCheckinsListLive(user).observe(lifecycleOwner, filter -> {
                if (user == currentUser) setCurrentFilter(filter);
            });
            // The rest of the data will be set when the live data comes back
        }

        view.setPanelVisible(true);
        // Posted on every selection, including another check-in of the same user.
        eventBus.post(new CheckinSelectedEvent(selected.getCheckin()));
    }

    void setListener(CheckinsPanelController listener) {
        this.view = listener;
    }

    public void clearSelection() {
        if (selected == null) return;

        refreshCheckin(selected, false);
        selected = null;
        // Clearing the user and list too makes the next selection always fetch a list again.
        currentUser = null;
        currentFilter = null;

        eventBus.post(new MarkerClearedEvent());
    }

    private void showCheckin(Checkin checkin) {
        // Selects only if the check-in has a marker by now; otherwise nothing happens.
        MapMarkerItem marker = adapter.findMarker(checkin);

        if (marker != null) {
            selectCheckin(marker);
        }
    }

    private void onCheckinLoaded(Checkin checkin,
                                 CheckinsSettings user,
                                 Checkin loaded) {
        // If the latest loaded check-in differs from the requested one and the user's history is
        // hidden, showing check-ins is switched on and saved, and history display is enabled
        // through the repository before the marker is looked up.
        if (!loaded.equals(checkin) && !user.isShowCheckinsHistory()) {
            user.setShowCheckins(true);
            user.saveSettings();
            repository.setShowCheckinsHistory(user,
                    true, true);
        }
        // The settings change above still happens without an adapter; only the map work is
        // skipped.
        if (adapter == null) {
            return;
        }

        MapMarkerItem marker = adapter.findMarker(checkin);

        // If exact checkin isn't on the map, then load it from the repo
        if (marker == null) {
            // The marker is missing, so this user's history is loaded into the adapter and the
            // check-in is looked up again once the markers are updated.
            loadCheckinsFor(user, () -> showCheckin(checkin));
            return;
        }

        // Otherwise, select it now
        selectCheckin(marker);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoChangedEvent event) {
        // Skips users with no markers on the map; this reads the adapter, so init must have run
        // first.
        if (!adapter.hasMarkers(event.getUserId())) {
            return;
        }

        // Looks the user up in the hikers snapshot; a user not found there is skipped.
        UserHiker user = repository
                .getHikersSnapshot()
                .getByUserId(event.getUserId());
        if (user == null) {
            return;
        }

        loadCheckinsFor(user, null);
        view.resetPanel();
    }

    private void setCurrentFilter(CheckinList filter) {
        this.currentFilter = filter;
        // Each new list refreshes the panel at once, so view must already be set.
        this.view.refreshPanel();
    }

    private void applyCheckinsFilter(CheckinsSettings user, Runnable after, CheckinList filter) {
        if (adapter == null) {
            return;
        }

        // The adapter is updated for this user from the loaded list before the optional follow-up
        // runs.
        adapter.updateMarkers(user, filter);

        if (after != null) {
            after.run();
        }
    }

    private void reloadAllCheckins() {
        // Each hiker's history is requested in turn, then removeMissingUsers is given the same
        // list to drop markers of users not in it.
        UserKeyedList<CheckinsSettings> hikers = repository.getHikersCopy();

        for (CheckinsSettings settings : hikers) {
            loadCheckinsFor(settings, null);
        }

        adapter.removeMissingUsers(hikers);
    }

    private void refreshCheckin(CheckinItem selected, boolean isSelected) {
        // A check-in without a marker keeps whatever icon state it has.
        MapMarkerItem marker = adapter.findMarker(selected.getCheckin());

        if (marker != null) {
            marker.setIcon(createLoadRequest(selected.getUser(), isSelected));
        }
    }

    private void loadCheckinsFor(CheckinsSettings user, Runnable after) {
        // Shown users get their history observed, and because the observer stays registered, the
        // adapter update and after run again on every later emission. Hidden users have their
        // markers removed and after runs once, but only when the adapter exists.
        if (user.isShowCheckins()) // hasn't been hidden
        {
            repository.getCheckinsHistoryLive(user).observe(lifecycleOwner,
                    filter -> applyCheckinsFilter(user, after, filter));
        }
        else {// user has hidden checkins
            if (adapter != null) {
                adapter.removeMarkers(user);
                if (after != null) {
                    after.run();
                }
            }
        }
    }
}
