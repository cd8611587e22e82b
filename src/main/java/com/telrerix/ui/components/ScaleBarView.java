/*
 * Draws a map scale bar with a label, reading the camera of the GoogleMap it was built with each
 * time it draws. getMetersPerInch turns the camera's zoom and latitude into ground meters per inch
 * of screen width. onDraw picks a unit, rounds that distance down to a 1, 2 or 5 step and shortens
 * the line to match, so the bar is never longer than one inch. Unit and text size changes only
 * show on the next draw.
 */
package com.telrerix.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Map scale bar: a line one inch long at most, labelled with the round distance it covers at the
 * map's current zoom and latitude.
 */
public class ScaleBarView extends View {

    /**
     * Meters per pixel at the equator at zoom 0; each zoom level halves it.
     */
    private static final double EQUATOR_METERS_PER_PIXEL = 156543.03392;
    private static final double METERS_PER_MILE = 1609.344;
    private static final double METERS_PER_FOOT = 0.3048;

    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mIsImperial;

    public ScaleBarView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
    }

    public void setmIsImperial(boolean imperial) {
        mIsImperial = imperial;
    }

    /**
     * Meters covered by one inch of screen at the camera's zoom and latitude (web mercator).
     */
    public double getMetersPerInch() {
        CameraPosition camera = map.getCameraPosition();
        // At latitude 60 the cosine is 0.5, so zoom 10 gives 156543.03392 * 0.5 / 1024, about
        // 76.44 m per pixel.
        double metersPerPixel = EQUATOR_METERS_PER_PIXEL * Math.cos(Math.toRadians(camera.target.latitude))
                / Math.pow(2, camera.zoom);
        // xdpi is pixels per inch across the screen, so 76.44 m per pixel at 420 xdpi makes one
        // inch about 32,100 m.
        return metersPerPixel * getResources().getDisplayMetrics().xdpi;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double metersPerInch = getMetersPerInch();
        // A camera that yields zero or NaN draws nothing instead of a bar of meaningless length.
        if (metersPerInch <= 0 || Double.isNaN(metersPerInch)) return;
        double unit = mIsImperial ? METERS_PER_FOOT : 1;
        String unitName = mIsImperial ? "ft" : "m";
        // Imperial moves from feet to miles once an inch covers a quarter mile, metric from meters
        // to km at 1000 m; 32,100 m per inch picks km.
        if (mIsImperial && metersPerInch >= METERS_PER_MILE / 4) {
            unit = METERS_PER_MILE;
            unitName = "mi";
        } else if (!mIsImperial && metersPerInch >= 1000) {
            unit = 1000;
            unitName = "km";
        }
        double value = roundDown(metersPerInch / unit);
        // 32.1 km rounds down to 20 km, so the line is 20 / 32.1 of an inch, about 262 px at 420
        // xdpi.
        float length = (float) (value * unit / metersPerInch * getResources().getDisplayMetrics().xdpi);
        float y = getHeight() - paint.getStrokeWidth();
        canvas.drawLine(0, y, length, y, paint);
        // Whole values print without a decimal point, as 20 km; fractions keep Double.toString, as
        // 0.2 mi.
        String label = (value == Math.floor(value) ? Long.toString((long) value) : Double.toString(value)) + " " + unitName;
        canvas.drawText(label, 0, y - paint.getStrokeWidth() * 2, paint);
    }

    /**
     * The largest 1, 2 or 5 times a power of ten that is not above value.
     */
    private static double roundDown(double value) {
        // For 32.1, pow is 10 and first is 3.21, giving 2 * 10 = 20; values below 1 work the same
        // way, so 0.25 gives 0.2.
        double pow = Math.pow(10, Math.floor(Math.log10(value)));
        double first = value / pow;
        return (first >= 5 ? 5 : first >= 2 ? 2 : 1) * pow;
    }
}
