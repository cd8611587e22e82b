/*
 * Extends the waypoint base with a town guide reference, an optional alternate coordinate, an
 * alternate id and a lowercased search text for queries. buildSearchColumn derives that text from
 * the name, description and types, so it should run after those are set; setTypesWithDefault
 * guarantees at least one type. The alternate coordinate uses 200 as an unset marker, which
 * hasAltCoordinate and getAltCoordinate check.
 */
package com.telrerix.internals.model;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.google.android.gms.maps.model.LatLng;

import app.util.StringUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/**
 * inheritSuperIndices keeps the waypoint_glob_id and object_id indices declared on WaypointBase.
 */
@Entity(tableName = "DefaultWaypoints", inheritSuperIndices = true)
public class DefaultWaypoint extends WaypointBase {
    @ColumnInfo(name = "town_guide")
    private String townGuide;
    // 200 marks an unset alternate coordinate
    @ColumnInfo(name = "alt_coordinate_lat")
    private double altCoordinateLat = 200;
    @ColumnInfo(name = "alt_coordinate_lng")
    private double altCoordinateLng = 200;
    @ColumnInfo(name = "search_column")
    protected String searchColumn;
    @ColumnInfo(name = "alternate_id")
    private String alternateId;

    public String getAlternateId() {
        return alternateId;
    }

    public String getTownGuide() {
        return townGuide;
    }

    public boolean hasAltCoordinate() {
        // 200 lies outside any valid latitude or longitude, so either part at 200 means there is
        // no alternate coordinate.
        return !(altCoordinateLat == 200 || altCoordinateLng == 200);
    }

    // builds a lower-case, diacritic-free search text from name, description and types
    public void buildSearchColumn(){
        String shorter = this.waypointName + " " + this.description;
        // Concatenating a null name or description produces the text "null", which this removes.
        shorter = shorter.replace("null", "");
        shorter = shorter.replace("  ", " ");
        String[] search = shorter.split(" ");
        StringBuilder sb = new StringBuilder();
        for (String s : search) {
            if (!StringUtils.isNullOrEmpty(s)) {
                // Accented letters are split into a base letter plus a combining mark, and the
                // marks are then stripped. For example, name "Café" with description null becomes
                // " cafe" before the types; with types ["town"] the final text is " cafe town",
                // with a leading space.
                if(!Normalizer.isNormalized(s, Normalizer.Form.NFD)) {
                    String n = Normalizer.normalize(s, Normalizer.Form.NFD);
                    String normalized = n.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                    sb.append(" ").append(normalized);
                }
                else{
                    sb.append(" ").append(s);
                }
            }
        }
        sb.append(" ").append(TextUtils.join(" ", types));
        this.searchColumn = sb.toString().toLowerCase();
    }

    public boolean isTownGuideWaypoint() {
        // Requires waypointGlobalId to be set; a null id throws NullPointerException.
        return waypointGlobalId.equals(townGuide);
    }

    public boolean hasTownGuide() {
        return !StringUtils.isNullOrEmpty(townGuide);
    }

    public void setAltCoordinateLat(double altCoordinateLat) {
        this.altCoordinateLat = altCoordinateLat;
    }

    @Override
    public LatLng getAltCoordinate() {
        if (hasAltCoordinate()) {
            return new LatLng(altCoordinateLat, altCoordinateLng);
        } else {
            return null;
        }
    }

    @Override
    public double getAltCoordinateLat() {
        return altCoordinateLat;
    }

    @Override
    public double getAltCoordinateLng() {
        return altCoordinateLng;
    }

    @Override
    public String getSearchColumn() {
        return searchColumn;
    }

    public void setAltCoordinateLng(double altCoordinateLng) {
        this.altCoordinateLng = altCoordinateLng;
    }

    public void setAltCoordinates(List<Double> altCoord) {
        try {
            // Only a two-element list is applied, read as [lat, lng]; otherwise both values stay
            // as they were. A non-Double element fails on unboxing with a ClassCastException,
            // which is swallowed. If the failure comes at the second element, the latitude has
            // already changed.
            if (altCoord != null && altCoord.size() == 2) {
                altCoordinateLat = altCoord.get(0);
                altCoordinateLng = altCoord.get(1);
            }
        } catch (ClassCastException ignored) {

        }
    }

    public void setAlternateId(String alternateId) {
        this.alternateId = alternateId;
    }

    public void setElevationIfValid(double elevation) {
        // Values below -999 leave the current elevation: -1000 is ignored, while -999 is stored.
        if(elevation < -999){
            return;
        }
        this.elevation = elevation;
    }

    public void setSearchColumn(String searchColumn) {
        this.searchColumn = searchColumn;
    }

    public void setTownGuide(String townGuide) {
        this.townGuide = townGuide;
    }

    public void setTypesWithDefault(List<String> types) {
        this.types = types;
        if (this.types == null) {
            // The passed list itself is kept, so adding the default "town" to an empty list also
            // changes the caller's list.
            this.types = new ArrayList<String>(1);
        }
        if (this.types.size() == 0) {
            this.types.add("town");
        }
    }
}
