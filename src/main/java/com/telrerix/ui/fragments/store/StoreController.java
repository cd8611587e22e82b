/*
 * Coordinates the store screen by pulling shared services from AppContainer and asking the session
 * controller to load the guide catalog. The refresh callback of that load builds the tag
 * categories into a StoreFilter and, on the first pass only, applies the launch arguments to
 * choose the list, the map or a specific guide. The fragment is told what to show, while the
 * list-or-map choice and the collapsed state of the purchases section are kept in AppPreferences.
 * Bus subscriptions reload the catalog on guide updates and refresh the fragment on resets, and
 * unregister detaches from the bus that the constructor registered on.
 */
package com.telrerix.ui.fragments.store;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telrerix.R;
import com.telrerix.internals.model.SearchTagCategory;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;

import app.account.DataManager;
import app.account.ItemCollection;
import app.account.StatusResult;
import app.dao.SearchTagCategoryDao;
import app.dao.SearchTagDao;
import app.convert.AppDatabaseManager;
import app.di.AppContainer;
import app.dialog.DialogUtils;
import events.ResetEvent;
import events.GuideUpdatedEvent;
import app.ui.main.MainController;
import app.ui.main.OverlayDialogFragment;
import app.prefs.AppPreferences;
import app.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class StoreController {

    private Context context;
    private app.core.DelayedDispatcher bus;
    private StoreArguments arguments;
    private Guide currentPlace;
    private RootContainerFragment fragment;
    private TrailGuidesCommonController session;
    private StoreFilter filterState;
    private AppPreferences preferences;
    private AppDatabaseManager dataFactory;
    private DataManager billing;
    private boolean initialized;
    private boolean fromSavedState;

    /**
     * The order is deliberate: the session gets this controller as its actions first,
     * initializeCommon runs before preferences are read, and initServices runs before the data and
     * database managers are fetched. The first catalog load starts before this object registers on
     * the bus.
     */
    public StoreController(Context context, MainController controller, TrailGuidesCommonController session, RootContainerFragment fragment) {
        this.context = context;
        this.session = session;
        this.session.setActions(this);
        this.fragment = fragment;
        bus = AppContainer.getInstance().getEventBus();
        AppContainer.getInstance().initializeCommon();
        preferences = AppContainer.getInstance().getPreferences();
        AppContainer.getInstance().initServices();
        billing = AppContainer.getInstance().getDataManager();
        dataFactory = AppContainer.getInstance().getDatabaseManager();
        arguments = new StoreArguments(fragment.getArguments());
        reload(true);
        bus.register(this);
    }

    /**
     * Copies the first value from source into result and then detaches source, so the result
     * carries one value per source and does not follow later changes.
     */
    private static void updateLiveValue(MediatorLiveData result, LiveData<Boolean> source, Boolean hasAny) {
        result.removeSource(source);
        result.setValue(hasAny);
    }

    /**
     * Statuses that are not finished are ignored. A finished one hides whichever indicator
     * observePurchases showed: the "dim" dialog when showDialog is true, otherwise the inline
     * progress. On success it reloads without reconnecting and refreshes the fragment; on failure
     * it shows an error message. The callback runs in both cases. The observer stays attached, so
     * every later finished status repeats these steps.
     */
    private void onPurchaseUpdate(boolean showDialog, Runnable callback, StatusResult statusResult) {
        if (statusResult.isFinished()) {

            if( showDialog ){
                fragment.asFragment().dismissDialog("dim");
            }else{
                fragment.asFragment().hideProgress();
            }

            if (statusResult.isCompleted()) {
                reload(false);
                fragment.refreshCurrentFragment();
            } else {
                DialogUtils.showMessage(context, R.string.updating_purchases_error);
            }

            if( callback != null ){
                callback.run();
            }
        }
    }

    /**
     * While the data manager reports it is loading, asks the session for a guide change with null.
     */
    private void refreshIfNeeded() {
        if (billing.isLoading()) {
            session.requestGuideChange(null);
        }
    }

    /**
     * Mode 0 is the list and 1 is the map (see showList and showMap); commit writes the value
     * right after it is put.
     */
    private void saveLastView(int mode) {
        preferences.putInt("pref_last_store_view", mode);
        preferences.commit();
    }

    /**
     * refresh is handed to the session as the callback of the catalog load, and reconnect is
     * passed through unchanged.
     */
    private void reload(boolean reconnect) {
        session.loadCatalog(reconnect, () -> refresh());
    }

    /**
     * Fills each ordered category with its tags, looked up by category id, then replaces
     * filterState with a new StoreFilter loaded from the top-level catalog guides and those
     * categories. Until this first runs, filterState is null, and the getters below then return
     * null or 0.
     */
    private void buildCategories() {
        SearchTagCategoryDao searchCategories = dataFactory.getSearchDao();
        SearchTagDao searchTags = dataFactory.getSyncDao();
        List<SearchTagCategory> withItems = searchCategories.getAllOrdered();
        for (SearchTagCategory category : withItems) {
            category.setItems(searchTags.getByCategoryId(category.getId()));
        }

        filterState = new StoreFilter();
        filterState.load(session.getCatalog().filterTopLevel(), withItems, () -> onCategoriesLoaded());
    }

    /**
     * A missing value (-1) marks first use: it records 0 under both the init key and the last-view
     * key, so the list becomes the default. Example: on a fresh install the method writes 0 twice
     * and returns true. It returns true only for mode 0.
     */
    private boolean isDefaultView() {
        int mode = preferences.getInt("pref_last_store_view", -1);
        if (mode == -1) {
            preferences.putInt("pref_init_store_view", 0);
            saveLastView(0);
            mode = 0;
        }

        return mode == 0;
    }

    /**
     * The initialized flag makes applySelection run only on the first refresh. Later reloads, from
     * purchase updates or GuideUpdatedEvent, rebuild categories and redraw but keep the current
     * view.
     */
    private void refresh() {

        buildCategories();
        fragment.refreshCurrentFragment();

        if (!initialized) {
            initialized = true;
            applySelection();
        }
    }

    private void onCategoriesLoaded() {
        fragment.refreshCurrentFragment();
    }

    void onPause() {
        fragment.onBackPressed();
    }

    public void unregister() {
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    void onStop() {
        fragment.showStoreHome();
    }

    /**
     * When the arguments ask for the map, it opens at the given location and zoom, or as the plain
     * store map if there is no location. Otherwise the guide is taken from the argument guide id;
     * failing that, and unless the top flag is set, from the data manager's opened guide. A found
     * guide is saved to the session, becomes currentPlace, marks the state as restored when
     * details were requested, and opens the list. With no guide, the saved view mode chooses
     * between list and map. An online-refresh argument then starts observePurchases with inline
     * progress.
     */
    public void applySelection() {

        Guide explicit = null;
        if (arguments.hasGuideId()) {
            explicit = session.getCatalog().findByGuideId(arguments.getGuideId());
        }
        if (arguments.isOpenMap()) {

            if(arguments.getMapLocation() != null){
                fragment.showMapAt(arguments.getMapLocation(), arguments.getMapZoom());
            }else{
                fragment.showStoreMap();
            }
        } else {
            if (explicit == null && !arguments.isTop()) {
                explicit = billing.getOpenedGuide();
            }
            if (explicit != null) {
                session.saveSelectedGuide(explicit);
                currentPlace = explicit;
                fromSavedState = arguments.isOpenDetails();
                fragment.showStoreList();
            } else if (isDefaultView()) {
                fragment.showStoreList();
            } else {
                fragment.showStoreMap();
            }

            // For a sub-guide selection, opens the trail of its parent. Example: an argument guide
            // whose parent id matches a catalog guide P leads to openPlace(P). Nothing happens
            // when the parent is not in the catalog.
            if (currentPlace != null && session.getSelectedGuide() != null && !session.getSelectedGuide().hasNoParent()) {
                Guide parent = session.getCatalog().findByGuideId(session.getSelectedGuide().getParentGuideId());
                if (parent != null) {
                    openPlace(parent);
                }
            }
        }

        if (arguments.isOnlineRefresh()) {
            observePurchases(false, null);
        }
    }

    /**
     * After this, isRestored returns false and getCurrentPlace returns null.
     */
    public void clearSelection() {
        currentPlace = null;
        fromSavedState = false;
    }

    /**
     * Routes to the guide's parent rather than to the guide itself, and does nothing when the
     * catalog finds no parent.
     */
    void onItemSelected(Guide guide) {
        Guide parent = session.getCatalog().findParentOf(guide);
        if (parent != null) {
            routePlace(parent);
        }
    }

    void addPlace(Guide guide) {
        session.selectGuide(guide);
    }

    void onBackClicked() {
        fragment.onBackPressed();
    }

    void onFilterClicked() {
        fragment.showStoreHome();
    }

    void showSearch() {
        fragment.showSearch();
    }

    public void onResume() {
        refreshIfNeeded();
    }

    public void onStart() {
        refreshIfNeeded();
    }

    /**
     * Switches to the other view: from list mode 0 to the map, and from the map to the list. Both
     * targets save the new mode.
     */
    void onCategoryToggle() {
        if (isDefaultView()) {
            showMap();
        } else {
            showList();
        }
    }

    /**
     * Flips the saved flag and only notifies the current fragment; categories are not rebuilt.
     */
    void toggleMyPurchases() {
        saveMyPurchasesCollapsed(!isMyPurchasesCollapsed());
        fragment.notifyCurrentFragment();
    }

    public void selectPlaceWith(Guide guide, StoreButtonState state) {
        session.onGuideClicked(guide, state);
    }

    void showMessage(String message) {
        fragment.showSearchQuery(message);
    }

    /**
     * Reads the data manager again from AppContainer instead of using the field. A true
     * showProgress shows the "dim" overlay dialog; false shows inline progress, and
     * onPurchaseUpdate later hides the matching one. The observer is bound to the fragment's
     * lifecycle, and each call adds another one.
     */
    void observePurchases(boolean showProgress, Runnable callback) {
        DataManager billing = AppContainer.getInstance().getDataManager();

        if( showProgress ){
            OverlayDialogFragment dialogFragment = new OverlayDialogFragment();
            fragment.asFragment().showDialog(dialogFragment, "dim");
        }else{
            fragment.asFragment().showProgress();
        }

        billing.getGuideLoader().getSource().observe(fragment.asFragment(), (StatusResult statusResult) -> {
            onPurchaseUpdate(showProgress, callback, statusResult);
        });
    }

    void saveMyPurchasesCollapsed(boolean collapsed) {
        if (collapsed) {
            preferences.putBoolean("pref_my_purchases_collapsed", true);
        } else {
            preferences.putBoolean("pref_my_purchases_collapsed", false);
        }
        preferences.commit();
    }

    void openPlace(Guide guide) {
        fragment.showGuideTrail(guide);
    }

    /**
     * Free guides always get the info screen, whether or not they have a parent. Among paid
     * top-level guides, sections go to options, guides with bundled guides go to the trail, and
     * the rest go to options. Paid sub-guides go to the trail when they have bundled guides and to
     * options otherwise. Example: a paid, top-level, non-section guide with bundled guides opens
     * the trail.
     */
    public void routePlace(Guide guide) {

        if (guide.isFree()) {
            fragment.showGuideInfo(guide);
        } else if (guide.hasNoParent()) {
            if(guide.isSection()){
                fragment.showGuideOptions(guide);
            } else if (guide.hasBundledGuides()) {
                fragment.showGuideTrail(guide);
            } else {
                fragment.showGuideOptions(guide);
            }
        } else { // isSubGuide

            if (guide.hasBundledGuides()) {
                fragment.showGuideTrail(guide);
            } else {
                fragment.showGuideOptions(guide);
            }
        }
    }

    void showList() {
        fragment.showStoreList();
        saveLastView(0);
    }

    void showMap() {
        fragment.showStoreMap();
        saveLastView(1);
    }

    /**
     * Only guides that have a parent get a replacement selection. With a non-empty parent id, the
     * parent found in the catalog is selected. Otherwise the first top-level guide among the
     * bundles returned for the model is selected. Every path ends on the map, saving map mode.
     */
    void onPlaceRemoved(Guide model) {
        if (!model.hasNoParent()) {
            GuideList list = session.getCatalog();
            if (!StringUtils.isNullOrEmpty(model.getParentGuideId())) {
                Guide parent = list.findParentOf(model);
                if (parent != null) {
                    session.selectGuide(parent);
                }
            } else {
                List<Guide> bundle = list.findBundlesOf(model);
                if (bundle != null) {
                    for (Guide place : bundle) {
                        if (place.hasNoParent()) {
                            session.selectGuide(place);
                            break;
                        }
                    }
                }
            }
        }

        showMap();
    }

    StoreFilter getFilterState() {
        return filterState;
    }

    /**
     * Returns 0 before buildCategories has created the filter.
     */
    int getFilterCount() {
        return filterState != null ? filterState.countFilters() : 0;
    }

    /**
     * Returns null until both the filter and the catalog exist; otherwise applies the filter to
     * the session's current guide selection.
     */
    GuideList getSelectedCategory() {
        if (filterState == null || session.getCatalog() == null) {
            return null;
        }

        return filterState.filterGuides(getSessionCategory());
    }

    /**
     * Applies the filter to the catalog's top-level guides. It is null before the first category
     * build or when there is no catalog.
     */
    GuideList getCurrentCategory() {
        return filterState != null ? filterState.filterGuides(getCategoryId()) : null;
    }

    Guide getCurrentPlace() {
        return currentPlace;
    }

    public TrailGuidesCommonController getSession() {
        return session;
    }

    Guide getSessionPlace() {
        return session.getSelectedGuide();
    }

    GuideList getSessionCategory() {
        return session.getGuideSelection();
    }

    Guide findNext(Guide model) {
        return session.getCatalog().findParentOf(model);
    }

    GuideList getCategoryId() {
        return session.getCatalog() != null ? session.getCatalog().filterTopLevel() : null;
    }

    ItemCollection getModel() {
        return session.getCatalog();
    }

    boolean canShowMap() {
        return !billing.isTrailLessMode();
    }

    public boolean hasFilter() {
        boolean hasFilter = filterState != null && filterState.hasActiveFilter();
        return hasFilter;
    }

    /**
     * Each call returns a new MediatorLiveData that emits the first hasAny value from the search
     * category DAO and then drops that source. StoreMapFragment asks for one on every refresh.
     */
    public LiveData<Boolean> getPurchaseState() {
        SearchTagCategoryDao searchDao = dataFactory.getSearchDao();
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        LiveData<Boolean> hasAnySource = searchDao.hasAny();
        result.addSource(hasAnySource, hasAny -> updateLiveValue(result, hasAnySource, hasAny));
        return result;
    }

    public boolean isRestored() {
        return fromSavedState;
    }

    boolean isMyPurchasesCollapsed() {
        return preferences.getBoolean("pref_my_purchases_collapsed", false);
    }

    /**
     * MAIN thread mode keeps the reload and the later fragment calls on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GuideUpdatedEvent event) {
        reload(true);
    }

    /**
     * A reset only redraws the fragment; the catalog is not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResetEvent event) {
        fragment.refreshCurrentFragment();
    }

}
