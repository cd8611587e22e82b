/*
 * Hosts the map screen: the constructor pulls shared services from AppContainer, bindViews
 * requests the map asynchronously and wires the location button, and onMapReady builds the scale
 * bar, padding, MapController, camera position, control visibility and record button. onMapReady
 * runs when the map arrives and again through reattachMap. The tools button opens a bottom sheet
 * whose items all go through onToolSelected, which either asks for sign-in or pushes a screen or
 * calls a controller. Map padding is recomputed from the bottom overlapping block when location
 * info changes or the location button controller fires. onDestroyView stops the MapController and
 * drops the binding and record button, so the next view rebuilds them.
 */
package app.map;

import app.social.SocialManager;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.account.AccountManager;
import app.account.AreaInfoManager;
import app.area.AreaInfoListFragment;
import app.di.AppContainer;
import app.databinding.MapFragmentBinding;
import app.prefs.AppPreferences;
import app.onboarding.SocialContainerFragment;
import app.startup.MapConstants;
import app.recording.dialogs.TrackRecordingController;
import app.ui.main.BaseScreen;
import app.ui.main.LocationButtonController;
import app.util.DisplayUtils;
import app.util.UnitFormatter;
import app.waypoint.edit.CustomWaypointFragment;
import app.waypoint.edit.RecordButton;
import logging.AppLog;

import com.telrerix.R;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.TrackPoint;
import com.telrerix.ui.components.ScaleBarView;
import com.telrerix.ui.fragments.social.checkins.AutoCheckinsFragment;
import com.telrerix.ui.fragments.social.checkins.NewCheckinFragment;
import com.telrerix.ui.fragments.store.RootContainerFragment;
import com.telrerix.ui.fragments.store.StoreArguments;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import app.trail.NavigationManager;

public class MapFragment extends BaseScreen implements OnMapReadyCallback
{
    /**
     * Null until the first onMapReady; onDestroyView does not clear it, so bindViews and
     * reattachMap can still see a map from an earlier view.
     */
    private GoogleMap map;
    /**
     * Created on the first onMapReady and reused on later ones, where its markers are cleared
     * instead; listening stops in onDestroyView and restarts in onViewStateRestored.
     */
    private MapController routeTracker;
    private MapFragmentBinding binding;
    private SupportMapFragment mapSupportFragment;
    
    /**
     * Set by addRouteOverlay and reset to null in onDestroyView; the null check in addRouteOverlay
     * is what limits creation to once per view.
     */
    private RecordButton routeOverlayView;

    
    private LocationButtonController locationOverlay;
    private ScaleBarView scaleBar;
    /**
     * Zoom used when the camera jumps to a saved position; fitCameraToBounds overwrites it from
     * preferences for non-pro sessions. intValue drops any fraction of the constant.
     */
    private float defaultZoom = MapConstants.defaultZoom.intValue();
    private AppPreferences mapPreferences;
    
    private View anchorView;
    private NavigationManager routeSession;
    private AccountManager userAccess;
    private SocialManager featureFlags;
    /**
     * The tools sheet currently shown, or null; it is cleared on dismiss and after an item is
     * handled.
     */
    private BottomSheetDialog bottomSheetDialog;

    
    /**
     * Runs before any view exists, so it only fetches services from the AppContainer singleton and
     * sets the layout resource.
     */
    public MapFragment()
    {
        mapPreferences = AppContainer.getInstance().getPreferences();
        routeSession = AppContainer.getInstance().getNavigationManager();
        userAccess = AppContainer.getInstance().getAccountManager();
        featureFlags = AppContainer.getInstance().getSocialManager();

        setLayoutResource(R.layout.fragment_map);
    }

    // Places the record button right below a built-in control of the map view.
    private void addRouteOverlay ()
    {
        // Runs once per view: after the button is created, routeOverlayView is non-null until
        // onDestroyView, and later onMapReady calls skip this. If a step fails after the button is
        // created, the field stays set and there is no retry.
        if (mapSupportFragment.getView() != null && routeOverlayView == null)
        {
            try
            {
                // Finds the map's inner views by fixed numeric ids; the anchor's parent must be a
                // RelativeLayout, and any other view structure throws and lands in the catch
                // below.
                View googleMapsView = mapSupportFragment.getView().findViewById(Integer.parseInt("1"));
                anchorView = ((View) googleMapsView.getParent()).findViewById(Integer.parseInt("2"));
                RelativeLayout root = (RelativeLayout) anchorView.getParent();
                routeOverlayView = new RecordButton(getContext());
                root.addView(routeOverlayView);

                // Measuring with zero specs, which are unspecified, gives the anchor's natural
                // size now, before any layout pass has set it.
                anchorView.measure(0, 0);

                int leftBound = DisplayUtils.dpToPx(getContext(), 1.5f);
                // The button is leftBound narrower and leftBound taller than the anchor: with
                // leftBound at 3 px and an anchor measured at 96 by 96 px, the button is 93 px
                // wide and 99 px high.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(anchorView.getMeasuredWidth() - leftBound, anchorView.getMeasuredHeight() + leftBound);
                params.addRule(RelativeLayout.BELOW, anchorView.getId());
                params.addRule(RelativeLayout.ALIGN_LEFT, anchorView.getId());
                params.topMargin = DisplayUtils.dpToPx(getContext(), 5f);
                params.leftMargin = DisplayUtils.dpToPx(getContext(), 0.5f);
                routeOverlayView.setLayoutParams(params);
                updateRouteOverlay();

                // The click listener is set last, so a failure in an earlier step leaves the
                // button in place without a handler.
                routeOverlayView.setOnClickListener(this::onRouteViewClick);
            }
            catch (Exception ex)
            {
                AppLog.reportException(ex);
            }
        }
    }

    private void onRouteViewClick(View view)
    {
        TrackRecordingController.onTrackButtonClick(mainController);
    }

    private void onMenuButtonClick(View view)
    {
        showToolsSheet();
    }

    private void onSubscribeClick(View view) {
        openSubscriptionScreen();
    }

    private void resetPadding()
    {
        updateMapPadding(0);
    }

    private void schedulePaddingRefresh()
    {
        // Posting defers resetPadding to a later pass of the main thread's queue instead of
        // running it inside the current callback.
        binding.locationInfoView.post(this::resetPadding);
    }

    private void onZoomChanged(int zoomLevel)
    {
        if (map != null)
        {
            routeTracker.setMapState(mainController);
            updateMapPadding(zoomLevel);
        }
    }

    private void onLocateClick(View view)
    {
        // routeTracker is null until the first onMapReady, so taps before then are ignored.
        if (routeTracker != null)
        {
            routeTracker.refreshLocation();
        }
    }

    private void onStoreClick(View view) {
        openStoreFragment();
    }

    /**
     * A new sheet is built on every call, and one listener handles every item. The start- and
     * stop-auto-check-ins and new-check-in items keep their layout visibility unless their
     * condition shows them. Close-route is clickable only while the active route is a CustomRoute.
     */
    private void buildToolsSheet(View.OnClickListener listener)
    {
        boolean userLoggedIn = userAccess.isSignedIn();
        // Inflated without a parent because BottomSheetDialog.setContentView attaches it.
        View sheetLayout = getLayoutInflater().inflate(R.layout.bottomsheet_map_tools_layout, null);

        sheetLayout.findViewById(R.id.shareLocationEmailMenuItem).setOnClickListener(listener);
        sheetLayout.findViewById(R.id.shareLocationTextMenuItem).setOnClickListener(listener);
        sheetLayout.findViewById(R.id.createCustomRouteMenuItem).setOnClickListener(listener);
        sheetLayout.findViewById(R.id.viewCustomRoutesMenuItem).setOnClickListener(listener);
        
        TextView trackToggleText = (TextView) sheetLayout.findViewById(R.id.startFinalizeTrackingMenuItem);
        trackToggleText.setOnClickListener(listener);
        // The label text is set by TrackRecordingController rather than taken from the layout.
        TrackRecordingController.updateTrackButtonText(trackToggleText);
        
        sheetLayout.findViewById(R.id.setupAutoCheckinsMenuItem).setOnClickListener(listener);
        View startAutoCheckinsView = sheetLayout.findViewById(R.id.startAutoCheckinsMenuItem);
        View stopAutoCheckinsView = sheetLayout.findViewById(R.id.stopAutoCheckinsMenuItem);
        
        startAutoCheckinsView.setOnClickListener(listener);
        stopAutoCheckinsView.setOnClickListener(listener);
        // Trace: signed in with recurring sync enabled shows stop; signed in without it shows
        // start; signed out leaves both at their layout visibility.
        if (userLoggedIn && featureFlags.isRecurringSyncEnabled())
        {
            stopAutoCheckinsView.setVisibility(View.VISIBLE);
        }
        else if (userLoggedIn)
        {
            startAutoCheckinsView.setVisibility(View.VISIBLE);
        }
        
        View addCheckinView = sheetLayout.findViewById(R.id.createCheckinMenuItem);
        addCheckinView.setOnClickListener(listener);
        if (userLoggedIn)
        {
            addCheckinView.setVisibility(View.VISIBLE);
        }
        
        TextView closeCustomRouteText = (TextView) sheetLayout.findViewById(R.id.closeCustomRouteMenuItem);
        // Checked once while the sheet is built; onToolSelected relies on it when it casts the
        // active route for the close item.
        boolean hasCustomRoute = routeSession.getActiveRoute() instanceof CustomRoute;
        
        if (hasCustomRoute)
        {
            closeCustomRouteText.setOnClickListener(listener);
            closeCustomRouteText.setVisibility(View.VISIBLE);
        }
        else
        {
            closeCustomRouteText.setVisibility(View.GONE);
        }
        
        sheetLayout.findViewById(R.id.addCustomWaypointMenuItem).setOnClickListener(listener);
        
        // Each call replaces the field with a new dialog; the dismiss listener and onToolSelected
        // both set it back to null.
        bottomSheetDialog = new BottomSheetDialog(getHostActivity());
        bottomSheetDialog.setContentView(sheetLayout);
        bottomSheetDialog.setOnDismissListener(this::onToolsSheetDismissed);
        bottomSheetDialog.show();
    }

    /**
     * Four items need sign-in; a signed-out tap on one of them pushes the sign-in container with
     * an index instead of acting. The sheet is dismissed afterwards in every case.
     */
    private void onToolSelected(View view)
    {
        int selectedId = view.getId();
        boolean requiresLogin = selectedId == R.id.startFinalizeTrackingMenuItem
             || selectedId == R.id.createCustomRouteMenuItem
              || selectedId == R.id.addCustomWaypointMenuItem
               || selectedId == R.id.createCheckinMenuItem;
        
        if (requiresLogin && !userAccess.isSignedIn())
        {
            // Custom route gives 4, custom waypoint gives 7, and tracking or new check-in both
            // give 8.
            int navIndex = selectedId == R.id.createCustomRouteMenuItem ? 4 
                    : (selectedId == R.id.addCustomWaypointMenuItem ? 7 : 8);
            
            SocialContainerFragment socialFragment = SocialContainerFragment.newInstance(navIndex);
            getNavigator().push(socialFragment);
        }
        else
        {
            switch (selectedId)
            {
                case R.id.addCustomWaypointMenuItem:
                    getNavigator().push(new CustomWaypointFragment());
                    break;
                case R.id.closeCustomRouteMenuItem:
                    // The cast relies on the close item getting a listener only when the active
                    // route was a CustomRoute at the time the sheet was built.
                    mainController.updateSavedPlace((CustomRoute) routeSession.getActiveRoute(), false);
                    break;
                case R.id.createCheckinMenuItem:
                    NewCheckinFragment newCheckin = NewCheckinFragment.create(getContext(), mainController);
                    
                    // create may return null, and then nothing is pushed.
                    if (newCheckin != null)
                    {
                        getNavigator().push(newCheckin);
                    }
                    break;
                case R.id.createCustomRouteMenuItem:
                    routeTracker.startRouteEditor(null);
                    break;
                case R.id.shareLocationEmailMenuItem:
                    ShareHelper.share(getContext(), map, mainController.getCurrentSession(), "email");
                    break;
                case R.id.shareLocationTextMenuItem:
                    ShareHelper.share(getContext(), map, mainController.getCurrentSession(), "text");
                    break;
                case R.id.startFinalizeTrackingMenuItem:
                    TrackRecordingController.confirmFinalize(getHostActivity(), mainController);
                    break;
                case R.id.setupAutoCheckinsMenuItem:
                // Setup and start both open the auto check-ins screen; only stop acts directly,
                // through the recurring controller.
                case R.id.startAutoCheckinsMenuItem:
                    openAutoCheckins();
                    break;
                case R.id.stopAutoCheckinsMenuItem:
                    AppContainer.getInstance().getRecurringController().stop();
                    break;
                case R.id.viewCustomRoutesMenuItem:
                    routeTracker.startLocationUpdates();
                    break;
            }
        }
        
        // dismiss also fires onToolsSheetDismissed, which clears the field as well; the assignment
        // after it covers a sheet that was already closed.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing())
        {
            bottomSheetDialog.dismiss();
        }
        bottomSheetDialog = null;
    }

    private void onToolsSheetDismissed(DialogInterface dialog)
    {
        bottomSheetDialog = null;
    }

    /**
     * true shows the alert icon and false the normal one; the Boolean is unboxed, so it must not
     * be null.
     */
    private void updateInfoIcon(Boolean needsRefresh) {
        Drawable icon = needsRefresh
                ? ContextCompat.getDrawable(getContext(), R.drawable.ic_info_alert)
                : ContextCompat.getDrawable(getContext(), R.drawable.ic_info_middle);
        binding.fabAreaInfo.setImageDrawable(icon);
    }

    private void refreshPadding()
    {
        updateMapPadding(0);
    }

    /**
     * Non-pro sessions use the active trip's bounds, its saved last position and a zoom saved per
     * guide; pro sessions use fixed bounds from dimension resources and no saved position.
     */
    private void fitCameraToBounds()
    {
        LatLng targetPos = null;
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        LatLngBounds cameraBounds = null;
        
        if (!routeSession.isProUser())
        {
            Guide trip = routeSession.getActiveTrip();
            targetPos = mapPreferences.getWhereWasI(trip.getGuideId());
            
            // Zoom lookup falls back twice: first the key with the guide id, e.g. guide id 42
            // gives "f_zoom_level_42", then the bare "f_zoom_level_" key, then the integer part of
            // MapConstants.defaultZoom.
            defaultZoom = mapPreferences.getFloat("f_zoom_level_" + trip.getGuideId(), mapPreferences.getFloat("f_zoom_level_", MapConstants.defaultZoom.intValue()));
            
            double swLat = trip.getSwLatitude();
            double swLng = trip.getSwLongitude();
            double neLat = trip.getNeLatitude();
            double neLng = trip.getNeLongitude();
            
            LatLng southWest = new LatLng(swLat, swLng);
            LatLng northEast = new LatLng(neLat, neLng);
            boundsBuilder.include(southWest);
            boundsBuilder.include(northEast);
            cameraBounds = boundsBuilder.build();
        }
        else
        {
            // Each bound is read as a float resource value into a fresh TypedValue.
            TypedValue tv = new TypedValue();
            
            getResources().getValue(R.dimen.opening_lat_southwest, tv, true);
            float swLat = tv.getFloat();
            
            tv = new TypedValue();
            getResources().getValue(R.dimen.opening_lng_southwest, tv, true);
            float swLng = tv.getFloat();
            
            tv = new TypedValue();
            getResources().getValue(R.dimen.opening_lat_northeast, tv, true);
            float neLat = tv.getFloat();
            
            tv = new TypedValue();
            getResources().getValue(R.dimen.opening_lng_northeast, tv, true);
            float neLng = tv.getFloat();
            
            LatLng swPoint = new LatLng(swLat, swLng);
            LatLng nePoint = new LatLng(neLat, neLng);
            boundsBuilder.include(swPoint);
            boundsBuilder.include(nePoint);
            cameraBounds = boundsBuilder.build();
        }
        
        if (scaleBar != null)
        {
            scaleBar.invalidate();
        }
        
        // Both branches build cameraBounds, so the saved position is used only when it lies inside
        // them; the camera then jumps without animation, position first and zoom second.
        if (targetPos != null && (cameraBounds == null || cameraBounds.contains(targetPos)))
        {
            CameraUpdate zoomUpdate = CameraUpdateFactory.zoomTo(defaultZoom);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(targetPos);
            
            map.moveCamera(cameraUpdate);
            map.moveCamera(zoomUpdate);
        }
        else
        {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int displayWidth = metrics.widthPixels;
            int displayHeight = metrics.heightPixels;
            
            // Otherwise the camera animates to fit the bounds into a display-sized area with 100
            // px padding; giving explicit width and height lets this work even before the map view
            // is laid out.
            CameraUpdate boundsUpdate = CameraUpdateFactory.newLatLngBounds(cameraBounds, displayWidth, displayHeight, 100);
            map.animateCamera(boundsUpdate);
        }
    }

    private void openSubscriptionScreen()
    {
        getNavigator().push(new AreaInfoListFragment());
    }

    private void openAutoCheckins()
    {
        AutoCheckinsFragment checkinsFragment = AutoCheckinsFragment.newInstance();
        getNavigator().push(checkinsFragment);
    }

    private void setScaleBarBottomMargin(int margin)
    {
        // The cast holds because setupScaleBar gives the bar RelativeLayout params; before
        // setupScaleBar, scaleBar is null and updateMapPadding's catch absorbs the failure.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scaleBar.getLayoutParams();
        params.bottomMargin = margin;
        scaleBar.setLayoutParams(params);
    }

    private void showToolsSheet()
    {
        View.OnClickListener listener = this::onToolSelected;
        
        Runnable showAction = () ->
        {
            buildToolsSheet(listener);
        };
        
        showAction.run();
    }

    /**
     * Runs only for non-pro sessions. The first observer removes itself after its first value, so
     * the area info button's visibility is set once per call: true shows it, false hides it. The
     * refresh observer stays and swaps the icon on each change. Every call, from onMapReady or
     * onResumeMap, registers a new pair.
     */
    private void observeInfoState()
    {
        if (!routeSession.isProUser())
        {
            AreaInfoManager infoManager = AppContainer.getInstance().getAreaInfoManager();
            
            LiveData<Boolean> syncStatus = infoManager.needsAreaInfoSync();
            syncStatus.observe(this, new Observer<Boolean>()
            {
                @Override
                public void onChanged(Boolean isSynced)
                {
                    syncStatus.removeObserver(this);
                    binding.fabAreaInfo.setVisibility(isSynced ? View.VISIBLE : View.GONE);
                }
            });
            
            infoManager.needsAreaInfoRefresh().observe(this, this::updateInfoIcon);
        }
    }

    /**
     * Pro sessions hide GPS, tools and location info and show the bottom store panel, with the top
     * panel shown only when signed out. Other sessions show GPS and tools and hide both panels,
     * leaving location info as it was.
     */
    private void updateControlVisibility()
    {
        if (routeSession.isProUser())
        {
            binding.fabGps.setVisibility(View.GONE);
            binding.fabTools.setVisibility(View.GONE);
            binding.locationInfoView.setVisibility(View.GONE);
            
            binding.trailLessPanelBottom.setVisibility(View.VISIBLE);
            
            if (userAccess.isSignedIn())
            {
                binding.trailLessPanelTop.setVisibility(View.GONE);
            }
            else
            {
                binding.trailLessPanelTop.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            binding.fabGps.setVisibility(View.VISIBLE);
            binding.fabTools.setVisibility(View.VISIBLE);
            binding.trailLessPanelTop.setVisibility(View.GONE);
            binding.trailLessPanelBottom.setVisibility(View.GONE);
        }
        
        if (map != null)
        {
            // Applied only once the map exists: the my-location button is enabled only for non-pro
            // sessions, and the map toolbar is always off.
            map.getUiSettings().setMyLocationButtonEnabled(!routeSession.isProUser());
            map.getUiSettings().setMapToolbarEnabled(false);
        }
    }

    /**
     * Needs map, which ScaleBarView receives at creation, so it runs from onMapReady. Clearing the
     * container first keeps a single bar when onMapReady runs again. The bar is pinned bottom-left
     * with only a left margin, and updateMapPadding sets its bottom margin later.
     */
    void setupScaleBar()
    {
        float scaleWidth = getResources().getDimensionPixelSize(R.dimen.scale_bar_width);
        float scaleHeight = getResources().getDimensionPixelSize(R.dimen.scale_bar_height);
        float scaleMargin = getResources().getDimensionPixelSize(R.dimen.scale_bar_margin);
        float textSize = getResources().getDimensionPixelSize(R.dimen.scale_bar_text_size);
        
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) scaleWidth, (int) scaleHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins((int) scaleMargin, 0, 0, 0);
        
        scaleBar = new ScaleBarView(getHostActivity(), map);
        scaleBar.setLayoutParams(layoutParams);
        
        if (UnitFormatter.isImperial())
        {
            scaleBar.setmIsImperial(true);
        }
        else
        {
            scaleBar.setmIsImperial(false);
        }
        
        scaleBar.setTextSize((int) textSize);
        binding.scaleBarContainer.removeAllViews();
        binding.scaleBarContainer.addView(scaleBar);
    }

    public NestedScrollView getScrollView()
    {
        return binding.customRoutesBottomSheet;
    }

    FloatingActionButton getLocateFab()
    {
        return binding.fabTools;
    }

    @Override
    public View onCreateContentView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // binding lives from here until onDestroyView sets it to null; code that runs after that
        // must check it.
        binding = MapFragmentBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    void onResumeMap()
    {
        // Registers the area info observers again and refreshes the location info view; binding
        // must exist.
        observeInfoState();
        binding.locationInfoView.refresh();
    }

    void openStoreFragment()
    {
        StoreArguments args = new StoreArguments();
        args.setTop(true);
        getNavigator().push(RootContainerFragment.newInstance(mainController, args));
    }

    void reattachMap()
    {
        // Replays the whole onMapReady setup with the stored map; before any map has arrived it
        // does nothing.
        if (map != null)
        {
            onMapReady(map);
        }
    }

    /**
     * Sets map padding to 60dp at the top and the given value at the bottom, and mirrors the
     * bottom value as the scale bar's bottom margin. A zero value with the bottom block visible is
     * replaced by the block's height, which is measured first if no layout has given it one yet.
     */
    void updateMapPadding(int padding)
    {
        if (map != null)
        {
            if (binding != null)
            {
                boolean isVisible = binding.bottomOverlappingBlock.getVisibility() == View.VISIBLE;
                
                if (padding == 0 && isVisible)
                {
                    padding = binding.bottomOverlappingBlock.getMeasuredHeight();
                    
                    if (padding == 0)
                    {
                        binding.bottomOverlappingBlock.measure(0, 0);
                        padding = binding.bottomOverlappingBlock.getMeasuredHeight();
                    }
                }
                
                try
                {
                    float toolbarHeight = 60f;
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    // 60dp becomes pixels by display density: at density 2.0 the top padding is
                    // 120 px after truncation to int.
                    float offsetPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toolbarHeight, displayMetrics);
                    map.setPadding(0, (int) offsetPx, 0, padding);
                    setScaleBarBottomMargin(padding);
                }
                catch (Exception ioEx)
                {
                    // Ignore padding update errors
                }
            }
        }
    }

    @Override
    protected void bindViews(ViewGroup container)
    {
        // The map fragment must be in the layout under R.id.map; getMapAsync later calls
        // onMapReady on this fragment.
        FragmentManager fm = getChildFragmentManager();
        mapSupportFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
        mapSupportFragment.getMapAsync(this);
        
        locationOverlay = new LocationButtonController(getHostActivity(), mainController, binding.fabGps, binding.locationInfoView);
        locationOverlay.setLabel(binding.gpsText);
        // At this point map is null or belongs to an earlier view; onMapReady passes the new map
        // again.
        locationOverlay.setTracker(map);
        // Each time the controller fires its listener, padding is recomputed through
        // schedulePaddingRefresh.
        locationOverlay.setListener(this::schedulePaddingRefresh);
        
        binding.locationInfoView.setController(mainController);
        binding.locationInfoView.setOnClickListener(this::onLocateClick);
        binding.trailLessPanelBottom.setOnClickListener(this::onStoreClick);
    }

    void onLocationInfo(TrackPoint point)
    {
        binding.locationInfoView.setLocationInfo(point);
        // The padding refresh is posted so it runs after the view has taken the new point.
        binding.locationInfoView.post(this::refreshPadding);
    }

    void updateRouteOverlay()
    {
        TrackRecordingController.updateTrackControls(routeOverlayView);
    }

    void invalidateScaleBar()
    {
        if (scaleBar != null)
        {
            scaleBar.invalidate();
        }
    }

    @Override
    public void onDestroyView()
    {
        // Stops the tracker before the view goes. Nulling routeOverlayView afterwards lets
        // addRouteOverlay build a new button for the next view.
        if (routeTracker != null)
        {
            routeTracker.stopListening();
        }
        
        super.onDestroyView();
        binding = null;
        routeOverlayView = null;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Commits pending preference writes each time the screen pauses.
        mapPreferences.commit();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState)
    {
        // Restarts tracker listening and reinitializes the location button before the base
        // restore; either may still be null, and is then skipped.
        if (routeTracker != null)
        {
            routeTracker.startListening();
        }
        
        if (locationOverlay != null)
        {
            locationOverlay.initialize();
        }
        
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Needs locationOverlay, which bindViews creates.
     */
    void resetLocationOverlay()
    {
        locationOverlay.refresh();
        updateRouteOverlay();
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // Order matters: the scale bar must exist before updateMapPadding sets its margin, and the
        // tracker must exist before attachListeners.
        map = googleMap;
        locationOverlay.setTracker(map);
        locationOverlay.initialize();
        
        setupScaleBar();
        updateMapPadding(0);
        
        if (routeTracker != null)
        {
            // On a repeat call the existing tracker drops its markers, and mainController redraws
            // the view.
            routeTracker.clearMarkers();
            mainController.refreshView();
        }
        else
        {
            routeTracker = new MapController(getContext(), map, this);
            routeTracker.setMapState(mainController);
        }
        
        // Listeners are attached on every call, for a new tracker and a reused one alike.
        routeTracker.attachListeners();
        fitCameraToBounds();
        updateControlVisibility();
        
        binding.fabTools.setOnClickListener(this::onMenuButtonClick);
        binding.fabAreaInfo.setOnClickListener(this::onSubscribeClick);
        
        // Creates the record button only once per view, then registers the area info observers.
        addRouteOverlay();
        observeInfoState();
    }
}
