package com.telrerix.ui.fragments.store;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.di.AppContainer;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import app.util.BitmapUtil;
import app.util.DisplayUtils;

import g4.f_2;

import java.util.HashMap;
import java.util.List;

import app.prefs.AppPreferences;

import logging.AppLog;

/**
 * Keeps overlay-to-guide and guide-to-overlay maps in step, so a touched overlay resolves to its
 * guide and a guide finds its overlay for recoloring. Both maps are rebuilt in showGuides.
 */
final class StoreMapController implements e4.c_2.l_2, e4.c_2.m_2 {
    private final StoreMapFragment callbacks;
    private final HashMap<Object, Guide> overlayToGuide = new HashMap<>();
    private final HashMap<Guide, Object> guideToOverlay = new HashMap<>();
    private Context context;
    private e4.c_2 googleMap;
    private AppPreferences preferences;

    public StoreMapController(StoreMapFragment callbacks) {
        this.callbacks = callbacks;
        preferences = AppContainer.getInstance().getPreferences();
    }

    /**
     * Overlays not added by showGuides find no guide and are ignored.
     */
    @Override
    public void a(g4.e_2 polygon) {
        Guide guide = overlayToGuide.get(polygon);
        if (guide != null) {
            callbacks.focusPlace(guide);
        }
    }
    @Override
    public void b(f_2 polyline) {
        Guide guide = overlayToGuide.get(polyline);
        if (guide != null) {
            callbacks.focusPlace(guide);
        }
    }
    /**
     * Ratio of the two areas in degrees squared. For example, a 1 by 1 degree guide inside a 4 by
     * 5 degree visible area gives 0.05.
     */
    private float overlapRatio(LatLngBounds visible, LatLngBounds bounds) {
        float visibleArea = (float) (Math.abs(visible.n.latitude - visible.m.latitude) * Math.abs(visible.n.longitude - visible.m.longitude));
        float boundsArea = (float) (Math.abs(bounds.n.latitude - bounds.m.latitude) * Math.abs(bounds.n.longitude - bounds.m.longitude));

        return (boundsArea / visibleArea);
    }
    /**
     * The checks run in priority order. A pending map location wins and is consumed, then the
     * first-open intro, then a no-op when the guide has not changed.
     */
    void focusOnGuide(Guide newPlace, Guide selectedPlace) {
        if (callbacks.getMapLocation() != null) {
            e4.a_2 center;
            if (callbacks.getMapZoom() == null) {
                center = e4.b_2.a(callbacks.getMapLocation());
            } else {
                center = e4.b_2.d(callbacks.getMapLocation(), callbacks.getMapZoom().intValue());
            }
            googleMap.l(center);
            callbacks.clearMapLocation();
            return;
        }

        if (shouldShowIntro()) {
            moveToWorldView();
            markIntroShown();
            return;
        }

        if (newPlace == selectedPlace) {
            return;
        }

        // newPlace returns to the normal color and selectedPlace gets the highlight color. A null
        // guide is skipped.
        highlightOverlay(newPlace, false);
        highlightOverlay(selectedPlace, true);

        // selectedPlace must be non-null from here on.
        List<LatLng> coordinates = selectedPlace.getPreviewCoordinates();

        if (coordinates != null && coordinates.size() > 0) {
            e4.a_2 camera = null;

            // A single point uses a fixed value of 14 instead of fitting bounds.
            if (coordinates.size() == 1) {
                camera = e4.b_2.d(coordinates.get(0), 14);
            } else {

                LatLngBounds.a_2 boundsBuilder = LatLngBounds.g0();
                for (LatLng latLng : coordinates) {
                    boundsBuilder.b(latLng);
                }

                LatLngBounds bounds = boundsBuilder.a();
                LatLngBounds visible = googleMap.j().b().q;
                float coverage = overlapRatio(visible, bounds);

                // only move when the guide is partly off screen or too small to see
                if (!visible.s0(bounds.n) || !visible.s0(bounds.m) || coverage < 0.1f) {
                    // The camera is only built when the test above passes; otherwise it stays null
                    // and nothing moves. For example, a coverage of 0.05 moves it.
                    camera = e4.b_2.b(bounds, 100);
                }
            }

            if (camera != null) {
                // Exceptions here are logged and not rethrown.
                try {
                    googleMap.g(camera, 1000, new e4.c_2.a_2() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                } catch (Exception e) {
                    AppLog.printException(e);
                }
            }
        }
    }

    /**
     * True until markIntroShown stores the flag.
     */
    private boolean shouldShowIntro() {
        return !preferences.getBoolean("store_map_was_opened", false);
    }

    private void moveToWorldView() {
        e4.a_2 camera = e4.b_2.b(new LatLngBounds.a_2().b(new LatLng(62.86109924316406, -62.26530075073242))
                .b(new LatLng(0.043299999088048935, -129.37399291992188)).a(), 100);
        googleMap.l(camera);
    }

    private void markIntroShown() {
        preferences.putBoolean2("store_map_was_opened", true);
        preferences.commit();
    }

    /**
     * Circles and polylines get one color. Polygons get the color on one property and a 30% alpha
     * version on another.
     */
    private void highlightOverlay(Guide selectedPlace, boolean highlight) {
        if (selectedPlace == null) return;

        int normalColor = ContextCompat.getColor(context, R.color.themeColor);
        int highlightColor = ContextCompat.getColor(context, R.color.coral);

        int color = highlight ? highlightColor : normalColor;

        Object overlay = guideToOverlay.get(selectedPlace);

        if (overlay instanceof g4.c_2) {
            g4.c_2 circle = (g4.c_2) overlay;
            circle.a(color);
        } else if (overlay instanceof f_2) {
            f_2 polyline = (f_2) overlay;
            polyline.b(color);
        } else if (overlay instanceof g4.e_2) {
            g4.e_2 polygon = (g4.e_2) overlay;
            polygon.d(color);
            polygon.b(BitmapUtil.withAlpha(color, 0.3f));
        }
    }

    private Object addCircle(LatLng latLng, int color) {
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.g0(latLng);
        circleOptions.D0(DisplayUtils.dpToPx(context, 100));
        circleOptions.F0(DisplayUtils.dpToPx(context, 7));
        circleOptions.E0(color);
        circleOptions.t0(color);
        circleOptions.s0(true);

        return googleMap.a(circleOptions);
    }

    private Object addPolygon(List<LatLng> coordinates, int color) {
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.g0(coordinates);
        polygonOptions.F0(color);
        polygonOptions.t0(BitmapUtil.withAlpha(color, 0.3f));
        polygonOptions.s0(true);

        return googleMap.c(polygonOptions);
    }

    private Object addPolyline(List<LatLng> coordinates, int color) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.g0(coordinates);
        polylineOptions.G0(DisplayUtils.dpToPx(context, 7));
        polylineOptions.t0(color);
        polylineOptions.s0(true);

        return googleMap.d(polylineOptions);
    }

    /**
     * A null or empty list gives no overlay, so that guide has no map entry and cannot be selected
     * by touch.
     */
    private Object addGuideOverlay(List<LatLng> coordinates, int color) {
        if (coordinates == null || coordinates.size() <= 0) {
            return null;
        }

        // one point is a circle, a closed path a polygon, anything else a line
        if (coordinates.size() == 1) {
            return addCircle(coordinates.get(0), color);
        } else if (coordinates.get(0).equals(coordinates.get(coordinates.size() - 1))) {
            return addPolygon(coordinates, color);
        } else {
            return addPolyline(coordinates, color);
        }
    }

    /**
     * Must run before showGuides and focusOnGuide, which use context and googleMap. The fixed
     * value 15 is used only when no map location is pending.
     */
    void attachMap(Context context, e4.c_2 map) {
        this.context = context;
        this.googleMap = map;
        map.y(this);
        map.z(this);

        if (callbacks.getMapLocation() == null) {
            map.l(e4.b_2.e(15));
        }

        new i6.c_2<>(context, map);
    }

    void showGuides(GuideList guides, Guide selectedPlace) {
        // The overlay maps are cleared together with the map, so stale overlays never resolve to
        // guides.
        googleMap.h();

        overlayToGuide.clear();
        guideToOverlay.clear();

        int themeColor = ContextCompat.getColor(context, R.color.themeColor);
        int selectedColor = ContextCompat.getColor(context, R.color.coral);
        int color;

        for (Guide guide : guides) {
            // Selection here uses equals, unlike the reference check in focusOnGuide.
            if (selectedPlace != null && selectedPlace.equals(guide)) {
                color = selectedColor;
            } else {
                color = themeColor;
            }

            Object overlay = addGuideOverlay(guide.getPreviewCoordinates(), color);

            if (overlay != null) {
                overlayToGuide.put(overlay, guide);
                guideToOverlay.put(guide, overlay);
            }
        }
    }
}
