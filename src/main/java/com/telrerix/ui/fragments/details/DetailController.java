/*
 * Drives the waypoint detail bottom panel. The constructor takes the panel's header and content
 * views and the photo view, connects them to this controller, and reacts to panel state and slide
 * changes by calling into the MainController. The header, content and photos are all rebound from
 * the stored WaypointSummary whenever select picks a new item or a filter, reset, reload or
 * refresh event arrives. The controller registers itself on the app's event bus in the
 * constructor, and its @Subscribe handlers run on the main thread. loadData chains three steps: a
 * route sync, then a votes load, then a comments refresh in the content view.
 */
package com.telrerix.ui.fragments.details;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.telrerix.R;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.MapRegion;
import com.telrerix.internals.model.MyLocationWaypoint;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.internals.model.WaypointCustom;
import com.telrerix.ui.components.ExpandingBottomPanelBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.account.StatusResult;
import app.area.AreaInfoDetailFragment;
import app.comments.CommentRepository;
import app.comments.VotesManager;
import app.di.AppContainer;
import app.dialog.DialogUtils;
import app.trail.NavigationManager;
import app.trail.WaypointList;
import app.trail.WaypointManager;
import app.trail.WaypointSummary;
import app.ui.main.MainController;
import app.util.NetworkUtils;
import app.waypoint.edit.CustomWaypointFragment;

import events.FiltersChangedEvent;
import events.HideProgressEvent;
import events.RefreshEvent;
import events.ReloadEvent;
import events.ResetSelectionEvent;
import events.ShowProgressEvent;
import events.SyncCompletedEvent;

import app.index.AreaRegistry;

import app.core.DelayedDispatcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailController {
    private Context context;
    private MainController host;
    private ExpandingBottomPanelBehavior bottomPanel;
    private DetailViewHeader header;
    private DetailViewContent content;
    private DetailViewPhotos photos;
    /**
     * Waypoint last bound to the views; select compares it with the incoming summary's waypoint to
     * skip redundant rebinds.
     */
    private WaypointBase currentItem;
    private WaypointSummary selection;
    private NestedScrollView scrollView;
    /**
     * Event bus from AppContainer; the constructor registers this controller on it, and
     * registerEvents removes it.
     */
    private DelayedDispatcher session;
    private NavigationManager tracker;
    private WaypointManager waypointRepo;
    /**
     * Used for route syncing by onFavoriteClick and loadData.
     */
    private CommentRepository favorites;
    /**
     * True when the selected waypoint is a MyLocationWaypoint; recomputed on every select.
     */
    private boolean selectedIsComment;

    public DetailController(Context context, MainController host, FragmentManager childFragmentManager, LifecycleOwner owner,
                            NestedScrollView scrollView, View photoView) {
        this.context = context;
        this.host = host;
        this.scrollView = scrollView;

        session = AppContainer.getInstance().getEventBus();
        tracker = AppContainer.getInstance().getNavigationManager();
        waypointRepo = AppContainer.getInstance().getWaypointManager();
        favorites = AppContainer.getInstance().getCommentRepository();

        bottomPanel = ExpandingBottomPanelBehavior.from(scrollView);
        header = (DetailViewHeader) bottomPanel.getHeaderView();
        header.setController(this);

        content = (DetailViewContent) bottomPanel.getContentView();
        content.setLifecycle(childFragmentManager, owner);
        content.setController(this);
        // The content height follows its children, so the scroll view sizes itself to the actual
        // detail content.
        content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        photos = (DetailViewPhotos) photoView;

        bottomPanel.addBottomSheetCallback(new ExpandingBottomPanelBehavior.PanelCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Hiding the panel, by a drag or by code, closes the host's selection. Reaching
                // half-expanded tells the content that its page is shown.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    DetailController.this.host.closeSelection();
                } else if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    content.onPageShown();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                DetailController.this.onPanelSlide(slideOffset);
            }
        });

        session.register(this);

    }

    /**
     * Applies three independent thresholds to the slide offset, which runs from 0 when collapsed
     * to 1 when expanded and goes negative toward hidden. Above 0.1 the toolbar is shown,
     * otherwise refreshIfNotPaused is called. Above 0.55 resetPanels runs, otherwise refreshView.
     * Above 0.9 the header toolbar collapses, otherwise it is restored. For example, 0.6 shows the
     * toolbar, resets the panels and restores the header toolbar.
     */
    private void onPanelSlide(float slideOffset) {
        if (host != null && header != null) {
            if (slideOffset > 0.1F) {
                host.setToolbarVisible(true);
            } else {
                host.refreshIfNotPaused(true);
            }
            if (slideOffset > 0.55F) {
                host.resetPanels();
            } else {
                host.refreshView();
            }

            if (slideOffset > 0.9F) {
                header.collapseToolbar();
            } else {
                header.restoreToolbar();
            }
        }
    }

    /**
     * Acts only once something has been selected, and follows the summary's own reset with a full
     * rebind.
     */
    private void resetSelection() {
        if (selection != null) {
            selection.reset();
            refreshViews();
        }
    }

    /**
     * Requires a non-null selection. All three views bind the same summary, and the photos also
     * receive the active trip.
     */
    private void refreshViews() {
        header.bind(selection);
        content.setWaypoint(selection);
        photos.bind(getCurrentRoute(), selection.getWaypoint());
        scrollView.requestLayout();
    }

    void updateLayout() {
        content.refreshLayout();
    }

    public void refreshHeader() {
        header.updateButtonVisibility();
    }

    /**
     * While a sync is running, a tap only shows progress; otherwise the active trip is passed to
     * maybeSyncRoute.
     */
    void onFavoriteClick() {
        if (favorites.isSyncing()) {
            content.showProgress();
        } else {
            favorites.maybeSyncRoute(tracker.getActiveTrip());
        }
    }

    void navigateToWaypoint(WaypointCustom item) {
        // All selections are closed before the edit screen is pushed onto the navigator.
        host.closeAllSelections();
        host.getMainFragment().getNavigator().push(CustomWaypointFragment.newInstance(item));
    }

    void confirmDelete(WaypointCustom item) {
        // The callback receives whether the user confirmed, and deleteWaypoint ignores a false
        // result.
        DialogUtils.showConfirmDialog(context, null,
                context.getString(R.string.are_you_sure_you_want_to_delete), context.getString(R.string.delete),
                (success) -> deleteWaypoint(item, success));
    }

    void showRoute(WaypointBase route) {
        host.openSelectionByType(route);
    }

    void resetPanel() {
        bottomPanel.resetPeekHeight();
        content.refreshLayout();
        scrollView.requestLayout();
    }

    private void deleteWaypoint(WaypointCustom item, boolean success) {
        if (success) {
            host.showProgress();
            // The result is observed on the host's view lifecycle, so it is not delivered once
            // that lifecycle is destroyed.
            waypointRepo.deleteWaypointAsync(item).observe(host.getViewLifecycle(), value -> onWaypointDeleted(value));
        }
    }

    /**
     * The Boolean result is not inspected. Progress is hidden and expandPanel sets the panel to
     * hidden in either case.
     */
    private void onWaypointDeleted(Boolean value) {
        host.hideProgress();
        expandPanel();
    }

    void loadData() {
        // Nothing happens offline; no progress is shown and no sync starts.
        if (!NetworkUtils.isConnected(context)) {
            return;
        }
        LiveData<StatusResult> syncLiveData = favorites.syncRoute(tracker.getActiveTrip(), this.host.getSelection());
        VotesManager votes = AppContainer.getInstance().getVotesManager();
        host.showProgress();

        // The sync status is not checked. Each sync emission starts a votes load, and each votes
        // result hides progress and refreshes the comments.
        syncLiveData.observe(host.getViewLifecycle(), loadResult -> observeData(votes, loadResult));
    }

    private void observeData(VotesManager votes, StatusResult loadResult) {
        votes
                .loadVotesAsync()
                .observe(host.getViewLifecycle(), votesLoadResult -> onDataLoaded(votesLoadResult));

    }

    private void onDataLoaded(StatusResult result) {
        host.hideProgress();
        content.refreshComments();
    }

    public void openRoute(WaypointBase selectedItem) {
        host.openSelectionByType(selectedItem);
    }

    public void setPanelCallback(ExpandingBottomPanelBehavior.PanelCallback panelCallback) {
        bottomPanel.setPanelCallback(panelCallback);
    }

    public void onWaypointSelected(MapRegion item) {
        AreaInfoDetailFragment fragment = AreaInfoDetailFragment.newInstance(item);
        host.getMainFragment().getNavigator().push(fragment);
    }

    public void onRouteEdited(WaypointBase item) {
        host.showSelectionAndRefresh(item);
        collapsePanel();
    }

    public void onRouteUpdated(WaypointBase item) {
        host.showSelectionRefresh(item);
        collapsePanel();
    }

    public void onRouteRemoved(WaypointBase item) {
        host.showSelectionIfChanged(item);
        collapsePanel();
    }

    private void collapsePanel() {
        // Only a visible panel is collapsed, so the edit, update and remove callbacks never reopen
        // a hidden panel.
        if (isPanelVisible()) {
            bottomPanel.setState(BottomSheetBehavior.STATE_COLLAPSED);
            host.refreshView();
            host.refreshIfNotPaused(true);
        }
    }

    public void select(WaypointSummary selection, boolean preserveState) {
        selectedIsComment = selection.getWaypoint() instanceof MyLocationWaypoint;
        if (bottomPanel.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            // From the hidden state, the panel opens expanded when preserveState is true and
            // collapsed otherwise. Then 100 ms later, on the main thread, the photo view gets the
            // peek height.
            new Handler(Looper.getMainLooper()).postDelayed(() -> restorePeekHeight(), 100);
            if (preserveState) {
                bottomPanel.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                bottomPanel.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else if (preserveState && bottomPanel.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomPanel.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // Rebinds only when nothing was bound yet, a different summary object arrives, or the same
        // summary now holds another waypoint. These checks compare object identity, not equals.
        if ((currentItem == null) || (selection != this.selection) || (currentItem != selection.getWaypoint())) {
            this.currentItem = selection.getWaypoint();
            this.selection = selection;
            refreshViews();
        }

    }

    private void restorePeekHeight() {
        bottomPanel.setPhotoView(photos);
        // The photo view is sized to exactly the panel's peek height.
        photos.getLayoutParams().height = bottomPanel.getPeekHeight();
    }

    public void registerEvents() {
        // After this call no @Subscribe handler of this controller receives events.
        session.unregister(this);
    }

    public Guide getCurrentRoute() {
        return tracker.getActiveTrip();
    }

    public WaypointBase getSelectedItem() {
        if (selection != null) {
            return selection.getWaypoint();
        } else {
            return null;
        }
    }

    public int getCurrentIndex() {
        return host.getIndex();
    }

    public WaypointList getRouteItems(DefaultWaypoint defaultWaypoint) {
        // Returns null unless the waypoint has a town guide. A town-guide waypoint gets the
        // manager's waypoints for it, minus itself. A waypoint that only refers to a town guide
        // gets the current route's list plus the town waypoint, or null when that town is not
        // found by id.
        WaypointList routeItems = null;
        if (defaultWaypoint.hasTownGuide()) {
            if (defaultWaypoint.isTownGuideWaypoint()) {
                routeItems = waypointRepo.getWaypointsFor(defaultWaypoint).withoutWaypoint(defaultWaypoint);
            } else {
                WaypointBase town = waypointRepo.findWaypointById(defaultWaypoint.getTownGuide());
                if (town != null) {
                    routeItems = new WaypointList(tracker.getCurrentRoute());
                    routeItems.add(town);
                }
            }
            // An empty list becomes null, so callers see either null or a non-empty list.
            if (routeItems != null && routeItems.size() == 0) {
                routeItems = null;
            }
        }
        return routeItems;
    }

    AreaRegistry createCommentsAdapter() {
        // The areas at getSelectedItem()'s position, which must be set. The registry is loaded
        // in full before it is returned.
        WaypointBase item = getSelectedItem();
        AreaRegistry adapter = AppContainer.getInstance().getAreaInfoManager().findAreasAt(item.getLatitude(), item.getLongitude());
        adapter.load();
        return adapter;
    }

    public void expandPanel() {
        // Sets the panel to hidden, which also fires the constructor's callback that closes the
        // host selection. It does nothing when the panel is already hidden.
        if (isPanelVisible()) {
            bottomPanel.setState(BottomSheetBehavior.STATE_HIDDEN);
            host.refreshView();
            host.refreshIfNotPaused(true);
        }
    }

    public boolean isCommentSelected() {
        return selectedIsComment;
    }

    boolean canEdit() {
        return !host.isPaused();
    }

    public boolean isCollapsed() {
        return bottomPanel != null
                 && bottomPanel.getState() == BottomSheetBehavior.STATE_COLLAPSED;
    }

    public boolean isPanelVisible() {
        // Any state other than hidden counts as visible, including dragging and settling.
        return bottomPanel != null
                && bottomPanel.getState() != BottomSheetBehavior.STATE_HIDDEN;
    }

    // Default waypoints always count; custom ones only when they belong to the current route.
    boolean isOnCurrentRoute() {
        boolean onRoute = false;
        if (selection != null) {
            if (selection.getWaypoint() instanceof DefaultWaypoint) {
                return true;
            }
            // With no current route, a custom waypoint is never on route. Otherwise the route's
            // unique key must equal the waypoint's route id. Any waypoint that is not a
            // DefaultWaypoint is treated as a WaypointCustom here.
            if (tracker.getCurrentRoute() != null
                    && tracker.getCurrentRoute().getUniqueKey().equals(((WaypointCustom) selection.getWaypoint()).getRouteGlobalId())) {
                onRoute = true;
            }
        }
        return onRoute;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FiltersChangedEvent event) {
        // Resets only when the event refers to exactly the selected waypoint object, compared by
        // identity.
        if (header != null && event.getWaypoint() != null && selection != null &&
                event.getWaypoint() == selection.getWaypoint()) {
            resetSelection();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResetSelectionEvent event) {
        resetSelection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SyncCompletedEvent event) {
        // The null checks on content and header guard these event handlers; the views they touch
        // come from the panel in the constructor.
        if (content != null) {
            content.refreshComments();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowProgressEvent event) {
        if (content != null) {
            content.showProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideProgressEvent event) {
        if (content != null) {
            content.hideProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadEvent event) {
        // Reload and refresh events both trigger a full rebind, but only after something has been
        // selected.
        if (header != null && selection != null) {
            refreshViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        if (header != null && selection != null) {
            refreshViews();
        }
    }
}
