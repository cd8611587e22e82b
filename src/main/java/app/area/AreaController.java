/*
 * Mediates between the alert screens, the AreaInfoManager taken from AppContainer, and the
 * MainController. It loads, activates and downloads regions, pushes the detail screen, and hands
 * loaded registries to the list screen. The fragment given at construction is the lifecycle owner
 * for observed tasks and supplies the navigator.
 */
package app.area;

import androidx.lifecycle.LiveData;

import app.account.AreaInfoManager;
import app.account.StatusResult;
import base.MainControllerFragment;
import app.di.AppContainer;
import app.index.AreaRegistry;
import app.ui.main.MainController;

import com.telrerix.internals.model.MapRegion;

public class AreaController {
    private MainControllerFragment fragment;
    private MainController repository;
    private AreaInfoManager dataSource;

    AreaController(MainControllerFragment fragment, MainController repository) {
        this.fragment = fragment;
        this.repository = repository;
        dataSource = AppContainer.getInstance().getAreaInfoManager();
    }

    /**
     * Load alert information by ID
     */
    public LiveData<MapRegion> loadAreaById(String id) {
        return dataSource.getAreaInfo(id);
    }

    /**
     * Activate alert
     */
    void activate(MapRegion area) {
        // The task is observed with the fragment as owner, so it stays attached only while that
        // fragment is alive. The emitted value is dropped by ignoreVoid.
        LiveData<Void> task = dataSource.activateAreaAsync(area);
        task.observe(fragment, v -> ignoreVoid(v));
    }

    /**
     * Open alert details
     */
    void openDetails(MapRegion area) {
        AreaInfoDetailFragment fragment = AreaInfoDetailFragment.newInstance(area);
        // The detail screen reuses this controller, so its back and waypoint actions go through
        // the navigator and MainController of the fragment that built this controller.
        fragment.setController(this);

        this.fragment.getNavigator().push(fragment);
    }

    /**
     * Back button clicked
     */
    void goBack() {
        fragment.getNavigator().goBack();
    }

    /**
     * Refresh information
     */
    void refresh() {
        repository.resetSelections();
    }

    /**
     * Open related waypoint
     */
    void openWaypoint(MapRegion area) {
        repository.openWaypoint(area);
    }

    /**
     * Show current route alert
     */
    void showCurrentLocation() {
        AreaRegistry registry = dataSource.getAreas();
        // The registry is loaded before it reaches the adapter. A fragment other than
        // AreaInfoListFragment receives nothing.
        registry.load();

        if (fragment instanceof AreaInfoListFragment) {
            ((AreaInfoListFragment) fragment).addRoute(registry);
        }
    }

    /**
     * Show alerts at location
     */
    void showLocation(double lat, double lng) {
        AreaRegistry registry = dataSource.findAreasAt(lat, lng);
        registry.load();

        if (fragment instanceof AreaInfoListFragment) {
            ((AreaInfoListFragment) fragment).addRoute(registry);
        }
    }

    /**
     * Download and update alerts
     */
    LiveData<StatusResult> getAlerts() {
        // The caller must observe the returned status; this method does not observe it.
        return dataSource.updateAreas();
    }

    private static void ignoreVoid(Void v) {

    }
}
