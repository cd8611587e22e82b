/*
 * Holds a route's waypoints as an ordered list with a sort direction, an optional selected guide
 * trail and a flag for hiding types the user has hidden. Most filters build their result with
 * copy, which carries these settings but no elements, then add the matching items in this list's
 * order, so results keep that order unless a filter sorts them. The mutating overrides and sortBy
 * clear the cached result of getTypes. Grouping and hiding read the hidden type set from the app
 * preferences, and direction-dependent methods look up the guide route through the app container
 * when the source is a custom route.
 */
package app.trail;

import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.internals.model.WaypointCategory;
import com.telrerix.internals.model.WaypointCustom;

import app.di.AppContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Light subclass of ArrayList containing some utility functions
 * to help filtering lists of waypoints.
 */
public class WaypointList extends ArrayList<WaypointBase> {
    /**
     * Every mutator below clears typeCache so getTypes is rebuilt after changes.
     */
    public Route getDataSource() {
        return dataSource;
    }
    private Route dataSource;
    /**
     * True when the list runs in increasing distance; read by the ordered inserts and sortBy, and
     * compared with the track's default direction in toggleDirection.
     */
    private boolean ascending = true;
    private Trail selectedGuide;
    /**
     * Set together with selectedGuide by filterByGuideTrail; when true, findAtDistance measures
     * along selectedGuide instead of the main trail.
     */
    private boolean guideSelected;
    /**
     * Set by withoutHiddenTypes; makes createGroups strip hidden types from each group.
     */
    private boolean hideHidden;

    public WaypointList(Route route) {
        dataSource = route;
    }

    /**
     * Groups used by createGroups when the caller passes none; each inner array forms one group,
     * named by its first type that is not hidden.
     */
    private static final String[][] DEFAULT_TYPE_GROUPS = {
            {"water", "water_half"},
            {"tenting"},
    };

    WaypointList(Route route, List<WaypointBase> waypoints) {
        super(waypoints);
        dataSource = route;
    }

    /**
     * Copies the elements and all settings; the type cache starts empty and is rebuilt when next
     * needed.
     */
    public WaypointList(WaypointList other) {
        super(other);
        dataSource = other.dataSource;
        selectedGuide = other.selectedGuide;
        hideHidden = other.hideHidden;
        guideSelected = other.guideSelected;
        ascending = other.ascending;
    }

    /**
     * Copies only the settings and returns an empty list, which the filters then fill with their
     * matches.
     */
    public static WaypointList copy(WaypointList other) {
        WaypointList copy = new WaypointList(other.dataSource);
        copy.selectedGuide = other.selectedGuide;
        copy.hideHidden = other.hideHidden;
        copy.guideSelected = other.guideSelected;
        copy.ascending = other.ascending;
        return copy;
    }

    /** Cache for types contained in the list. */
    private List<String> typeCache;

    private void invalidateTypeCache()
    {
        typeCache = null;
    }

    @Override
    public boolean addAll(int index, Collection<? extends WaypointBase> c) {
        invalidateTypeCache();
        return super.addAll(index, c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        invalidateTypeCache();
        return super.removeAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends WaypointBase> c) {
        invalidateTypeCache();
        return super.addAll(c);
    }

    @Override
    public boolean remove(Object o) {
        invalidateTypeCache();
        return super.remove(o);
    }

    @Override
    public WaypointBase remove(int index) {
        invalidateTypeCache();
        return super.remove(index);
    }

    @Override
    public void clear() {
        invalidateTypeCache();
        super.clear();
    }

    @Override
    public void add(int index, WaypointBase element) {
        invalidateTypeCache();
        super.add(index, element);
    }

    @Override
    public boolean add(WaypointBase element) {
        invalidateTypeCache();
        return super.add(element);
    }

    /**
     * Returns the data source when it is a guide route; otherwise the source must be a
     * CustomRoute, and the guide is fetched by its main route id.
     */
    private TrailGuideRoute getTrackSource() {
        if (dataSource instanceof TrailGuideRoute) {
            return (TrailGuideRoute)dataSource;
        }
        String trackId = ((CustomRoute)dataSource).getMainRouteParseId();

        return AppContainer.getInstance().getDataManager()
                .getGuideData(trackId);
    }

    /**
     * Inserts before the first element lying farther in the list's direction, so an item with an
     * equal distance goes after existing ones. Example: ascending [1, 3, 5] puts a new 3 at index
     * 2; descending [5, 3, 1] puts 4 at index 1.
     */
    public void insertByMainTrailDistance(WaypointBase item) {
        double distance = item.getMainTrailDistance();
        for (int i = 0; i < size(); i++) {
            double listDistance = get(i).getMainTrailDistance();
            if (ascending && distance < listDistance ||
                    !ascending && distance > listDistance) {
                add(i, item);
                return;
            }
        }
        add(item);
    }

    /**
     * Measures along the first trail in the source's route info, which must not be empty, and
     * places the item the same way as insertByMainTrailDistance.
     */
    public void insertByGuideTrailDistance(CustomRoute source, WaypointBase item) {
        long trailId = source.getRouteInfo().get(0).getId();
        double distance = item.getGuideTrailDistance(source, trailId);
        for (int i = 0; i < size(); i++) {
            double listDistance = get(i).getGuideTrailDistance(source, trailId);
            if (ascending && distance < listDistance ||
                    !ascending && distance > listDistance) {
                add(i, item);
                return;
            }
        }
        add(item);
    }

    /**
     * With no icon sets the whole list is returned with its elements. Otherwise an item is kept
     * once if any of its types is in the category's sets.
     */
    public WaypointList filterByCategory(WaypointCategory category) {
        if (category.getIconSets() != null) {
            WaypointList result = copy(this);
            List<String> types = category.getIconSets();
            for (WaypointBase item : this) {
                for (String itemType : item.getTypes()) {
                    if (types.contains(itemType)) {
                        result.add(item);
                        break;
                    }
                }
            }
            return result;
        } else {
            return new WaypointList(this);
        }
    }

    /**
     * A null type list keeps every item; an empty one keeps none.
     */
    public WaypointList filterByTypes(List<String> inTypes) {
        WaypointList result = copy(this);

        if (inTypes == null) {
            result.addAll(this);
        } else {
            for (WaypointBase item : this) {
                for (String itemType : item.getTypes()) {
                    if (inTypes.contains(itemType)) {
                        result.add(item);
                        break;
                    }
                }
            }
        }

        return result;
    }

    public WaypointList filterByTrail(Route trackSource, long trailId) {
        WaypointList result = copy(this);
        for (WaypointBase item : this) {
            if (item.hasGuideTrail(trackSource, trailId)) {
                result.add(item);
            }
        }

        return result;
    }

    public WaypointList filterCustom() {
        WaypointList result = copy(this);
        for (WaypointBase item : this) {
            if (item instanceof WaypointCustom) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Returns a copy in the track's default direction: when this list runs the other way, the copy
     * is reversed and flagged with the default direction, otherwise the copy is unchanged.
     */
    public WaypointList toggleDirection() {
        WaypointList newList = new WaypointList(this);
        TrailGuideRoute trackSource = getTrackSource();
        if (this.ascending != trackSource.isDefaultDirection()) {
            newList.ascending = trackSource.isDefaultDirection();
            Collections.reverse(newList);
        }
        return newList;
    }

    /**
     * Only the search text is lowercased; the search column is matched as it is returned, by
     * substring.
     */
    public WaypointList searchBy(String searchText) {
        WaypointList result = copy(this);
        searchText = searchText.toLowerCase();
        for (WaypointBase item : this) {
            if (item.getSearchColumn().contains(searchText)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Finds the first waypoint whose distance, along the selected guide trail if one is set and
     * otherwise along the main trail, is greater than fractionalDistance, and returns null when
     * none is. When the track's default direction is false, the element before the match is
     * returned instead, unless the match is the first. Example: main distances [2, 5, 9] and 6
     * give 9 in the default direction and 5 otherwise.
     */
    public WaypointBase findAtDistance(double fractionalDistance) {
        WaypointBase it = null;
        int i = 0;
        for (; i < size(); i++) {
            it = get(i);
            if (guideSelected) {
                if (it.getGuideTrailDistance(dataSource, selectedGuide.getId()) > fractionalDistance) {
                    break;
                }
            } else {
                if (it.getMainTrailDistance() > fractionalDistance) {
                    break;
                }
            }
        }
        // nothing beyond the given distance
        if (i >= size()) {
            it = null;
        }

        if (it != null && !getTrackSource().isDefaultDirection() && i > 0)
        {
            it = get(i - 1);
        }
        return it;
    }

    /**
     * Drops waypoints whose type is -1 and sorts the rest by main trail distance in this list's
     * direction.
     */
    public WaypointList withValidType() {
        WaypointList result = copy(this);
        for (WaypointBase waypoint : this) {
            if (waypoint.getType() != -1) {
                result.add(waypoint);
            }
        }
        result.sortBy(new MainDistanceComparator());
        return result;
    }

    /**
     * In POI view the whole list forms one group named poi. Otherwise each type group becomes a
     * NeighborWaypoints over its matching waypoints. A group with neither a previous nor a next
     * neighbour of selectedItem is left out. An empty waypointGroups gives null rather than an
     * empty list.
     */
    public List<NeighborWaypoints> createGroups(boolean poiView,
                                                WaypointBase selectedItem,
                                                List<List<String>> waypointGroups) {
        List<NeighborWaypoints> groups;
        if (poiView) {
            groups = new ArrayList<>(1);
            NeighborWaypoints group = new NeighborWaypoints(dataSource, selectedGuide, this, selectedItem, "poi");
            if (group.hasPrevious() || group.hasNext()) {
                groups.add(group);
            }
            return groups;
        }

        if (waypointGroups == null) {
            // The defaults are copied into new ArrayLists because hidden types may be removed from
            // them below, which the fixed-size lists from Arrays.asList would reject.
            List<String[]> listOfList = Arrays.asList(DEFAULT_TYPE_GROUPS);
            waypointGroups = new ArrayList<>(listOfList.size());
            for (int i=0; i < listOfList.size(); ++i) {
                waypointGroups.add(new ArrayList<>(Arrays.asList(listOfList.get(i))));
            }
        }

        if (waypointGroups.size() == 0) {
            return null;
        }

        groups = new ArrayList<>(waypointGroups.size());
        Set<String> hiddenWaypoints = AppContainer.getInstance().getPreferences()
                .getStringSet("PREF_HIDDEN_WAYPOINT_TYPES", new HashSet<>());

        for (List<String> typeList : waypointGroups) {
            if (hideHidden) {
                // Removes hidden types in place, so lists passed in by the caller are changed. i
                // advances only when nothing was removed, because a removal shifts the next type
                // into position i. Example: with water hidden, the group water, water_half keeps
                // water_half, which then names the group.
                for (int i = 0; i < typeList.size();) {
                    if (hiddenWaypoints.contains(typeList.get(i))) {
                        typeList.remove(i);
                    } else {
                        i++;
                    }
                }
            }
            // A group whose types were all hidden is skipped.
            if (typeList.size() == 0) {
                continue;
            }

            WaypointList group = filterByTypes(typeList);
            NeighborWaypoints groupInfo = new NeighborWaypoints(dataSource, selectedGuide, group, selectedItem, typeList.get(0));
            if (groupInfo.hasPrevious() || groupInfo.hasNext()) {
                groups.add(groupInfo);
            }
        }

        return groups;
    }

    /**
     * A waypoint is dropped only when every one of its types is hidden, and one with no types is
     * kept. Example: a waypoint with types water and tenting stays when only water is hidden.
     */
    public WaypointList withoutHiddenTypes()
    {
        Set<String> hiddenWaypointTypes = AppContainer.getInstance().getPreferences()
                .getStringSet("PREF_HIDDEN_WAYPOINT_TYPES", new HashSet<>());
        WaypointList newList = copy(this);
        newList.hideHidden = true;
        for (WaypointBase wb : this) {
            boolean isHidden;
            List<String> waypointTypes = wb.getTypes();
            if (waypointTypes != null && waypointTypes.size() > 0) {
                isHidden = true;
                for (String type : waypointTypes) {
                    if (!hiddenWaypointTypes.contains(type)) {
                        isHidden = false;
                        break;
                    }
                }
            } else {
                isHidden = false;
            }

            if (!isHidden) {
                newList.add(wb);
            }
        }
        return newList;
    }

    /**
     * Keeps the default waypoints whose town guide equals their own global id.
     */
    public WaypointList filterSelfReferencing() {
        WaypointList result = copy(this);
        for (WaypointBase waypoint : this) {
            if (waypoint instanceof DefaultWaypoint) {
                DefaultWaypoint dwb = (DefaultWaypoint)waypoint;
                if (dwb.getTownGuide() != null &&
                        dwb.getTownGuide().equals(waypoint.getWaypointGlobalId())) {
                    result.add(waypoint);
                }
            }
        }
        return result;
    }

    /**
     * Keeps the default waypoints whose town guide equals itemId; a null itemId gives an empty
     * list.
     */
    public WaypointList filterByLinkId(String itemId) {
        WaypointList result = copy(this);
        if (itemId != null) {
            for (WaypointBase waypoint : this) {
                if (waypoint instanceof DefaultWaypoint) {
                    DefaultWaypoint dwb = (DefaultWaypoint)waypoint;
                    if (dwb.getTownGuide() != null && dwb.getTownGuide().equals(itemId)) {
                        result.add(waypoint);
                    }
                }
            }
        }
        return result;
    }

    /**
     * The result records the trail as selected, so findAtDistance on it measures along that trail,
     * and it is sorted by distance along the trail.
     */
    public WaypointList filterByGuideTrail(Route trackSource, Trail trail) {
        WaypointList result = copy(this);
        result.selectedGuide = trail;
        result.guideSelected = true;
        for (WaypointBase item : this) {
            if (item.hasGuideTrail(trackSource, trail.getId())) {
                result.add(item);
            }
        }
        result.sortBy(new GuideDistanceComparator(trackSource, trail.getId()));
        return result;
    }

    public boolean hasCustom() {
        return this.stream().anyMatch((item) -> item instanceof WaypointCustom);
    }

    /**
     * Removes only the first element whose global id equals the given waypoint's. The loop stops
     * right after removing, because continuing the for-each would throw
     * ConcurrentModificationException.
     */
    public WaypointList withoutWaypoint(WaypointBase waypoint) {
        WaypointList result = new WaypointList(this);
        for (WaypointBase t : result) {
            if (waypoint.getWaypointGlobalId().equals(t.getWaypointGlobalId())) {
                result.remove(t);
                break;
            }
        }
        return result;
    }

    public void setAscending(boolean newValue) {
        this.ascending = newValue;
    }

    /**
     * Applies this list's direction to the comparator. Sorting goes through ArrayList's own sort
     * rather than the overridden mutators, so the cache is cleared here explicitly.
     */
    public void sortBy(BaseWaypointComparator comparator) {
        comparator.setAscending(ascending);
        invalidateTypeCache();
        Collections.sort(this, comparator);
    }

    /**
     * Builds the list of distinct types in first-seen order once, then returns that same cached
     * list until the next change.
     */
    public List<String> getTypes() {
        if (typeCache == null) {
            typeCache = new ArrayList<>();
            for (WaypointBase waypoint : this) {
                for (String wpType : waypoint.getTypes()) {
                    if (!typeCache.contains(wpType)) {
                        typeCache.add(wpType);
                    }
                }
            }
        }
        return typeCache;
    }
}
