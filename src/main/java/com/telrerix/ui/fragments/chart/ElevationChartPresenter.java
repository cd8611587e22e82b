/*
 * Drives one elevation chart for the navigation session's active route: it draws a filled
 * elevation line and scatter sets for waypoints, marker clusters, hiker checkins and the user's
 * own position, all in one CombinedData. A load runs in two halves. load() runs on the UI thread
 * and starts loadData() on the compute executor. The result comes back through LiveData to
 * onLoaded(), which installs the data, sets axis limits, restores the saved viewport and applies
 * any selections queued meanwhile. Event-bus handlers run on the main thread and either act at
 * once or, before the first load ends, store the selection as pending. Viewport moves are
 * debounced into onRedraw(), which saves the viewport to preferences and swaps the line's level of
 * detail. The flags loading, dataLoaded and reloadRequested make sure only one load runs at a
 * time.
 */
package com.telrerix.ui.fragments.chart;

import app.core.LocationPermissions;
import app.di.AppContainer;
import app.prefs.PreferenceStore;
import app.social.CheckinList;
import app.social.SocialManager;
import app.trail.ElevationInfo;
import app.trail.ElevationInfoHolder;
import app.trail.NavigationManager;
import app.trail.WaypointList;
import app.ui.main.MainController;
import app.util.DisplayUtils;
import app.util.UnitFormatter;
import logging.AppLog;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.telrerix.R;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.CheckinsSettings;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.MyLocationWaypoint;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.TrailList;
import com.telrerix.internals.model.TrailPoint;
import com.telrerix.internals.model.TrackPoint;
import com.telrerix.internals.model.UserHiker;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.internals.services.location.LocationService;
import com.telrerix.ui.fragments.clusters.Cluster;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;

import events.CheckinSelectedEvent;
import events.CheckinsChangedEvent;
import events.ClusterClosedEvent;
import events.ClusterSelectedEvent;
import events.ColorSchemeChangedEvent;
import events.DataChangedEvent;
import events.FiltersChangedEvent;
import events.FollowingChangedEvent;
import events.InfoChangedEvent;
import events.LabelsChangedEvent;
import events.MarkerClearedEvent;
import events.RefreshEvent;
import events.ReloadEvent;
import events.ResetEvent;
import events.SelectionClearedEvent;
import events.SelectionEvent;
import events.TripChangedEvent;

import app.core.DelayedDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// Presenter for a single chart view.
// - Loading is a multi-step operation where certain large operations (e.g. obtaining
//   trail profile for a chart) are performed in the background thread and returned via
//   LiveData, while everything else is done in the UI thread.
public class ElevationChartPresenter {
    /**
     * Minimum visible X span, passed through UnitFormatter.getDistanceRounded in setAxisTightness
     * so the user cannot zoom in further than this distance.
     */
    private static final double MIN_CHART_RANGE = 200;

    /**
     * Preference keys for the saved viewport: the X and Y chart values at the content center, and
     * the X and Y zoom factors.
     */
    private static final String CHART_CURRENT_VALUE = "chart_start_value";
    private static final String CHART_CURRENT_TOP = "chart_top_value";
    private static final String CHART_CURRENT_SCALE_X = "chart_scale_x";
    private static final String CHART_CURRENT_SCALE_Y = "chart_scale_y";
    private static final String KEY_COLOR_SCHEME = "chart_color_scheme";

    /**
     * Assigned on the worker thread by loadData and read on the UI thread once onLoaded runs;
     * supplies the trail bounds for axis limits and the default viewport.
     */
    private ElevationInfo elevationData;

    private ChartFragment view;
    private CustomChart chart;
    /**
     * Used without a null check by the selection listener and most event handlers, so setListener
     * must be called before the chart can be tapped or those events arrive.
     */
    private MainController chartListener;
    /**
     * The presenter registers itself here in the constructor and again in registerEvents; pause()
     * unregisters it, so no events arrive between pause and the next registerEvents.
     */
    private DelayedDispatcher eventBus;
    private NavigationManager session;
    private Route route;
    private LocationService locationService;
    private PreferenceStore preferences;

    private SocialManager dataRepository;

    /**
     * Route info taken in load(); loadData refuses to build when it is null or empty, and
     * distanceOf looks trails up in it by id.
     */
    private TrailList elevationProfile;
    // Waypoint markers shown on the chart
    private List<ChartMarker> markers;
    /**
     * Running extremes of waypoint elevations, widened by createWaypointMarker each time a
     * waypoint marker is built.
     */
    private float maxElevation = -420.0F;
    private float minElevation = 4420.0F;
    /**
     * Chart entry last picked by the user; the highlight methods compare against it so
     * re-selecting the same waypoint or checkin does nothing.
     */
    private Entry selectedEntry;
    /**
     * Viewport snapshot from the last accepted change, so onViewportChanged can drop callbacks
     * where nothing moved.
     */
    private float lastScaleX, lastScaleY, lastLowestX, lastHighestX;
    /**
     * Set by RefreshEvent when location is on but there is no fix yet; the next
     * updateLocationMarker that finds a position then zooms to it as if needUpdate were true, and
     * clears the flag.
     */
    private boolean pendingRefresh;
    /**
     * True from load() until onLoaded runs, on both success and failure.
     */
    private boolean loading;
    /**
     * Becomes true after the first successful load and is never set back to false; handlers use it
     * to choose between acting now and queueing.
     */
    private boolean dataLoaded;
    /**
     * Records that a reload was asked for while a load was running; onLoaded replays it once, so
     * several requests collapse into one reload.
     */
    private boolean reloadRequested;
    /**
     * Bucketing builder for the elevation line. loadData creates it as elevationData's listener or
     * reuses the one already attached, and onRedraw asks it for new entries when the zoom crosses
     * into another bucket.
     */
    private ChartDataBuilder markerCache;
    /**
     * Only used by getTrailLiveData.
     */
    private ElevationInfoHolder trailDataLoader = new ElevationInfoHolder();

    /**
     * Null until a route position for the user is found; createLocationSet sets it back to null on
     * every load, because the set holding it is replaced.
     */
    private ChartMarkerWaypoint myLocationMarker;

    /**
     * Built on the worker thread in loadData and handed to the chart only in onLoaded.
     */
    private CombinedData dataSet;

    /**
     * Created once in init; it receives the marker list and the waypoint and cluster sets in each
     * loadData, and recomputes clusters after viewport changes.
     */
    private ChartClusterProcessor clusterManager;
    // Indices of the marker data sets within the scatter data
    private int waypointSetIndex, checkinSetIndex, clusterSetIndex;
    // Data index used for highlights
    private int primaryIndex;
    private ScatterDataSet myLocationSet;
    /**
     * Waypoint whose cluster focusMarker has just zoomed into; focusing the same waypoint again
     * only recenters instead of zooming a second time.
     */
    private WaypointBase selectedWaypoint;

    /**
     * Chosen by applyColorScheme and read only when the line set is built, so a scheme change
     * needs a reload before the line picks it up.
     */
    private int fillColor;
    private boolean imperialUnits;
    private LineDataSet elevationLineSet;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    private WaypointBase pendingWaypoint; // waypoint that was selected but data is still loading
    private Checkin pendingCheckin; // checkin that was selected but data is still loading

    /**
     * Kept as one Runnable instance so removeCallbacks can cancel a redraw that is already posted.
     */
    private Runnable redrawTask = this::onRedraw;

    /**
     * Only wires services and chart listeners; no data is loaded until resume() is called.
     */
    ElevationChartPresenter(ChartFragment view, CustomChart chart) {
        context = AppContainer.getInstance().getContext();
        this.view = view;
        this.chart = chart;
        eventBus = AppContainer.getInstance().getEventBus();
        session = AppContainer.getInstance().getNavigationManager();
        AppContainer.getInstance().getNavigationManager();
        locationService = AppContainer.getInstance().getLocationService();
        dataRepository = AppContainer.getInstance().getSocialManager();
        preferences = AppContainer.getInstance().getPreferences();

        // events
        eventBus.register(this);

        // Runs last because applyColorScheme needs context and preferences, and the listeners it
        // installs call back into fields set above.
        init();
    }

    // Starts (re)loading the chart data.
    private void load() {
        // Set first so that events arriving during the load defer through reloadIfReady instead of
        // starting a second load.
        loading = true;
        route = session.getActiveRoute();
        if (route != null) {
            elevationProfile = route.getRouteInfo();
        }

        // A queued onRedraw would otherwise touch the line set and builder that this load is about
        // to replace.
        mainHandler.removeCallbacks(redrawTask);
        clearChart();

        // Read before the background work so every marker built in loadData uses the current unit
        // system, and the cluster processor agrees with them.
        imperialUnits = UnitFormatter.isImperial();
        clusterManager.setImperialUnits(imperialUnits);

        // Load data in the background thread
        LiveData<Boolean> result = loadAsync();
        // This will resolve in the UI thread
        result.observe(view, this::onLoaded);
    }

    /**
     * Runs on the compute executor; any exception is reported and turned into false, so onLoaded
     * still runs and clears the loading flag.
     */
    private void postLoadResult(MediatorLiveData<Boolean> result) {
        try {
            result.postValue(loadData());
        } catch (Exception e) {
            AppLog.reportException(e);
            result.postValue(false);
        }
    }

    /**
     * Ascending X order; the checkin entries are sorted with it because the charting library's
     * data sets look entries up by X and expect them in that order.
     */
    private static int compareByX(Entry o1, Entry o2) {
        return Float.compare(o1.getX(), o2.getX());
    }


    // Called when loading is finished, i.e. data for elevation was obtained, and
    // chart is fully created
    private void onLoaded(Boolean isLoaded) {
        // Axis limits are applied before setData and again after it; the second call works against
        // the axis range the chart computes from the new data, which the visible-range minimum
        // depends on.
        if (isLoaded) {
            setAxisTightness();
            chart.setData(dataSet);
            setAxisTightness();
            view.hideLoadingState();

            view.setLocationInfo(chartListener.getCurrentSession());
            view.resetChart();

            // Runs after resetChart, so the saved zoom and center are applied to a freshly reset
            // viewport.
            restoreViewport();

            // needUpdate is true, so when the user has a position on the route, the chart is
            // re-zoomed onto it and overrides the restored viewport.
            updateLocationMarker(false, true);
            clusterManager.updateClusters();

            // Set before flushing, so selection events that arrive from now on are applied
            // directly instead of being queued.
            dataLoaded = true;
            view.showDefaultState();
            flushPending();
        } else {
            // A failed load leaves the loading state visible; resume() will retry, because
            // dataLoaded is still false and loading is cleared below.
            view.showLoadingState();
        }
        loading = false;
        // reloadRequested can only be set once dataLoaded is true, so this replay only happens
        // after a successful load.
        if (reloadRequested) {
            reloadRequested = false;
            reloadIfReady();
        }
    }

    // Called on drag/zoom. Unchanged viewports are ignored, others schedule a
    // delayed redraw
    private void onViewportChanged() {
        // Exact float equality is fine here: both sides come from the same chart getters, and any
        // real pan or zoom changes at least one of them.
        if (lastScaleX == chart.getScaleX() && lastScaleY == chart.getScaleY()
                && lastLowestX == chart.getLowestVisibleX() && lastHighestX == chart.getHighestVisibleX()) {
            // no change, ignore
            return;
        }
        lastScaleX = chart.getScaleX();
        lastScaleY = chart.getScaleY();
        lastLowestX = chart.getLowestVisibleX();
        lastHighestX = chart.getHighestVisibleX();

        // Debounce: each change cancels the pending redraw and posts a new one. Changes at 0, 50
        // and 120 ms give a single onRedraw at about 320 ms.
        mainHandler.removeCallbacks(redrawTask);
        mainHandler.postDelayed(redrawTask, 200);
    }

    // Handle user clicking on a chart marker
    private void onEntrySelected(Entry entry) {
        // Clusters open the cluster view, waypoint markers (the my-location marker included) open
        // a selection for their waypoint, and checkins open as a cluster item. The entry is then
        // highlighted again with its own set index.
        selectedEntry = entry;
        boolean cluster = selectedEntry instanceof ChartCluster;
        if (cluster) {
            ChartCluster clusterMarker = (ChartCluster) entry;
            chartListener.openCluster(clusterMarker);
        } else if (entry instanceof ChartMarkerWaypoint) {
            ChartMarkerWaypoint waypoint = (ChartMarkerWaypoint) entry;
            chartListener.openSelectionByType(waypoint.getWaypoint());
        } else if (entry instanceof ChartMarkerCheckin) {
            ChartMarkerCheckin checkin = (ChartMarkerCheckin) entry;
            chartListener.openClusterItem(checkin);
        }

        // Indices are positions within the scatter data, recorded in loadData; any other entry
        // type falls back to set 0.
        int dataSetIndex = 0;
        if (entry instanceof ChartMarkerWaypoint) {
            dataSetIndex = waypointSetIndex;
        } else if (entry instanceof ChartMarkerCheckin) {
            dataSetIndex = checkinSetIndex;
        } else if (cluster) {
            dataSetIndex = clusterSetIndex;
        }
        Highlight highlight = new Highlight(selectedEntry.getX(), selectedEntry.getY(), dataSetIndex);
        // The data index picks the child data inside CombinedData; see primaryIndex in loadData.
        highlight.setDataIndex(primaryIndex);
        chart.highlightValue(highlight);
    }

    // Tightens a chart to a set of points (usually points inside a marker cluster)
    private void fitToMarkers(Cluster<ChartMarker> c) {
        // computeBounds lowers topLeft and raises bottomRight to the markers' minimum and maximum
        // X and Y.
        PointF topLeft = new PointF(Float.MAX_VALUE, Float.MAX_VALUE);
        PointF bottomRight = new PointF(0f, 0f);
        computeBounds(c, topLeft, bottomRight);
        float w = chart.getHighestVisibleX() - chart.getLowestVisibleX();
        // The +1 keeps the width positive when all markers share one X. Example: visible span 20
        // and markers from 4 to 9 give width 6, so the X zoom factor is 20/6, about 3.3.
        float width = bottomRight.x - topLeft.x + 1;
        float centerX = (topLeft.x + bottomRight.x) / 2f;
        float centerY = (topLeft.y + bottomRight.y) / 2f;

        // Scale X in the ratio of the visible width to the width of the markers,
        // so all of them fit in view; Y is not zoomed
        chart.zoomToCenter(w / width, 1);
        chart.centerViewTo(centerX, centerY, YAxis.AxisDependency.LEFT);
        clusterManager.updateClusters();
        chart.highlightValue(null); // remove selection
    }

    // Zooms to a cluster and opens the given waypoint marker
    private void zoomToClusterMarker(Cluster<ChartMarker> cluster, ChartMarker marker) {
        // The marker must be a ChartMarkerWaypoint or the cast fails; ClusterSelectedEvent feeds
        // its cluster object through here.
        fitToMarkers(cluster);
        chartListener.openSelectionByType(((ChartMarkerWaypoint)marker).getWaypoint());
    }

    // Centers the chart on a marker, zooming into its cluster the first time a
    // clustered waypoint is focused
    private void focusMarker(ChartMarker marker, boolean animate) {
        if (marker == myLocationMarker) {
            // just move to current location
            float scale = computeScale(5000);
            animateTo(marker.getX(), marker.getY(), scale, 1, animate);
        } else if (marker instanceof ChartMarkerWaypoint) {
            // First focus on a clustered waypoint zooms into its cluster and records it. A repeat
            // focus on that waypoint, or one outside any cluster, just centers on it.
            ChartCluster cluster = clusterManager.findCluster((ChartMarkerWaypoint) marker);
            if (cluster != null && selectedWaypoint != ((ChartMarkerWaypoint) marker).getWaypoint()) {
                selectedWaypoint = ((ChartMarkerWaypoint) marker).getWaypoint();
                zoomToClusterMarker(cluster, marker);
            } else {
                selectedWaypoint = null;

                // single marker selected -> move to it
                chart.centerViewTo(marker.getX(), marker.getY(), YAxis.AxisDependency.LEFT);
            }
        }
    }

    // Applies selections that arrived before the chart finished loading
    private void flushPending() {
        // The waypoint is applied first. If both are pending, the checkin's highlight wins,
        // because highlightCheckin clears existing highlights before setting its own.
        if (pendingWaypoint != null) {
            highlightWaypoint(pendingWaypoint);
            pendingWaypoint = null;
        }
        if (pendingCheckin != null) {
            highlightCheckin(pendingCheckin);
            pendingCheckin = null;
        }
    }

    /**
     * Does nothing before the first successful load, since that one is started by resume(). During
     * a load it only marks one deferred reload.
     */
    private void reloadIfReady() {
        if (dataLoaded) {
            if (loading) {
                reloadRequested = true;
                return;
            }
            load();
        }
    }

    private void clearHighlight() {
        // Passing null removes every highlight on the chart.
        chart.highlightValues(null);
    }

    // Called once the viewport settles: saves it and rebuilds the line data when
    // the zoom needs another level of detail
    private void onRedraw() {
        // While loading, the line set and builder are being replaced on the worker thread, so a
        // late redraw is skipped.
        if (loading) {
            return;
        }
        view.resetChart();
        clusterManager.updateClusters();
        saveViewport();

        float low = chart.getLowestVisibleX();
        float high = chart.getHighestVisibleX();
        // Returns true only when the new X scale maps to a different level of detail; otherwise
        // just clusters and the saved viewport are refreshed, and the line keeps its entries.
        boolean updated = markerCache.updateBucket(chart.getScaleX());
        if (updated) {
            elevationLineSet.clear();

            List<Entry> entries = markerCache.buildEntries();
            elevationLineSet.setValues(entries);
            chart.notifyDataSetChanged();
            chart.invalidate();
        }
    }

    // Clears the chart (data and appearance settings)
    private void clearChart() {
        // Old values are cleared and the formatter dropped before clear(), and fitScreen() resets
        // any zoom left over from the previous data.
        if (chart.getData() != null) {
            // clear all data
            chart.getData().clearValues();
        }
        if (chart.getXAxis() != null) {
            chart.getXAxis().setValueFormatter(null);
        }
        chart.notifyDataSetChanged();
        chart.clear();
        chart.fitScreen();
    }

    /**
     * Cancels any pending redraw so it cannot run against a paused view.
     */
    void pause() {
        mainHandler.removeCallbacks(redrawTask);
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
    }

    /**
     * Starts the first load, or retries after a failed one; once data is loaded, later reloads
     * come only from events.
     */
    void resume() {
        if (!dataLoaded && !loading) {
            load();
        }

    }

    void registerEvents() {
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    // chart methods

    // Forgets the persisted chart viewport
    private void clearSavedViewport() {
        // With these keys gone, restoreViewport falls back to its trail-centered defaults on the
        // next load.
        preferences.remove(CHART_CURRENT_VALUE);
        preferences.remove(CHART_CURRENT_TOP);
        preferences.remove(CHART_CURRENT_SCALE_X);
        preferences.remove(CHART_CURRENT_SCALE_Y);
        preferences.commit();
    }

    // Stores chart settings to preferences
    private void saveViewport() {
        // Converts the content-area center from screen pixels to chart values, so the stored X and
        // Y are a distance and an elevation, not pixels; restoreViewport zooms by the stored scale
        // and then centers on them. The point comes from the library's object pool and is returned
        // to it after use.
        MPPointD delta = chart.getValuesByTouchPoint(chart.getViewPortHandler().getContentCenter().x,
                chart.getViewPortHandler().getContentCenter().y, YAxis.AxisDependency.LEFT);
        preferences.putFloat(CHART_CURRENT_VALUE, (float) delta.x);
        preferences.putFloat(CHART_CURRENT_TOP, (float) delta.y);
        preferences.putFloat(CHART_CURRENT_SCALE_X, chart.getScaleX());
        preferences.putFloat(CHART_CURRENT_SCALE_Y, chart.getScaleY());
        preferences.commit();
        MPPointD.recycleInstance(delta);
    }

    // shared chart logic

    // Selects a checkin and centers the chart on it
    private void highlightCheckin(Checkin checkin) {
        // Skips the work when this checkin is already the selected entry.
        if (selectedEntry instanceof ChartMarkerCheckin) {
            if (((ChartMarkerCheckin) selectedEntry).getCheckin() == checkin) {
                return;
            }
        }
        clearHighlight();
        if (route == null) {
            return;
        }

        // The chart is centered on the route point nearest to the checkin's coordinates, while the
        // highlight below uses the checkin's own distance and elevation.
        TrailPoint point = route.findNearest(checkin.getLatitude(), checkin.getLongitude());
        if (point != null) {
            centerOn(point, false);

            UserHiker hiker = dataRepository.getHikersSnapshot().getByUserId(checkin.userId);
            // A fresh entry is built only to get coordinates for the highlight; it is not added to
            // any data set.
            Entry entry = createCheckinMarker(hiker, checkin);
            Highlight highlight = new Highlight(entry.getX(), entry.getY(), checkinSetIndex);
            highlight.setDataIndex(primaryIndex);
            chart.highlightValue(highlight);
        }
    }

    // Selects a waypoint and focuses the chart on it
    private void highlightWaypoint(WaypointBase waypoint) {
        if (selectedEntry instanceof ChartMarkerWaypoint) {
            if (((ChartMarkerWaypoint) selectedEntry).getWaypoint() == waypoint)
                return;
        }
        clearHighlight();
        if (route == null) {
            return;
        }
        // These checks match the filters in buildWaypointSet and createWaypointMarker, so only
        // waypoints that can have a marker are focused.
        if (waypoint.getElevation() == null) {
            // has no altitude, so point is irrelevant in this context
            return;
        }
        if (waypoint.getType() == -1 && !session.isCustomRouteActive()) {
            // has no type, so point is irrelevant in this context
            return;
        }

        // Built only for its coordinates, like the checkin entry above; focusMarker may zoom into
        // the cluster that holds it.
        ChartMarkerWaypoint marker = createWaypointMarker(waypoint);
        focusMarker(marker, false);

        // selection
        Highlight highlight = new Highlight(marker.getX(), marker.getY(), waypointSetIndex);
        highlight.setDataIndex(primaryIndex);
        chart.highlightValue(highlight);
    }

    /**
     * Called once from the constructor; the cluster processor exists before any load needs it.
     */
    private void init() {
        applyColorScheme();

        clusterManager = new ChartClusterProcessor(chart);

        // Every pan or zoom goes through the debounce in onViewportChanged.
        chart.setViewPortChangedListener(ElevationChartPresenter.this::onViewportChanged);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onNothingSelected() {
                // Tapping empty chart space drops the local selection and closes all open
                // selections through the controller.
                selectedEntry = null;
                chartListener.closeAllSelections();
            }

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                ElevationChartPresenter.this.onEntrySelected(e);
            }
        });
    }

    // restore chart dimensions from last session
    private void restoreViewport() {
        // Defaults center on the trail's middle and on the middle of its elevation range. Example:
        // start 10, length 20 and elevations 300 to 900 give X 20 and Y 600.
        float defaultStart = (float) (elevationData.getStartDistance() + elevationData.getTrailLength() / 2f);
        float defaultTop = (float)((elevationData.getMaxElevation() + elevationData.getMinElevation()) / 2.0);
        float defaultScaleX = chart.getViewPortHandler().getScaleX();
        float defaultScaleY = chart.getViewPortHandler().getScaleY();

        float start = preferences.getFloat(CHART_CURRENT_VALUE, defaultStart);
        float top = preferences.getFloat(CHART_CURRENT_TOP, defaultTop);
        float scaleX = preferences.getFloat(CHART_CURRENT_SCALE_X, defaultScaleX);
        float scaleY = preferences.getFloat(CHART_CURRENT_SCALE_Y, defaultScaleY);
        // Zoom is applied before centering, so the saved center point is kept at the new scale.
        chart.zoomToCenter(scaleX, scaleY);
        chart.centerViewTo(start, top, YAxis.AxisDependency.LEFT);
    }

    // Sets tightness of the chart axes, i.e. the range that can be seen on the chart.
    // Y axis gets margins above the highest and below the lowest point of the trail;
    // X axis spans from the trail beginning to the trail end, plus one unit on each side.
    private void setAxisTightness() {
        // Example: a delta of 2000 gives top margin 600, bottom margin 400 and minimum visible Y
        // range 200. A delta of 500 gives 150, which the floor below raises to 300, with bottom
        // 100 and range 50.
        float minXRange = (float)UnitFormatter.getDistanceRounded(MIN_CHART_RANGE);

        float yRange = (float) elevationData.getDelta();
        float topRange = 0.3f * yRange;
        if (topRange < 300) {
            topRange = 300;
        }
        float bottomRange = 0.2f * yRange;
        float marginY = yRange * 0.1f;

        chart.setVisibleXRangeMinimum(minXRange);
        chart.setVisibleYRangeMinimum(marginY, YAxis.AxisDependency.LEFT);
        float minX = (float) elevationData.getStartDistance();
        float maxX = (float) elevationData.getStartDistance() + elevationData.getTrailLength();
        // One extra unit at each end keeps markers at the trail's first and last point from
        // sitting on the axis edge.
        chart.getXAxis().setAxisMinimum(minX - 1);
        chart.getXAxis().setAxisMaximum(maxX + 1);
        chart.getAxisLeft().setAxisMaximum((float) (elevationData.getMaxElevation()) + topRange);
        chart.getAxisLeft().setAxisMinimum((float) (elevationData.getMinElevation()) - bottomRange);
    }

    // apply colour scheme settings
    private void applyColorScheme() {
        int backColour, textColour;
        // Scheme 1 and scheme 2 pick alternative palettes; any other stored value, or none, falls
        // back to the default colors.
        if (preferences.getInt(KEY_COLOR_SCHEME, 0) == 1) {
            backColour = ContextCompat.getColor(context, R.color.elevation_background_iphone);
            textColour = ContextCompat.getColor(context, R.color.elevation_text_iphone);
            fillColor = ContextCompat.getColor(context, R.color.elevation_fill_iphone);
        } else if (preferences.getInt(KEY_COLOR_SCHEME, 0) == 2) {
            backColour = ContextCompat.getColor(context, R.color.elevation_background_night);
            textColour = ContextCompat.getColor(context, R.color.elevation_text_night);
            fillColor = ContextCompat.getColor(context, R.color.elevation_fill_night);
        } else {
            backColour = ContextCompat.getColor(context, R.color.elevation_background_default);
            textColour = ContextCompat.getColor(context, R.color.elevation_text_default);
            fillColor = ContextCompat.getColor(context, R.color.elevation_fill_default);
        }
        chart.setBackgroundColor(backColour);
        chart.getAxisLeft().setTextColor(textColour);
        chart.getXAxis().setTextColor(textColour);
        chart.getLegend().setTextColor(textColour);
        // Labels drawn by the fragment get the same text color as the axes and legend.
        view.setLabelColor(textColour);
    }

    // Returns the zoom factor needed to show the given distance across the chart,
    // relative to the current X scale
    private float computeScale(float distance) {
        // spread is the X zoom that would fit the distance into the full axis span. ratioScale
        // turns it into a factor relative to the current zoom. Example: span 50000 and distance
        // 5000 give spread 10; at current scale 2 the result is 5, so animateTo zooms. At scale 12
        // it is -1.2, so animateTo only recenters.
        distance = (float) UnitFormatter.getDistanceRounded(distance);
        float spread = (chart.getXAxis().getAxisMaximum() - chart.getXAxis().getAxisMinimum()) / distance;

        float scaleX = chart.getScaleX();
        float scale = ratioScale(scaleX, spread);
        return scale;
    }

    // Places the "my location" marker at the user's current position on the trail,
    // or removes it when there is none
    private void updateLocationMarker(boolean animate, boolean needUpdate) {
        if (chart == null) {
            view.setButtonVisible(false);
            return;
        }

        // A marker is shown only when there is a last fix and currentLocation finds a route point
        // within range; in every other case it is removed and the button hidden.
        TrackPoint pt = locationService.getLastTrack();
        if (pt != null) {
            TrailPoint p = currentLocation();
            if (p != null) {
                float x = distanceOf(p);
                float y = elevationOf(p);
                // The first fix creates the marker and adds it to the location set; later fixes
                // just move it.
                if (myLocationMarker == null) {
                    MyLocationWaypoint w = new MyLocationWaypoint(route, pt, p, null);
                    myLocationMarker = new ChartMarkerWaypoint(x, y, w, imperialUnits);
                    myLocationMarker.setData(w);
                    myLocationSet.addEntry(myLocationMarker);
                } else {
                    myLocationMarker.setX(x);
                    myLocationMarker.setY(y);
                }

                // On a full update the zoom is reset before focusing, so computeScale starts from
                // the unzoomed chart; otherwise the chart is only redrawn in place.
                if (needUpdate || pendingRefresh) {
                    chart.resetZoom();
                    // scroll to object
                    focusMarker(myLocationMarker, animate);
                    pendingRefresh = false;
                } else {
                    chart.notifyDataSetChanged();
                    chart.invalidate();
                }
                view.setButtonVisible(true);
                return;
            }
        }
        if (myLocationMarker != null) {
            myLocationSet.removeEntry(myLocationMarker);
            myLocationMarker = null;
            chart.notifyDataSetChanged();
            chart.invalidate();
        }
        view.setButtonVisible(false);
    }

    @WorkerThread
    private boolean loadData() {
        // Runs on the compute executor; a false result leaves the fragment in its loading state.
        if (route == null || elevationProfile == null || elevationProfile.size() == 0)
            return false; // no data yet

        elevationData = route.getPathData();
        if (elevationData == null) {
            return false;
        }
        // When no elevation data exists yet, a new builder with twice the screen width in buckets
        // is attached as listener (1080 px gives 2160 buckets), and the data is checked again.
        // When data already exists, the listener attached earlier is reused and must be a
        // ChartDataBuilder.
        if (!elevationData.hasElevationData()) {
            // bucket count is twice the screen width
            markerCache = new ChartDataBuilder(DisplayUtils.getScreenWidth(context) * 2);
            elevationData.setListener(markerCache);
            if (!elevationData.hasElevationData()) {
                return false;
            }
        } else {
            markerCache = (ChartDataBuilder)elevationData.getListener();
        }


        // line data set
        WaypointList waypointData = route.getAllTrails();
        dataSet = new CombinedData();

        // bind elevation line to data collection
        dataSet.setData(createLineDataSet());
        // CombinedData lists only the child data that is present, line before scatter, so with
        // just those two the scatter data sits at index 1; highlights on markers use this index.
        primaryIndex = 1;

        // scatter data holding the marker sets
        ScatterData set = new ScatterData();

        // waypoint set
        ScatterDataSet waypointSet = buildWaypointSet(waypointData);
        set.addDataSet(waypointSet);
        // Each index is read right after its set is added, so the waypoint, cluster, checkin and
        // location sets land at 0, 1, 2 and 3 and stay consistent if the order changes.
        waypointSetIndex = set.getDataSetCount() - 1;

        // create empty cluster set and add it to the data collection
        ScatterDataSet clusterSet = new ScatterDataSet(new ArrayList<>(), "clusters");
        clusterSet.setDrawIcons(true);
        clusterSet.setDrawValues(false);
        clusterSet.setShapeRenderer(new ClusterShapeRenderer(context));

        // The processor gets the marker list filled by buildWaypointSet; the clusters themselves
        // are computed later, in onLoaded.
        clusterManager.setDataSets(markers, waypointSet, clusterSet);
        set.addDataSet(clusterSet);
        clusterSetIndex = set.getDataSetCount() - 1;

        // checkin set
        ScatterDataSet checkinSet = buildCheckinSet();
        set.addDataSet(checkinSet);
        checkinSetIndex = set.getDataSetCount() - 1;

        // my location set
        ScatterDataSet locationSet = createLocationSet();
        set.addDataSet(locationSet);

        dataSet.setData(set);
        return true;
    }

    /**
     * Widens the two points to the minimum and maximum coordinates of the cluster items; Y is in
     * chart values, so topLeft.y holds the lowest elevation.
     */
    private void computeBounds(Cluster<ChartMarker> m, PointF topLeft, PointF bottomRight) {
        for (ChartMarker p : m.getItems()) {
            if (topLeft.x > p.getX())
                topLeft.x = p.getX();
            if (bottomRight.x < p.getX())
                bottomRight.x = p.getX();
            if (topLeft.y > p.getY())
                topLeft.y = p.getY();
            if (bottomRight.y < p.getY())
                bottomRight.y = p.getY();
        }
    }

    private void animateTo(float x, float y, float scaleX, float scaleY, boolean animate) {
        // Zoom changes of magnitude 4 or less are skipped and only the center moves.
        if (Math.abs(scaleX) > 4) {
            // zoom
            chart.zoomToCenter(scaleX, scaleY);

        }
        chart.centerViewTo(x, y, YAxis.AxisDependency.LEFT);
    }

    private void centerOn(TrailPoint p, boolean animate) {
        boolean isGuideTrail = route instanceof TrailGuideRoute;
        // X goes through the same unit conversion as the markers, with the guide-trail flag; Y is
        // truncated to whole elevation units. The animated path takes 300 ms.
        float x = (float) UnitFormatter.getDistanceInUnits(p.getDistance(),
                isGuideTrail, 3);
        float y = toScaledElevation(p.getElevation());

        if (animate) {
            chart.centerViewToAnimated(x, y, YAxis.AxisDependency.LEFT, 300);
        } else {
            // move chart without animation
            chart.centerViewTo(x, y, YAxis.AxisDependency.LEFT);
        }
    }

    private ScatterDataSet buildCheckinSet() {
        ArrayList<CheckinsSettings> hikers = dataRepository.getHikersCopy();
        List<Entry> entries = new ArrayList<>();

        // Null hikers and hikers with checkins hidden are skipped; each remaining hiker
        // contributes its checkin entries.
        for (CheckinsSettings hiker : hikers) {
            if (hiker == null || !hiker.isShowCheckins()) {
                continue;
            }
            entries.addAll(checkinEntries(hiker));
        }

        Collections.sort(entries, ElevationChartPresenter::compareByX);

        ScatterDataSet entrySet = new ScatterDataSet(entries, "checkins");
        entrySet.setDrawIcons(true);
        entrySet.setDrawValues(false);
        entrySet.setShapeRenderer(new CheckInShapeRenderer());
        return entrySet;
    }

    private ScatterDataSet buildWaypointSet(WaypointList waypointData) {
        // Replaces the shared marker list on every load; the cluster processor receives this new
        // list in loadData.
        markers = new ArrayList<>();
        if (waypointData != null) {
            WaypointList filteredWaypoints = waypointData.withoutHiddenTypes();
            // Hidden types are dropped for every route; routes that are not CustomRoute also drop
            // waypoints without a valid type.
            if (!(route instanceof CustomRoute)) {
                // custom routes keep waypoints without type
                filteredWaypoints = filteredWaypoints.withValidType();
            }
            for (WaypointBase waypoint : filteredWaypoints) {
                ChartMarkerWaypoint m = createWaypointMarker(waypoint);
                // createWaypointMarker returns null for waypoints without elevation, so these
                // waypoints get no marker.
                if (m != null) {
                    markers.add(m);
                }
            }
            // Any route that is not a CustomRoute is cast to TrailGuideRoute here; when its
            // direction is not the default one, the marker order is reversed.
            if (!(route instanceof CustomRoute) && !
                    (((TrailGuideRoute) route).isDefaultDirection())) {
                // guide trails in reverse direction list markers in reverse order
                Collections.reverse(markers);
            }
        }
        ScatterDataSet entrySet = new ScatterDataSet(markers, "waypoints");
        entrySet.setDrawIcons(true);
        entrySet.setDrawValues(false);
        entrySet.setShapeRenderer(new WaypointShapeRenderer());
        return entrySet;
    }

    private ChartMarkerWaypoint createWaypointMarker(WaypointBase w) {
        if (w.getElevation() == null) {
            // has no altitude, so point is irrelevant in this context
            return null;
        }

        boolean isGuideTrail = route instanceof TrailGuideRoute;
        // Guide-trail routes take the waypoint's main-trail distance; other routes measure it
        // along the route's first trail in route info.
        double distance = isGuideTrail ? w.getMainTrailDistance() : w.getGuideTrailDistance(route,
                route.getRouteInfo().get(0).getId());
        double height = w.getElevation();

        // Every marker built here, including the throwaway ones from highlightWaypoint, widens the
        // tracked min and max.
        if (height < minElevation)
            minElevation = (float) height;
        if (height > maxElevation)
            maxElevation = (float) height;
        double x = UnitFormatter.getDistanceInUnits(distance, isGuideTrail, 3);
        double y = toScaledElevation(height);
        return new ChartMarkerWaypoint((float) x, (float) y, w, imperialUnits);
    }

    private float elevationOf(TrailPoint p) {
        return toScaledElevation(p.getElevation());
    }

    private float toScaledElevation(Double elevation) {
        // The fraction is dropped, so 1234.9 in display units becomes 1234.
        return UnitFormatter.toElevationUnits(elevation).intValue();
    }

    /**
     * Returns b/a when zooming in is needed, and a negative -a/b otherwise. Example: a=2 and b=10
     * give 5; a=12 and b=10 give -1.2.
     */
    private float ratioScale(float a, float b) {
        if (a < b) {
            return b / a;
        } else {
            return -a / b;
        }
    }

    // Asynchronous functions

    // Builds the chart data on a background thread.
    private LiveData<Boolean> loadAsync() {
        // Used as a plain holder: postValue hands the worker thread's result to observers on the
        // main thread.
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        AppContainer.getInstance().getAppExecutors().getComputeExecutor().execute(()
                -> postLoadResult(result));

        return result;
    }

    private float distanceOf(TrailPoint p) {
        // The trail is looked up by id so its primary flag can pick the right unit conversion; the
        // point's trail must be in elevationProfile.
        Trail trail = elevationProfile.getTrailById(p.getTrailId());
        return (float) UnitFormatter.getDistanceInUnits(p.getDistance(), trail.isPrimary(),
                3);
    }

    private Entry createCheckinMarker(CheckinsSettings hiker, Checkin c) {
        // Checkin distances are always converted with the flag set to true, whatever the route
        // type.
        float x = (float) UnitFormatter.getDistanceInUnits(c.getDistance(), true,
                3);
        float y = toScaledElevation(c.getElevation());
        return new ChartMarkerCheckin(x, y, hiker, c, imperialUnits);
    }

    // Creates the styled elevation line from the chart data buffer and wraps it
    // as line data for the chart
    @WorkerThread
    private LineData createLineDataSet() {
        elevationLineSet = markerCache.toChartData();
        // Highlighting is disabled on the line so taps and highlights only land on marker entries;
        // a fill alpha of 235 out of 255 leaves the fill almost opaque.
        elevationLineSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        elevationLineSet.setHighlightEnabled(false);
        elevationLineSet
                .setColor(fillColor);
        elevationLineSet.setLineWidth(4f);
        elevationLineSet.setDrawValues(false);
        elevationLineSet.setDrawCircles(false);
        elevationLineSet.setDrawFilled(true);
        elevationLineSet.setFillAlpha(235);
        elevationLineSet.setFillColor(fillColor);
        return new LineData(elevationLineSet);
    }

    // returns the trail point nearest to the user's location, or null if there is none
    private TrailPoint currentLocation() {
        // Returns null when there is no route, location is off, permission is missing or there is
        // no fix.
        if (route == null || !locationService.isLocationEnabled()
                || !LocationPermissions.hasLocationPermission(context)) {
            return null;
        }
        TrackPoint last = locationService.getLastTrack();
        if (last == null) {
            return null;
        }
        // Custom routes search with findNearbyPoint and other routes with findNearestInRange, both
        // given 100.
        if (route instanceof CustomRoute) {
            return route.findNearbyPoint(last.getLatitude(), last.getLongitude(), 100);
        }
        return route.findNearestInRange(last.getLatitude(), last.getLongitude(), 100);
    }

    @WorkerThread
    private ScatterDataSet createLocationSet() {
        // A new empty set on each load; the old marker belonged to the replaced set, so it is
        // dropped and updateLocationMarker creates a new one.
        List<Entry> values = new ArrayList<>(0);
        myLocationSet = new ScatterDataSet(values, "myLocation");
        myLocationSet.setDrawIcons(true);
        myLocationSet.setDrawValues(false);
        myLocationSet.setShapeRenderer(new WaypointShapeRenderer());
        myLocationMarker = null;
        return myLocationSet;
    }

    // utility

    private List<Entry> checkinEntries(CheckinsSettings hiker) {
        ArrayList<Checkin> cp = dataRepository.getCheckinsPage(hiker, session.getCurrentRoute());

        boolean showHistory = hiker.isShowCheckinsHistory();
        ArrayList<Checkin> clipped = cp;
        // With history hidden, only the page's first checkin is kept; empty or single-item pages
        // pass through as they are.
        if (!showHistory && clipped.size() > 1) {
            // keep only the first checkin
            clipped = new CheckinList();
            clipped.add(cp.get(0));
        }
        List<Entry> markers = new ArrayList<>();
        for (Checkin c : clipped) {
            // Checkins without an elevation, or with distance -1, cannot be placed on the chart
            // and are skipped.
            if (c.getElevation() == null || c.getDistance() == -1)
                continue;
            markers.add(createCheckinMarker(hiker, c));
        }
        return markers;
    }


    // actions

    void refreshMarkers() {
        // Both flags are set, so the marker is re-found, the zoom reset and the chart moved to the
        // user's position.
        updateLocationMarker(true, true);
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setListener(MainController listener) {
        this.chartListener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SelectionEvent o) {
        // Before the first load only the latest waypoint is kept, and flushPending applies it in
        // onLoaded.
        if (dataLoaded) {
            highlightWaypoint(o.getWaypoint());
        } else {
            this.pendingWaypoint = o.getWaypoint();
        }
    }

    LifecycleOwner getLifecycleOwner() {
        return view;
    }

    LiveData<ElevationInfo> getTrailLiveData() {
        // With no route info or current route it returns a LiveData already holding null; route
        // itself must be non-null.
        if (route.getRouteInfo() == null || session.getCurrentRoute() == null) {
            MutableLiveData<ElevationInfo> result = new MediatorLiveData<>();
            result.setValue(null);
            return result;
        }

        float minX = chart.getLowestVisibleX();
        float maxX = chart.getHighestVisibleX();
        // Requests elevation info only for the currently visible X range.
        return trailDataLoader.getElevationInfo(route.getRouteInfo(), minX, maxX,
                session.getCurrentRoute().isDefaultDirection(),
                route instanceof CustomRoute);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SelectionClearedEvent o) {
        // Before the first load, clearing only drops a queued waypoint selection.
        if (dataLoaded) {
            selectedEntry = null;
            clearHighlight();
        } else {
            this.pendingWaypoint = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final FollowingChangedEvent e) {
        if (dataLoaded) {
            reloadIfReady();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CheckinSelectedEvent o) {
        if (dataLoaded) {
            highlightCheckin(o.getCheckin());
        } else {
            this.pendingCheckin = o.getCheckin();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ClusterClosedEvent o) {
        // Refits the chart to the cluster the controller currently holds, but only when it is a
        // chart cluster.
        if (dataLoaded) {
            if (chartListener.getCluster() instanceof ChartCluster) {
                fitToMarkers(chartListener.getCluster());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ClusterSelectedEvent o) {
        if (dataLoaded) {
            if (chartListener.getCluster() instanceof ChartCluster) {
                zoomToClusterMarker(chartListener.getCluster(), (ChartMarker) o.getCluster());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MarkerClearedEvent o) {
        // Before the first load, only a queued checkin is dropped; a queued waypoint stays.
        if (dataLoaded) {
            clearHighlight();
        } else { // delete pending
            this.pendingCheckin = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CheckinsChangedEvent o) {
        reloadIfReady();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ColorSchemeChangedEvent o) {
        // Colors change at once, but the line only picks up the new fill color when rebuilt, so
        // loaded data is reset and reloaded.
        applyColorScheme();
        if (dataLoaded) {
            if (elevationData != null) {
                elevationData.reset();
            }
            reloadIfReady();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final TripChangedEvent e) {
        if (dataLoaded) {
            reloadIfReady();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LabelsChangedEvent e) {
        // Labels and location info are refreshed even before the first load; only the data reload
        // waits for it.
        reloadIfReady();
        view.updateLabels();
        view.setLocationInfo(chartListener.getCurrentSession());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final FiltersChangedEvent e) {
        reloadIfReady();
        if (dataLoaded) {
            view.setLocationInfo(chartListener.getCurrentSession());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ResetEvent e) {
        // The saved viewport is cleared before reloading, so onLoaded restores the trail-centered
        // defaults.
        clearSavedViewport();
        reloadIfReady();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ReloadEvent e) {
        // Does not reload data: it only moves the location marker in place, with no re-zoom, and
        // refreshes location info.
        if (dataLoaded && !loading) {
            updateLocationMarker(false, false);
            view.setLocationInfo(chartListener.getCurrentSession());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RefreshEvent e) {
        if (dataLoaded) {
            // Failures here are reported and swallowed, so one bad event does not break event
            // delivery.
            try {
                view.stopLocationTracking();
                if (locationService.isLocationEnabled() && locationService.getLastTrack() == null) {
                    // focus the location marker once a location is available
                    pendingRefresh = true;
                }
                if (!loading) {
                    updateLocationMarker(false, false);
                }
            } catch(Exception ex) {
                AppLog.reportException(ex);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final InfoChangedEvent e) {
        if (dataLoaded) {
            view.setLocationInfo(chartListener.getCurrentSession());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DataChangedEvent e) {
        reloadIfReady();
    }
}
