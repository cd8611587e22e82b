/*
 * Holds store logic shared by fragments: it loads the guide catalog, keeps the selected guide and
 * saves its id in preferences, and handles clicks. A click can open a page, change the active
 * guide or start a purchase. Changing the guide calls repository.selectGuide, and its status
 * LiveData drives the progress display and onLoadResult. When the loaded guide is the selected
 * one, onLoadResult may ask whether to download map data and adds the guide's id to the
 * "opened_routes" set. Navigation goes through the StoreController if setActions gave one,
 * otherwise through the fragment's navigator.
 */
package com.telrerix.ui.fragments.store;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import app.account.DataManager;
import app.account.ItemCollection;
import app.account.StatusResult;
import base.BaseFragment;
import app.core.AppExecutors;
import app.di.AppContainer;
import app.dialog.DialogUtils;
import app.dialog.MessageDialog;
import logging.AppLog;
import app.ui.main.MainController;
import app.prefs.AppPreferences;
import app.recording.dialogs.TrackRecordingController;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;

import java.util.HashSet;
import java.util.Set;

public class TrailGuidesCommonController {
    private MainController host;
    private BaseFragment fragment;
    private AppPreferences prefs;

    // Currently selected guide, its id is persisted in the preferences
    private Guide selectedGuide;
    /**
     * Null until the first loadCatalog result arrives. Until then getCatalog, getGuideSelection
     * and a first getSelectedGuide return null.
     */
    private ItemCollection catalog;
    private DataManager repository;
    private AppExecutors handler;
    /**
     * When null, openGuide and openGuideSections push RootContainerFragment pages instead.
     */
    private StoreController actions;

    public TrailGuidesCommonController(MainController host, BaseFragment fragment) {
        this.host = host;
        this.fragment = fragment;
        prefs = AppContainer.getInstance().getPreferences();
        repository = AppContainer.getInstance().getDataManager();
        handler = AppContainer.getInstance().getAppExecutors();
    }

    private interface ConfirmCallback {
        void onConfirmed(boolean isOk);
    }

    private static void showDownloadConfirm(Context context, ConfirmCallback callback) {
        // The callback gets true for OK and false for "later".
        DialogUtils.showConfirmDialog(context,  null, context.getString(R.string.download_route_data_confirm), context.getString(android.R.string.ok), context.getString(R.string.later), callback::onConfirmed);
    }

    /**
     * The callback gets false with no dialog if the guide was opened before or if its stored copy
     * has no maps. Otherwise the confirm dialog is posted to the main handler. This needs
     * selectedGuide to be set.
     */
    private void checkDownloadedData(ConfirmCallback callback) {
        AppLog.debug("TrailGuidesCommonController", "checkDownloadedData");
        // The ids of guides that were ever opened are stored in the preferences;
        // no prompt is shown if this one is among them.
        Set<String> wasOpenedSet = prefs.getStringSet("opened_routes", new HashSet<>());
        Guide storedGuide = repository.getGuide(selectedGuide.getGuideId());
        if(wasOpenedSet.contains(selectedGuide.getGuideId())) {
            AppLog.debug("TrailGuidesCommonController", "checkDownloadedData(): wasOpenedSet.contains");
            callback.onConfirmed(false);
        } else if(!storedGuide.hasMaps()) {
            AppLog.debug("TrailGuidesCommonController", "checkDownloadedData(): !hasDownloadableData");
            callback.onConfirmed(false);
        } else {
            // Let's ask to download...
            Context dialogContext = fragment.getContext();
            // The context is read before posting, so the dialog uses the fragment's context at
            // this moment.
            handler.getMainHandler().post(() -> showDownloadConfirm(dialogContext, callback));
        }
    }

    Guide getSelectedGuide() {
        // Restores the selection lazily from the saved id. It is cached only when the catalog
        // finds it, so a null result is retried on the next call.
        if(selectedGuide == null) {
            String selectedGuideId = prefs.getString("pref_store_selected_guide", null);
            if(selectedGuideId != null) {
                selectedGuide = getCatalog().findByGuideId(selectedGuideId);
            }
        }
        return selectedGuide;
    }

    /**
     * Each emission replaces the catalog and runs the callback again. The spinner is hidden only
     * if loadCatalog showed it.
     */
    private void onCatalogLoaded(boolean forceSpinner, Runnable callback, GuideList result) {
        if(forceSpinner) {
            fragment.hideProgress();
        }
        catalog = new ItemCollection(result);
        callback.run();
    }

    public GuideList getGuideSelection() {
        return catalog == null ? null : catalog.select().resolveWithCatalog(catalog);
    }

    public ItemCollection getCatalog() {
        return catalog != null ? catalog : null;
    }

    public void loadCatalog(boolean showLoadingSpinner, Runnable run) {
        DataManager repository = AppContainer.getInstance().getDataManager();
        if(showLoadingSpinner) {
            fragment.showProgress();
        }
        // The fragment is the lifecycle owner, so results stop arriving once the fragment is
        // destroyed.
        repository.loadGuides().observe(fragment, result -> onCatalogLoaded(showLoadingSpinner, run, result));
    }

    void selectGuide(Guide guide)
    {
        saveSelectedGuide(guide);
    }

    public void onGuideClicked(Guide guide, StoreButtonState displayState) {
        // The selection is saved before any branch runs, including the purchase branch.
        selectGuide(guide);

        StoreButtonState state = displayState;
        if(state != null && state.getType() == StoreButtonState.StoreButtonType.ShowBundle) {
            openGuide(guide);
        } else if(guide.isDownloaded()) {
            if (guide.isAccessible()) {
                // selected a downloaded guide
                requestGuideChange(guide);
            }
        } else if(guide.isAccessible()) {
            requestGuideChange(guide);
        } else if(guide.isPurchasable()) {
            // Goes to the sections page of the first bundle that owns this guide. This needs at
            // least one owner id and a loaded catalog.
            openGuideSections(catalog.findByGuideId(guide.getBundleOwnerIds().get(0)));
        } else {
            AppContainer.getInstance().getPurchaseManager().purchase(fragment.getHostActivity(), guide);
        }
    }

    private void startDownload(Guide guide) {
        loadGuideData(guide);
    }

    private void onBundleConfirmed(Guide guide, Bundle args) {
        // Without a host nothing happens. Otherwise the download starts only when showCurrentTrack
        // runs its callback.
        if(host != null) {
            TrackRecordingController.showCurrentTrack(host, () -> startDownload(guide));
        }
    }

    public void requestGuideChange(Guide selected) {
        // Changing the trail while a track is being recorded needs a confirmation
        boolean trackRecording = AppContainer.getInstance().getTrackManager().isRecording();
        if(trackRecording) {
            MessageDialog dlg = MessageDialog.newInstanceFromResources(0,
                    R.string.change_trail_when_tracking, R.string.continuar, R.string.cancel);
            // Only the positive button goes on to the download, and cancel leaves the current
            // guide active.
            dlg.setPositiveListener((bundle) -> onBundleConfirmed(selected, bundle));
            dlg.show(fragment.getFragmentManager(), "dlg");
        } else {
            loadGuideData(selected);
        }
    }

    /**
     * Used as the ConfirmCallback for the download prompt. It clears the navigation stack and
     * shows downloads only when confirmed and a host exists.
     */
    private void showDownloadManager(boolean showSplash) {
        AppLog.debug("TrailGuidesCommonController", "checkDownloadedData(): showDownloadManager = " + showSplash);
        fragment.getNavigator().popAll();
        if(showSplash && host != null) {
            host.showDownloads();
        }
    }

    void saveSelectedGuide(Guide guide) {

        // A null guide keeps the previous selection and saved id.
        if(guide != null)
        {
            selectedGuide = guide;

            // Let's save back the guide
            prefs.putString("pref_store_selected_guide", guide.getGuideId());
            prefs.commit();
        }
    }

    private void onLoadResult(StatusResult result)
    {
        // Unfinished results only update the progress display. A finished one hides it, then shows
        // the failure description or, on success, handles the newly opened guide.
        if(result.isFinished()) {
            fragment.hideProgress();

            if(!result.isCompleted()) {
                DialogUtils.showMessage(fragment.getHostActivity(),
                        null,
                        result.getDescription(),
                        null);
            } else {
                // We should only act if the guide that is being loaded is the one we have selected. Otherwise ignore.
                if(repository.getOpenedGuide() != null && this.selectedGuide.equals(repository.getOpenedGuide())) {
                    // Make sure we actually show the download stuff
                    checkDownloadedData(this::showDownloadManager);

                    // Remember that this guide has been opened.
                    Set<String> wasOpenedSet = prefs.getStringSet("opened_routes", new HashSet<>());
                    // The id is recorded after the prompt has been requested, so this guide is
                    // never prompted again.
                    wasOpenedSet.add(selectedGuide.getGuideId());
                    prefs.putStringSet("opened_routes", wasOpenedSet);
                    prefs.commit();
                }
            }
        } else {
            fragment.showProgressFor(result);
        }
    }

    private void loadGuideData(Guide guide) {
        LiveData<StatusResult> status = repository.selectGuide(guide);
        // Every status emission goes to both observers, and both are tied to the fragment's
        // lifecycle.
        status.observe(fragment, fragment::showProgressFor);
        status.observe(fragment, this::onLoadResult);
    }

    public void setActions(StoreController actions) {
        this.actions = actions;
    }

    void openGuide(Guide guide) {
        if(actions != null) {
            actions.openPlace(guide);
        } else {
            // With no StoreController set, pushes a page fragment for this guide id.
            BaseFragment pageFragment = RootContainerFragment.newInstanceForPage(host, guide.getGuideId());
            fragment.getNavigator().push(pageFragment);
        }
    }

    public void openGuideSections(Guide guide) {
        if(actions != null) {
            actions.routePlace(guide);
        } else {
            // With no StoreController set, pushes the store root with the details of this guide
            // open.
            StoreArguments args = new StoreArguments();
            args.setGuideId(guide.getGuideId());
            args.setOpenDetails(true);
            fragment.getNavigator().push(RootContainerFragment.newInstance(host, args));
        }
    }
}
