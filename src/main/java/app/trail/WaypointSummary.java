/*
 * Builds and caches the texts shown for a selected waypoint: a summary of nearby trails, a
 * distance with ahead, behind or away wording plus optional ascent and descent, and the waypoint's
 * elevation. loadEntries fetches the waypoint's trail distances once, and both describeNearby and
 * describeDistance share them. Each public getter computes its text on the first call and then
 * returns the stored value, using a separate flag because null is a valid result. setWaypoint
 * clears all cached state through reset when the new waypoint is not equal to the current one.
 */
package app.trail;

import android.content.Context;

import app.core.LocationPermissions;
import app.di.AppContainer;
import app.util.GeoUtils;
import app.util.UnitFormatter;

import com.telrerix.R;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.RouteTrailDistance;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrackPoint;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.TrailList;
import com.telrerix.internals.model.TrailPoint;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.internals.services.location.LocationService;

import java.util.ArrayList;
import java.util.List;

/**
 * Deliver relevant preview information that a user might be interested in when
 * selecting a waypoint (point, junction, other landmarks).
 * This class acts as a central coordination point for producing
 * a summary for waypoints.
 * As the data is generated it is cached until the waypoint changes, so frequent
 * calls for the same waypoint are cheap.
 */
public class WaypointSummary {

    /**
     * Every distance entry fetched for the waypoint. An empty fetch leaves it empty, so the next
     * loadEntries fetches again.
     */
    private List<RouteTrailDistance> allEntries;
    // need a flag on summary to inform if already performed
    // because currentSummary could be null
    private boolean summaryComputed;
    private String summaryText;
    /**
     * Guards directionText, which is filled only for the active case that uses the away wording.
     */
    private boolean directionComputed;
    private String directionText;
    private String distanceText;
    /**
     * Guards distanceText, which getDistanceText fills, despite the name.
     */
    private boolean elevationComputed;
    /**
     * Guide routes and enabled custom routes in fetch order; null rather than empty when none
     * qualify.
     */
    private List<RouteTrailDistance> nearbyEntries;
    /**
     * The last TrailGuideRoute entry in allEntries, or null if there is none.
     */
    private RouteTrailDistance trailEntry;
    private WaypointManager trailRepository;
    private LocationService locationService;
    private NavigationManager settings;
    // only used when set, not dependent on waypoint
    private Boolean forceDirection;
    // reference to waypoint for which a summary is being managed
    private WaypointBase waypoint;

    /**
     * The services are looked up from AppContainer once, here.
     */
    public WaypointSummary(WaypointBase waypoint) {
        this.waypoint = waypoint;
        settings = AppContainer.getInstance().getNavigationManager();
        locationService = AppContainer.getInstance().getLocationService();
        trailRepository = AppContainer.getInstance().getWaypointManager();
    }

    /**
     * see if the waypoint is beside the trail or near another point on the
     * trail where there are other trails around
     */
    private String describeNearby(final WaypointBase waypoint) {
        // A waypoint linked to a town guide, but not itself a town guide waypoint, is summarised
        // by the town's name alone. If the town is not found, the code falls through to the trail
        // entries.
        if (waypoint instanceof DefaultWaypoint) {
            DefaultWaypoint dw = (DefaultWaypoint) waypoint;
            if (dw.hasTownGuide() && !dw.isTownGuideWaypoint()) {
                // waypoint linked to a town guide
                String townGlobalId = dw.getTownGuide();
                DefaultWaypoint town
                        = (DefaultWaypoint) AppContainer.
                        getInstance().getWaypointManager().findWaypointById(townGlobalId);
                if (town != null) {
                    return town.getWaypointDisplayName();
                }
            }
        }
        loadEntries();
        if (nearbyEntries == null || nearbyEntries.size() == 0) {
            return null;
        }

        String output = null;
        String secondLineOutput = null;
        String firstLineOutput = null;
        double distance;
        double elevation;
        
        // Each guide entry overwrites firstLineOutput, so only the last one is kept, while each
        // custom entry contributes its own line.
        for (int i = 0; i < nearbyEntries.size(); i++) {
            RouteTrailDistance summaryEntry = nearbyEntries.get(i);
            Route route = summaryEntry.getRoute();
            distance = summaryEntry.getDistance();
            boolean isNavigationRoute = route instanceof TrailGuideRoute;
            // The flag passed to getDistanceInUnits is true only for a guide route whose trail is
            // primary; custom routes always pass false.
            boolean showInMiles = isNavigationRoute ? summaryEntry.getTrail().isPrimary() : false;
            double valueToShow = UnitFormatter.getDistanceInUnits(distance, showInMiles, 1);
            Trail trail = summaryEntry.getTrail();
            String unitSuffix = UnitFormatter.getDistanceUnitCapitalized();

            if (isNavigationRoute) {
                // Guide entries get one of three formats: the plain position for on-trail
                // waypoints, the off-trail string for alternate coordinates, and otherwise a check
                // of how far the waypoint lies from the nearest route point.
                if (waypoint.getType() == WaypointBase.TYPE_ON_TRAIL) {
                    firstLineOutput = unitSuffix + " " + valueToShow;
                } else {
                    Context context = AppContainer.getInstance().getContext();
                    if (waypoint.getType() == WaypointBase.TYPE_ON_TRAIL_ALT_COORD) {
                        firstLineOutput = String.format(context.getString(R.string.
                                        off_mile_x_of_the_trailname),
                                unitSuffix, valueToShow, trail.getName());
                    } else {
                        TrailPoint point = route.findNearest(waypoint.getLatitude(),
                                waypoint.getLongitude());
                        if (point != null) {
                            // The haversine distance to the nearest route point is stored in
                            // elevation. Above 100, the text gives that distance as well as the
                            // position along the trail.
                            elevation = GeoUtils.haversineDistance(waypoint.getLatitude(), point.getY(),
                                    waypoint.getLongitude(), point.getX());
                            // If the point is far away from the trail
                            if (elevation > 100) {
                                double valueToShow2 = UnitFormatter.getDistanceInUnits(elevation, false, 1);
                                String unitName = UnitFormatter.getDistanceUnitName();
                                firstLineOutput = String.format(context.getString(R.string.
                                                x_miles_from_mile_y_of_trailname),
                                        valueToShow2, unitName, unitSuffix,
                                        valueToShow, trail.getName());
                            } else {
                                firstLineOutput = unitSuffix + " " + valueToShow + " (" + trail.getName() + ")";
                            }
                        } else {
                            firstLineOutput = unitSuffix + " " + valueToShow;
                        }
                    }
                }
            } else if (route instanceof CustomRoute) {
                if (waypoint.getType() == WaypointBase.TYPE_ON_TRAIL_ALT_COORD) {
                    Context context = AppContainer.getInstance().getContext();
                    secondLineOutput = String.format(context.getString(R.string.
                                    off_mile_x_of_the_trailname),
                            unitSuffix, valueToShow, trail.getName());
                } else {
                    secondLineOutput = unitSuffix + " " + valueToShow + " (" + trail.getName() + ")";
                }
            }
            // Only custom entries are appended to output, joined with newlines.
            if (!(route instanceof CustomRoute)) {
                // navigation entries add no custom route line
            } else if (output == null) {
                output = secondLineOutput;
            } else {
                // Add the output from the secondLineOutput string
                output += "\n" + secondLineOutput;
            }
        }
        // Custom lines come first and the guide line last. Example: two custom entries and one
        // guide entry give three lines, a guide entry alone gives just its line, and no usable
        // entry gives null.
        if (output != null && firstLineOutput == null) {
            return output;
        }
        return output != null ? output + "\n" + firstLineOutput : firstLineOutput;
    }


    /**
     * Provide distance between a waypoint relative to current location. A waypoint
     * is a destination (point of interest)
     * @param wp the waypoint
     * @param isActiveTrail set to true to describe the distance as away instead of ahead or behind
     * @param showElevation set to true to add ascent and descent along the segment
     * @return the distance string
     */
    private String describeDistance(final WaypointBase wp, boolean isActiveTrail,
                                    boolean showElevation) {
        // Returns null unless location is enabled and permitted, a last track exists that is not
        // at 0,0, and a guide entry was loaded.
        if (!locationService.isLocationEnabled()
                || !LocationPermissions.hasLocationPermission(AppContainer.getInstance().getContext())) {
            return null;
        }
        loadEntries();
        boolean matched = false;
        boolean bothPrimary = false;
        String prefix;
        double nearestWaypointDistance = -1;
        double mileAlongTrailOfUser = -1;
        SegmentElevationInfo e = null;
        TrackPoint where = locationService.getLastTrack();
        if (where == null || (where.getLatitude() == 0 && where.getLongitude() == 0)) {
            return null;
        }

        if (trailEntry == null) {
            return null;
        }
        long trailId = trailEntry.getTrail().getId();
        // considers user may have selected a different trail to the one user is on
        TrailPoint nearest = where.getNearest(true);
        // A match needs the user's nearest point to be on the entry's trail, or both trails to be
        // primary in the route. In that case mileAlongTrailOfUser takes the entry's distance and
        // nearestWaypointDistance takes the nearest point's distance.
        if (nearest != null) {
            long nearestTrailId = nearest.getTrailId();
            TrailList path = trailEntry.getRoute().getRouteInfo();
            if (path != null) {
                boolean primary1 = path.getTrailById(trailId).isPrimary();
                Trail matchedTrail = path.getTrailById(nearestTrailId);
                // primary2 is false when the route does not contain the trail of the user's
                // nearest point.
                boolean primary2 = matchedTrail != null ? path.getTrailById(nearestTrailId).isPrimary() : false;
                bothPrimary = primary1 && primary2;
                // if both trails are primary or using same trail
                if (bothPrimary || trailId == nearestTrailId) {
                    matched = true;
                    mileAlongTrailOfUser = trailEntry.getDistance();
                    nearestWaypointDistance = nearest.getDistance();
                    if (showElevation) {
                        TrailPoint waypointVertex = trailEntry.getRoute().
                                findNearestOnTrail(wp.getLatitude(), wp.getLongitude());
                        // The segment runs from the user's nearest point to the route point
                        // nearest the waypoint, with the direction taken from the current route.
                        // If setSegment fails, e is set back to null and no ascent or descent is
                        // shown.
                        e = new SegmentElevationInfo(matchedTrail,
                                settings.getCurrentRoute().isDefaultDirection(), false);
                        if (!e.setSegment(nearest, waypointVertex)) {
                            e = null;
                        }
                    }
                }
            }
        }

        // Try to find the closest point on a custom route
        if (!matched && hasLocalEntry()) {
            // Custom-route fallback: the first custom entry whose trail id matches any candidate
            // point near the user wins, and both loops stop. nearbyEntries is non-null here
            // because trailEntry is set, and every guide entry is also a relevant entry.
            List<TrailPoint> nearList = where.getCandidates(true);
            if (nearList != null && nearList.size() > 0) {
                for (RouteTrailDistance summary: nearbyEntries) {
                    if (summary.getRoute() instanceof CustomRoute) {
                        // find distance along the trail to the vertex
                        TrailPoint waypointVertex = summary.getRoute().
                                findNearest(wp.getLatitude(), wp.getLongitude());
                        // find a matching trail point in the user list
                        // and if found, get point on the same trail
                        for (TrailPoint near : nearList) {
                            if (summary.getTrail().getId() == near.getTrailId()) {
                                mileAlongTrailOfUser = summary.getDistance();
                                nearestWaypointDistance = near.getDistance();
                                matched = true;
                                if (showElevation) {
                                    // reversed is passed as true, which makes calculate run
                                    // forward regardless of the route direction.
                                    e = new SegmentElevationInfo(summary.getTrail(),
                                            settings.getCurrentRoute().isDefaultDirection(), true);
                                    if (!e.setSegment(near, waypointVertex)) {
                                        e = null;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    if (matched) {
                        break;
                    }
                }
            }
        }


        // Whatever was matched, a waypoint whose town guide id differs from its own global id gets
        // the town line instead of a distance.
        if (wp instanceof DefaultWaypoint) {
            DefaultWaypoint dw = (DefaultWaypoint) wp;
            String guideId = dw.getTownGuide();

            // town guide is shown unless it is the waypoint itself
            if (guideId != null && !guideId.equals(wp.getWaypointGlobalId())) {
                return AppContainer.getInstance().getContext().getString(R.string.town)
                        + ": " + waypointNameById(guideId);
            }
        }

        // point is ahead or behind user?
        if (matched) {
            Context context = AppContainer.getInstance().getContext();
            double diff = Math.abs(mileAlongTrailOfUser - nearestWaypointDistance);
            // Gaps under 161 are reported as nearby, without a distance or elevation.
            if (diff < 161) {
                return context.getString(R.string.nearby);
            }
            if (isActiveTrail) {
                prefix = context.getString(R.string.away);
            } else {
                boolean isDefaultDirection = AppContainer.getInstance().getNavigationManager()
                        .getCurrentRoute().isDefaultDirection();
                
                // The condition reduces to bothPrimary && !isDefaultDirection. Example: with
                // mileAlongTrailOfUser 5000 and nearestWaypointDistance 3000, the word is ahead,
                // or behind when both trails are primary and the route is not in its default
                // direction; the opposite ordering swaps the two words.
                if (mileAlongTrailOfUser > nearestWaypointDistance) {
                    if (bothPrimary && (!bothPrimary || !isDefaultDirection)) {
                        prefix = context.getString(R.string.behind);
                    } else {
                        prefix = context.getString(R.string.ahead);
                    }
                } else {
                    if (bothPrimary && (!bothPrimary || !isDefaultDirection)) {
                        prefix = context.getString(R.string.ahead);
                    } else {
                        prefix = context.getString(R.string.behind);
                    }
                }
            }
            // The text is the distance with one decimal, the unit abbreviation, then the prefix
            // word.
            String amount = UnitFormatter.getDistanceInUnits(diff, false,1)
                    + " " + UnitFormatter.getDistanceUnitAbbrev();
            String result = amount + " " + prefix;
            if (e != null) {
                ElevationTotals elevation = e.getElevationChange();
                String elevations = "";
                // Ascent and descent are each added only when positive, comma-separated inside
                // parentheses after the distance.
                if (elevation.getAscentRaw() > 0) {
                    elevations = context.getString(R.string.ascent) + " "
                            + UnitFormatter.formatElevation(elevation.getAscentRaw());
                }
                if (elevation.getDescentRaw() > 0) {
                    if (elevations.length() > 0) {
                        elevations += ", ";
                    }
                    elevations += context.getString(R.string.descent) + " "
                            + UnitFormatter.formatElevation(elevation.getDescentRaw());
                }
                if (elevations.length() > 0) {
                    result += " (" + elevations + ")";
                }
            }
            return result;
        }
        return null;
    }

    private static String waypointNameById(String id) {
        WaypointBase wp
                = AppContainer.getInstance().getWaypointManager().findWaypointById(id);
        if (wp != null) {
            return wp.getWaypointDisplayName();
        }
        return null;
    }

    private boolean hasLocalEntry() {
        for (RouteTrailDistance summary : nearbyEntries) {
            if (summary.getRoute() instanceof CustomRoute) {
                return true;
            }
        }
        return false;
    }


    /**
     * Fetches once per waypoint: a non-empty allEntries returns at once, so reset must clear it
     * before another waypoint's entries can be loaded.
     */
    private void loadEntries() {
        if (allEntries != null && allEntries.size() > 0) {
            return;
        }
        allEntries = trailRepository.getTrailDistances(waypoint);
        if (allEntries.size() > 0) {
            for (RouteTrailDistance entry : allEntries) {
                if (entry.getRoute() instanceof TrailGuideRoute) {
                    trailEntry = entry;
                }
                if (isRelevantEntry(entry)) {
                    if (nearbyEntries == null) {
                        nearbyEntries = new ArrayList();
                    }
                    nearbyEntries.add(entry);
                }
            }
        }
    }

    /**
     * && binds tighter than ||, so guide routes always qualify and custom routes qualify only when
     * enabled.
     */
    private boolean isRelevantEntry(RouteTrailDistance entry) {
        // navigation routes and enabled custom routes
        return entry.getRoute() instanceof TrailGuideRoute
                || entry.getRoute() instanceof CustomRoute
                    && ((CustomRoute) entry.getRoute()).isEnabled();
    }

    /**
     * Leaves waypoint and forceDirection untouched.
     */
    public void reset() {
        summaryText = directionText = distanceText = null;
        summaryComputed = directionComputed = elevationComputed = false;
        allEntries = null;
        trailEntry = null;
        nearbyEntries = null;
    }

    /** Return summary giving nearby information where available */
    public String getSummary() {
        if (!summaryComputed) {
            summaryText = describeNearby(waypoint);
            summaryComputed = true;
        }
        return summaryText;
    }

    /** Return distance string describing whether the waypoint is ahead or behind */
    public String getDistanceText(boolean showElevation) {
        // showElevation only matters on the first call after reset; later calls return the stored
        // text whatever flag they pass.
        if (!elevationComputed) {
            distanceText = describeDistance(waypoint, false, showElevation);
            elevationComputed = true;
        }
        return distanceText;
    }


    /** get direction away from waypoint based on if a custom route is active  */
    public String getDirectionText(boolean showElevation) {
        // forceDirection, once set, overrides isCustomRouteActive. The active case keeps its own
        // cache, and the other case shares the one behind getDistanceText.
        boolean isActiveTrail = forceDirection != null ? forceDirection : settings.isCustomRouteActive();
        if (isActiveTrail) {
            if (!directionComputed) {
                directionText = describeDistance(waypoint, isActiveTrail, showElevation);
                directionComputed = true;
            }
            return directionText;
        } else {
            return getDistanceText(showElevation);
        }
    }

    public String getElevationText() {
        Integer elevation = UnitFormatter.toElevationUnits(waypoint.getElevation());
        // Returns null when the converted elevation is null or -1.
        if (elevation != null && elevation != -1) {
            String label = AppContainer.getInstance().getContext().getResources().getString(R.string.elevation);
            String unit = UnitFormatter.getElevationUnitName();
            return label + ": " + elevation + " " + unit;
        } else {
            return null;
        }
    }

    
    
    /** return waypoint being managed */
    public WaypointBase getWaypoint() {
        return waypoint;
    }

    /**
     * Uses equals, so an equal but distinct waypoint object keeps the cached texts.
     */
    protected boolean isDifferentWaypoint(WaypointBase w) {
        return !waypoint.equals(w);
    }

    public void setForceDirection(boolean b) {
        this.forceDirection = b;
    }

    public void setWaypoint(WaypointBase w) {
        // The new waypoint is stored even when it is equal to the current one; only a different
        // one clears the caches.
        if (isDifferentWaypoint(w)) {
            reset();
        }
        waypoint = w;
    }

}
