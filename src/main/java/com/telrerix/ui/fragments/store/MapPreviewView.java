/*
 * Non-interactive map preview. setPoints hosts a SupportMapFragment in the layout's container, and
 * once the map is ready the points are drawn with gestures and controls turned off. One point
 * becomes a circle at zoom 15. A list whose first and last points are equal becomes a filled
 * polygon, and any other list becomes a polyline; both of these fit the camera to the points. The
 * points are kept in a field so they can be drawn right away when the map exists, or later in
 * onMapReady. An optional square mode measures both sides at the larger dimension.
 */
package com.telrerix.ui.fragments.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.telrerix.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import app.util.BitmapUtil;
import app.util.DisplayUtils;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;

import java.util.List;

public class MapPreviewView extends FrameLayout implements OnMapReadyCallback {

    private OnClickListener clickListener;

    private GoogleMap googleMap;
    /**
     * Last list given to setPoints; onMapReady draws it when the map arrives after setPoints.
     */
    private List<LatLng> points;
    /**
     * Created once; later setPoints calls reuse it.
     */
    private SupportMapFragment mapFragment;
    private boolean squareLayout;

    public MapPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }


    private void fitCamera(List<LatLng> latLngs) {

        // The builder's build call throws when no point was included; this method is reached only
        // with two or more points.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        LatLngBounds bounds = builder.build();

        int padding = 100; // offset from edges of the map in pixels

        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        googleMap.moveCamera(cu);
    }

    private void inflateLayout() {
        MapPreviewView.inflate(getContext(), R.layout.layout_map, this);
    }

    private void addMapFragment(FragmentManager fm) {
        // This guard keeps later setPoints calls from adding another fragment.
        if (mapFragment != null) return;

        mapFragment = new SupportMapFragment();
        fm.beginTransaction().replace(R.id.container, mapFragment).commit();
        // Runs the commit at once so the fragment is attached before getMapAsync is called.
        fm.executePendingTransactions();

        mapFragment.getMapAsync(this);
    }

    private void onMapClick(LatLng latLng) {
        clickListener.onClick(this);
    }

    private void drawCircle(LatLng location) {
        int color = ContextCompat.getColor(getContext(), R.color.themeColor);
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(location);
        circleOptions.radius(DisplayUtils.dpToPx(getContext(), 15f));
        circleOptions.strokeWidth(1);
        circleOptions.strokeColor(color);
        circleOptions.fillColor(color);
        googleMap.addCircle(circleOptions);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15f));
    }

    private void drawPolygon(List<LatLng> latlngs) {
        int color = ContextCompat.getColor(getContext(), R.color.themeColor);
        PolygonOptions polylineOptions = new PolygonOptions();
        polylineOptions.addAll(latlngs);
        polylineOptions.strokeColor(color);
        // Fill uses the theme color at alpha factor 0.3, while the outline uses the full color.
        polylineOptions.fillColor(BitmapUtil.withAlpha(color, 0.3f));
        googleMap.addPolygon(polylineOptions);
        fitCamera(latlngs);
    }

    private void drawPolyline(List<LatLng> latlngs) {
        int color = ContextCompat.getColor(getContext(), R.color.themeColor);
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(latlngs);
        polylineOptions.width(DisplayUtils.dpToPx(getContext(), 10f));
        polylineOptions.color(color);
        googleMap.addPolyline(polylineOptions);
        fitCamera(latlngs);
    }

    public void setPoints(FragmentManager fm, List<LatLng> points) {
        this.points = points;
        // Null or empty hides the whole view and returns before any map fragment is added.
        if (points == null || points.size() == 0) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        addMapFragment(fm);
        // Before the map is ready, drawing waits for onMapReady; once ready, the old shapes are
        // cleared and the new points drawn.
        if (googleMap != null) {
            googleMap.clear();
            drawPoints(points);
        }
    }

    public void drawPoints(List<LatLng> points) {
        if (points == null || points.size() <= 0) return;

        // One point draws a circle. A closed ring such as A, B, C, A draws a polygon, while an
        // open list such as A, B, C draws a polyline.
        if (points.size() == 1) {
            drawCircle(points.get(0));
        }
        else if (points.get(0).equals(points.get(points.size() - 1))) {
            drawPolygon(points);
        } else {
            drawPolyline(points);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (squareLayout) {
            // Both sides take the larger spec size with EXACTLY; for example, 300 by 200 becomes
            // 300 by 300.
            int maxDim = Math.max(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxDim, MeasureSpec.EXACTLY);

            super.onMeasure(newWidthMeasureSpec, newWidthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stored only, not passed to super; onMapReady wires it to map taps.
        this.clickListener = l;
    }

    public void setSquareLayout(boolean squareLayout) {
        this.squareLayout = squareLayout;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        UiSettings settings = this.googleMap.getUiSettings();
        settings.setCompassEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        settings.setAllGesturesEnabled(false);
        settings.setMapToolbarEnabled(false);

        // Map taps are hooked up only if a listener was already set when the map became ready; a
        // listener set later does not reach map taps.
        if (clickListener != null) {
            this.googleMap.setOnMapClickListener((latLng) -> { onMapClick(latLng); });
        }

        drawPoints(this.points);
    }


}
