/*
 * Carries the options used when opening the store: a guide id, flags for details, top, map and
 * online refresh, and an optional map location and zoom. The values go to and from an Android
 * Bundle. toBundle writes only the values that are set or true, and the Bundle constructor reads
 * missing flags as false. Setting a map location also writes openMap, so the location and zoom
 * survive a round trip.
 */
package com.telrerix.ui.fragments.store;

import android.os.Bundle;

import app.util.StringUtils;

import com.google.android.gms.maps.model.LatLng;

/**
 * Arguments for the store.
 */
public final class StoreArguments {
    private String guideId;
    /**
     * Boolean wrappers let a flag be left unset (null); every is* getter reads null as false.
     */
    private Boolean openDetails;
    private Boolean top;
    private Boolean onlineRefresh;
    private Boolean openMap;
    private LatLng mapLocation;
    private Integer mapZoom;

    public StoreArguments() {

    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (hasGuideId()) {
            bundle.putString("guideId", guideId);
        }
        if (isOpenDetails()) {
            // Reached only when openDetails is true, so the key is only ever written as true.
            bundle.putBoolean("openDetails", openDetails);
        }
        if (isTop()) {
            bundle.putBoolean("top", true);
        }
        if (isOpenMap()) {
            bundle.putBoolean("openMap", true);
        }
        // A location sets openMap as well, because the Bundle constructor reads the location only
        // when openMap is true. The zoom is written only together with a location.
        if (mapLocation != null) {
            bundle.putBoolean("openMap", true);
            bundle.putParcelable("mapLocation", mapLocation);
            if (this.mapZoom != null) {
                bundle.putInt("mapZoom", this.mapZoom);
            }
        }
        if (isOnlineRefresh()) {
            bundle.putBoolean("onlineRefresh", true);
        }
        return bundle;
    }

    public String getGuideId() {
        return guideId;
    }

    public LatLng getMapLocation() {
        return mapLocation;
    }

    public Integer getMapZoom() {
        return mapZoom;
    }

    public boolean hasGuideId() {
        return ! StringUtils.isNullOrEmpty(guideId);
    }

    public boolean isOnlineRefresh() {
        return onlineRefresh != null && onlineRefresh;
    }

    public boolean isOpenDetails() {
        return openDetails != null && openDetails;
    }

    public boolean isOpenMap() {
        return openMap != null && openMap;
    }

    public boolean isTop() {
        return top != null && top;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public void setMapLocation(LatLng mapLocation) {
        this.mapLocation = mapLocation;
    }

    public void setOnlineRefresh(boolean onlineRefresh) {
        this.onlineRefresh = onlineRefresh;
    }

    public void setOpenDetails(boolean openDetails) {
        this.openDetails = openDetails;
    }

    public void setOpenMap(boolean openMap) {
        this.openMap = openMap;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setMapZoom(Integer mapZoom) {
        this.mapZoom = mapZoom;
    }

    /**
     * A null bundle leaves every field null, so each is* getter returns false. getBoolean returns
     * false for a missing key, so a flag that toBundle left out reads back as false.
     */
    public StoreArguments(Bundle bundle) {
        if (bundle != null) {
            this.guideId = bundle.getString("guideId");
            this.openDetails = bundle.getBoolean("openDetails");
            this.top = bundle.getBoolean("top");
            this.onlineRefresh = bundle.getBoolean("onlineRefresh");

            this.openMap =  bundle.getBoolean("openMap");
            // The location and zoom are read only when openMap is true. openMap with no stored
            // location leaves mapLocation null.
            if (this.openMap) {
                this.mapLocation = bundle.getParcelable("mapLocation");
                // containsKey keeps a zoom that was never written as null instead of turning it
                // into 0.
                this.mapZoom = bundle.containsKey("mapZoom") ? Integer.valueOf(bundle.getInt("mapZoom")) : null;
            }
        }
    }


}
