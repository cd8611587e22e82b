/*
 * Draws each guide's preview coordinates on a GoogleMap as a circle, polygon or polyline, and
 * keeps two-way maps between overlays and guides. Taps on an overlay are looked up and forwarded
 * to the fragment's focusPlace; the same maps let the selected guide's overlay be recoloured.
 * attachMap must run before showGuides or focusOnGuide, since both use the stored context and map.
 * Camera moves follow a fixed priority: a pending location from the fragment first, then a
 * one-time world view, then fitting the selected guide.
 */
package com.telrerix.ui.fragments.store;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.di.AppContainer;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import app.util.BitmapUtil;
import app.util.DisplayUtils;

import com.google.android.gms.maps.model.Polyline;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.List;

import app.prefs.AppPreferences;

import logging.AppLog;

final class StoreMapController implements GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener, GoogleMap.OnCircleClickListener {
    private final StoreMapFragment callbacks;
    /**
     * Both maps are rebuilt by showGuides, which also clears the map, so they only hold overlays
     * currently drawn.
     */
    private final HashMap<Object, Guide> overlayToGuide = new HashMap<>();
    private final HashMap<Guide, Object> guideToOverlay = new HashMap<>();
    private Context context;
    private GoogleMap googleMap;
    private AppPreferences preferences;

    public StoreMapController(StoreMapFragment callbacks) {
        this.callbacks = callbacks;
        preferences = AppContainer.getInstance().getPreferences();
    }

    /**
     * The three tap handlers share one lookup; an overlay with no guide is ignored.
     */
    @Override
    public void onPolygonClick(Polygon polygon) {
        Guide guide = overlayToGuide.get(polygon);
        if (guide != null) {
            callbacks.focusPlace(guide);
        }
    }
    @Override
    public void onCircleClick(Circle circle) {
        Guide guide = overlayToGuide.get(circle);
        if (guide != null) {
            callbacks.focusPlace(guide);
        }
    }
    @Override
    public void onPolylineClick(Polyline polyline) {
        Guide guide = overlayToGuide.get(polyline);
        if (guide != null) {
            callbacks.focusPlace(guide);
        }
    }
    /**
     * Compares areas in squared degrees. Example: a 1 x 1 degree view and a 0.2 x 0.2 degree guide
     * give 0.04, which is under the 0.1 threshold in focusOnGuide.
     */
    private float overlapRatio(LatLngBounds visible, LatLngBounds bounds) {
        float visibleArea = (float) (Math.abs(visible.southwest.latitude - visible.northeast.latitude) * Math.abs(visible.southwest.longitude - visible.northeast.longitude));
        float boundsArea = (float) (Math.abs(bounds.southwest.latitude - bounds.northeast.latitude) * Math.abs(bounds.southwest.longitude - bounds.northeast.longitude));

        return (boundsArea / visibleArea);
    }
    /**
     * A pending location is used once and then cleared, and its zoom is truncated to an int (12.7
     * becomes 12). Otherwise the intro view may take over, and only after both are ruled out is
     * the selected guide highlighted and framed.
     */
    void focusOnGuide(Guide newPlace, Guide selectedPlace) {
        if (callbacks.getMapLocation() != null) {
            CameraUpdate center;
            if (callbacks.getMapZoom() == null) {
                center = CameraUpdateFactory.newLatLng(callbacks.getMapLocation());
            } else {
                center = CameraUpdateFactory.newLatLngZoom(callbacks.getMapLocation(), callbacks.getMapZoom().intValue());
            }
            googleMap.moveCamera(center);
            callbacks.clearMapLocation();
            return;
        }

        if (shouldShowIntro()) {
            moveToWorldView();
            markIntroShown();
            return;
        }

        // Compared by reference; selecting the same guide again moves and recolours nothing.
        if (newPlace == selectedPlace) {
            return;
        }

        // The first guide is set back to the normal colour and the second gets the highlight
        // colour; null guides are skipped inside highlightOverlay.
        highlightOverlay(newPlace, false);
        highlightOverlay(selectedPlace, true);

        List<LatLng> coordinates = selectedPlace.getPreviewCoordinates();

        if (coordinates != null && coordinates.size() > 0) {
            CameraUpdate camera = null;

            if (coordinates.size() == 1) {
                // One point has no extent to fit, so the camera centres on it at zoom 14.
                camera = CameraUpdateFactory.newLatLngZoom(coordinates.get(0), 14);
            } else {

                LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                for (LatLng latLng : coordinates) {
                    boundsBuilder.include(latLng);
                }

                LatLngBounds bounds = boundsBuilder.build();
                LatLngBounds visible = googleMap.getProjection().getVisibleRegion().latLngBounds;
                float coverage = overlapRatio(visible, bounds);

                // only move when the guide is partly off screen or too small to see
                if (!visible.contains(bounds.southwest) || !visible.contains(bounds.northeast) || coverage < 0.1f) {
                    camera = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                }
            }

            if (camera != null) {
                // Animation lasts 1000 ms; any exception from animateCamera is logged and the
                // camera stays where it is.
                try {
                    googleMap.animateCamera(camera, 1000, new GoogleMap.CancelableCallback() {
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
     * The flag is stored in preferences, so once markIntroShown commits it the world view is not
     * shown again.
     */
    private boolean shouldShowIntro() {
        return !preferences.getBoolean("store_map_was_opened", false);
    }

    /**
     * Fixed bounds with 100 px padding, used as the first view of the map.
     */
    private void moveToWorldView() {
        CameraUpdate camera = CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(new LatLng(62.86109924316406, -62.26530075073242))
                .include(new LatLng(0.043299999088048935, -129.37399291992188)).build(), 100);
        googleMap.moveCamera(camera);
    }

    private void markIntroShown() {
        preferences.putBoolean("store_map_was_opened", true);
        preferences.commit();
    }

    /**
     * Colours match how each overlay was drawn: a circle changes only its fill, a line its colour,
     * and a polygon its stroke plus a fill at 0.3 alpha. A guide with no overlay gets a null
     * lookup and matches no branch.
     */
    private void highlightOverlay(Guide selectedPlace, boolean highlight) {
        if (selectedPlace == null) return;

        int normalColor = ContextCompat.getColor(context, R.color.themeColor);
        int highlightColor = ContextCompat.getColor(context, R.color.coral);

        int color = highlight ? highlightColor : normalColor;

        Object overlay = guideToOverlay.get(selectedPlace);

        if (overlay instanceof Circle) {
            Circle circle = (Circle) overlay;
            circle.setFillColor(color);
        } else if (overlay instanceof Polyline) {
            Polyline polyline = (Polyline) overlay;
            polyline.setColor(color);
        } else if (overlay instanceof Polygon) {
            Polygon polygon = (Polygon) overlay;
            polygon.setStrokeColor(color);
            polygon.setFillColor(BitmapUtil.withAlpha(color, 0.3f));
        }
    }

    private Object addCircle(LatLng latLng, int color) {
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(latLng);
        // CircleOptions takes the radius in metres; here it is the pixel value of 100 dp, so it
        // changes with screen density.
        circleOptions.radius(DisplayUtils.dpToPx(context, 100));
        circleOptions.strokeWidth(DisplayUtils.dpToPx(context, 7));
        circleOptions.strokeColor(color);
        circleOptions.fillColor(color);
        circleOptions.clickable(true);

        return googleMap.addCircle(circleOptions);
    }

    private Object addPolygon(List<LatLng> coordinates, int color) {
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(coordinates);
        polygonOptions.strokeColor(color);
        polygonOptions.fillColor(BitmapUtil.withAlpha(color, 0.3f));
        polygonOptions.clickable(true);

        return googleMap.addPolygon(polygonOptions);
    }

    private Object addPolyline(List<LatLng> coordinates, int color) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(coordinates);
        polylineOptions.width(DisplayUtils.dpToPx(context, 7));
        polylineOptions.color(color);
        polylineOptions.clickable(true);

        return googleMap.addPolyline(polylineOptions);
    }

    /**
     * Examples: [A] becomes a circle, [A, B, C, A] a polygon, [A, B, C] a polyline; [A, A] counts
     * as closed and becomes a polygon. Null or empty input draws nothing.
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
     * Stores the context and map used by every later call. The default zoom of 15 is only applied
     * when the fragment has no pending location, which focusOnGuide will use instead.
     */
    void attachMap(Context context, GoogleMap map) {
        this.context = context;
        this.googleMap = map;
        map.setOnPolygonClickListener(this);
        map.setOnPolylineClickListener(this);
        map.setOnCircleClickListener(this);

        if (callbacks.getMapLocation() == null) {
            map.moveCamera(CameraUpdateFactory.zoomTo(15));
        }

        new ClusterManager<>(context, map);
    }

    /**
     * The selected guide is matched with equals and drawn in the highlight colour. Guides without
     * coordinates get no overlay and stay out of both maps.
     */
    void showGuides(GuideList guides, Guide selectedPlace) {
        googleMap.clear();

        overlayToGuide.clear();
        guideToOverlay.clear();

        int themeColor = ContextCompat.getColor(context, R.color.themeColor);
        int selectedColor = ContextCompat.getColor(context, R.color.coral);
        int color;

        for (Guide guide : guides) {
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
