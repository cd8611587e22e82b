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

import maps.CameraUpdate;
import maps.CameraUpdateFactory;
import maps.GoogleMap;
import maps.OnMapReadyCallback;
import maps.UiSettings;

import java.util.List;

/**
 * A map preview of a list of points. The map fragment is added on the first non-empty setPoints,
 * and drawing waits until the map is ready.
 */
public class MapPreviewView extends FrameLayout implements OnMapReadyCallback {

    private OnClickListener clickListener;

    private GoogleMap googleMap;
    private List<LatLng> points;
    private SupportMapFragment mapFragment;
    private boolean squareLayout;

    public MapPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }


    /**
     * Callers pass only lists with two or more points; the camera is fitted around all of them.
     */
    private void fitCamera(List<LatLng> latLngs) {

        LatLngBounds.a_2 builder = LatLngBounds.g0();
        for (LatLng latLng : latLngs) {
            builder.b(latLng);
        }
        LatLngBounds bounds = builder.a();

        int padding = 100; // offset from edges of the map in pixels

        CameraUpdate cu = CameraUpdateFactory.b(bounds, padding);
        googleMap.l(cu);
    }

    private void inflateLayout() {
        MapPreviewView.inflate(getContext(), R.layout.layout_map, this);
    }

    /**
     * Adds the fragment once per view. Pending transactions are executed so the fragment is
     * attached to the container before the next step.
     */
    private void addMapFragment(FragmentManager fm) {
        if (mapFragment != null) return;

        mapFragment = new SupportMapFragment();
        fm.beginTransaction().replace(R.id.container, mapFragment).commit();
        fm.executePendingTransactions();

        mapFragment.B(this);
    }

    /**
     * Registered only when a listener existed at map-ready time.
     */
    private void onMapClick(LatLng latLng) {
        clickListener.onClick(this);
    }

    /**
     * A single point is drawn as a circle, with the camera centred on it at zoom 15.
     */
    private void drawCircle(LatLng location) {
        int color = ContextCompat.getColor(getContext(), R.color.themeColor);
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.g0(location);
        circleOptions.D0(DisplayUtils.dpToPx(getContext(), 15f));
        circleOptions.F0(1);
        circleOptions.E0(color);
        circleOptions.t0(color);
        googleMap.a(circleOptions);
        googleMap.l(CameraUpdateFactory.d(location, 15f));
    }

    private void drawPolygon(List<LatLng> latlngs) {
        int color = ContextCompat.getColor(getContext(), R.color.themeColor);
        PolygonOptions polylineOptions = new PolygonOptions();
        polylineOptions.g0(latlngs);
        polylineOptions.F0(color);
        // The fill is the theme colour at 30% alpha.
        polylineOptions.t0(BitmapUtil.withAlpha(color, 0.3f));
        googleMap.c(polylineOptions);
        fitCamera(latlngs);
    }

    private void drawPolyline(List<LatLng> latlngs) {
        int color = ContextCompat.getColor(getContext(), R.color.themeColor);
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.g0(latlngs);
        polylineOptions.G0(DisplayUtils.dpToPx(getContext(), 10f));
        polylineOptions.t0(color);
        googleMap.d(polylineOptions);
        fitCamera(latlngs);
    }

    /**
     * Null or empty hides the view and creates no map. Points are stored so onMapReady can draw
     * them.
     */
    public void setPoints(FragmentManager fm, List<LatLng> points) {
        this.points = points;
        if (points == null || points.size() == 0) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        addMapFragment(fm);
    }

    /**
     * One point gives a circle, a list whose first point equals its last gives a polygon, and
     * anything else gives a polyline. Example: [A,B,C,A] is a polygon and [A,B,C] is a polyline.
     */
    public void drawPoints(List<LatLng> points) {
        if (points == null || points.size() <= 0) return;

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
        // In square mode the larger side is used exactly for both sides, so 300x200 becomes
        // 300x300.
        if (squareLayout) {
            int maxDim = Math.max(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxDim, MeasureSpec.EXACTLY);

            super.onMeasure(newWidthMeasureSpec, newWidthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public void setSquareLayout(boolean squareLayout) {
        this.squareLayout = squareLayout;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        UiSettings settings = this.googleMap.k();
        settings.b(false);
        settings.e(false);
        settings.d(false);
        settings.a(false);
        settings.c(false);

        if (clickListener != null) {
            this.googleMap.t((latLng) -> { onMapClick(latLng); });
        }

        drawPoints(this.points);
    }


}
