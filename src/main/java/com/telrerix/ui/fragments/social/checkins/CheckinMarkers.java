/*
 * Keeps the map markers for each user's check-ins, keyed by user id. updateMarkers brings one
 * user's markers in line with a list of check-ins: it reuses markers whose check-in id is still
 * present, adds new ones and removes the rest. removeMarkers takes one user's markers off the map,
 * and removeMissingUsers does the same for users absent from a given list. findMarker looks a
 * marker up by user id and check-in id, and every marker carries its MapMarkerItem as its tag.
 */
package com.telrerix.ui.fragments.social.checkins;

import app.map.MapMarkerItem;
import app.map.MarkerItem;
import com.google.maps.android.collections.MarkerManager;
import ui.MarkerCache;
import app.social.CheckinList;
import app.social.UserKeyedList;

import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.CheckinsSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckinMarkers {
    /**
     * A user's list is created on that user's first update and reused afterwards, so it is
     * refilled in place.
     */
    private Map<String, List<MapMarkerItem>> markersByUser = new HashMap<>();
    private MarkerManager.Collection markerFactory;
    private MarkerCache iconFactory;

    CheckinMarkers(MarkerManager.Collection markerFactory, MarkerCache iconFactory) {
        this.markerFactory = markerFactory;
        this.iconFactory = iconFactory;
    }

    private BitmapDescriptor getHistoryIcon(final CheckinsSettings hiker, boolean active) {
        return iconFactory.getUserMarker(hiker, active).getDescriptor();
    }

    private MapMarkerItem addMarker(MarkerItem item, MarkerOptions options) {
        Marker routeMarker = markerFactory.addMarker(options);
        MapMarkerItem marker = new MapMarkerItem(routeMarker, item);
        // Tagging the Marker lets code that holds only the Marker reach its MapMarkerItem, and the
        // check-in behind it, through getTag.
        routeMarker.setTag(marker);
        return marker;
    }

    private void clearMarkers(List<MapMarkerItem> markers) {
        for (MapMarkerItem item : markers) {
            item.removeMarker();
        }

        // The list is emptied but the user's entry stays in the map, so hasMarkers then reports
        // false for that user.
        markers.clear();
    }

    public void clear() {
        markersByUser.clear();
    }

    MapMarkerItem findMarker(Checkin rowItem) {
        List<MapMarkerItem> markers = markersByUser.get(rowItem.getUserId());

        if (markers != null) {
            for (MapMarkerItem item : markers) {
                // The search covers only that user's list; when the user has no list, the result
                // is null.
                if (item.getItem().checkinData.getCheckin().getId() == rowItem.getId()) {
                    return item;
                }
            }
        }

        return null;
    }

    boolean hasMarkers(String userId) {
        List<MapMarkerItem> markers = markersByUser.get(userId);
        return markers != null && markers.size() > 0;
    }

    void removeMarkers(CheckinsSettings userInfo) {
        List<MapMarkerItem> markers = markersByUser.get(userInfo.getUserId());

        if (markers != null) {
            clearMarkers(markers);
        }
    }

    void removeMissingUsers(UserKeyedList<CheckinsSettings> userInfoList) {
        for (String userId : markersByUser.keySet()) {
            if (userInfoList.getByUserId(userId) == null) {
                List<MapMarkerItem> markers = markersByUser.get(userId);

                if (markers != null) {
                    clearMarkers(markers);
                }
            }
        }
    }

    void updateMarkers(final CheckinsSettings checkinSettings, CheckinList items) {
        List<MapMarkerItem> markers = markersByUser.get(checkinSettings.getUserId());
        MapMarkerItem marker;

        if (markers == null) {
            markers = new ArrayList<>();
            markersByUser.put(checkinSettings.getUserId(), markers);
        }

        // With history hidden, only the first check-in is kept. For a list of three check-ins, one
        // marker is drawn, for items.get(0).
        if (!checkinSettings.isShowCheckinsHistory() && items.size() > 1) {
            CheckinList copy = new CheckinList();
            copy.add(items.get(0));
            items = copy;
        }

        // Example: markers exist for check-ins 5, 7 and 9, and the new list holds 7 and 11. Marker
        // 7 is taken out of this map and reused, 11 gets a new marker, and the list becomes 7 then
        // 11. Markers 5 and 9 stay in this map and are removed at the end.
        Map<Long, MapMarkerItem> toRemove = new HashMap<>();

        for (MapMarkerItem item : markers) {
            toRemove.put(item.getItem().checkinData.getCheckin().getId(), item);
        }

        // The icon is built once per call and used for every new marker of this user; reused
        // markers keep the icon they were created with.
        BitmapDescriptor checkinIcon = getHistoryIcon(checkinSettings, false);

        markers.clear();

        for (Checkin checkin : items) {
            // Update the marker or add it to the map
            marker = toRemove.remove(Long.valueOf(checkin.getId()));

            if (marker == null) {
                CheckinItem rowItem = new CheckinItem(checkinSettings, checkin);
                marker = addMarker(
                    new MarkerItem(rowItem),
                    new MarkerOptions()
                            .position(new LatLng(checkin.getLatitude(), checkin.getLongitude()))
                            .title(checkin.getMessage())
                            .icon(checkinIcon)
                            .zIndex(503.0F));
            }

            markers.add(marker);
        }

        // Remove checkin markers no longer used
        for (MapMarkerItem item : toRemove.values()) {
            item.removeMarker();
        }
    }
}
