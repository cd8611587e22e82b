/*
 * Room base entity for routes. It persists bounds, length, quad tree id, id, name and object id.
 * Trails, the spatial index, route info and path data are @Ignore, so they must be set after
 * loading. Every lookup goes through the in-memory spatialIndex and routeInfo and returns null
 * while they are absent, and clearIndexes returns a route to that state. Equality and hashing rest
 * entirely on the subclass's getUniqueKey.
 */
package com.telrerix.internals.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.trail.ElevationInfo;
import app.trail.QuadTreeNode;
import app.trail.WaypointList;

/**
 * Base entity for routes: stored bounds and length, trails and a spatial index
 * used for nearest-point lookups.
 */
@Entity
public abstract class Route {

	@ColumnInfo(name = "trail_bounds") private BoundingBox trailBounds;
	@ColumnInfo(name = "trail_length") private Double trailLength;
	@ColumnInfo(name = "quad_tree_id") private Long quadTreeId;
	@ColumnInfo(name = "id") @PrimaryKey(autoGenerate = true) protected Long id;
	@ColumnInfo(name = "name") protected String name;
	@ColumnInfo(name = "object_id", index = true) private String objectId;

	/**
	 * Cache filled on first getExpandedBounds. setTrailBounds does not clear it, so once computed
	 * it keeps the earlier bounds.
	 */
	@Ignore protected BoundingBox expandedBounds;
	@Ignore private QuadTreeNode spatialIndex;
	@Ignore private TrailList routeInfo;
	@Ignore private WaypointList trailsPrimary;
	@Ignore private WaypointList trailsSecondary;
	@Ignore private ElevationInfo pathData;

	public void setTrailsSecondary(WaypointList trailsSecondary) {
		this.trailsSecondary = trailsSecondary;
	}

	public void setTrailsPrimary(WaypointList trailsPrimary) {
		this.trailsPrimary = trailsPrimary;
	}

	public void setSpatialIndex(QuadTreeNode spatialIndex) {
		this.spatialIndex = spatialIndex;
	}

	public void setQuadTreeId(Long quadTreeId) {
		this.quadTreeId = quadTreeId;
	}

	public void setTrailBounds(BoundingBox bounds) {
		this.trailBounds = bounds;
	}

	public void setTrailLength(Double trailLength) {
		this.trailLength = trailLength;
	}

	public void setRouteInfo(TrailList info) {
		this.routeInfo = info;
	}

	public void clearIndexes() {

		// Afterwards every nearest-point lookup returns null and isReadyForSearch is false, while
		// the trails, path data and cached expanded bounds remain.
		spatialIndex = null;
		routeInfo = null;

	}

	public TrailPoint findNearest(double lat, double lng) {
		// This lookup has no distance limit and returns null only when no index is loaded.
		return (spatialIndex != null) ? spatialIndex.findNearest(lat, lng): null;
	}

	public TrailPoint findNearestOnTrail(double lat, double lng) {
		// Also needs routeInfo with a primary entry, which is passed to the index so that only its
		// points are searched.
		return (spatialIndex != null && getRouteInfo() != null && getRouteInfo().hasPrimary()) ?
			spatialIndex.findNearestVisible(getRouteInfo(), lat, lng) : null;
	}

	public TrailPoint findNearestInRange(double lat, double lng, double meters) {
		// Same preconditions as findNearestOnTrail, with the search limited to the given number of
		// meters.
		return (spatialIndex != null && getRouteInfo() != null && getRouteInfo().hasPrimary()) ?
			spatialIndex.findNearestVisibleWithin(getRouteInfo(), lat, lng, meters) : null;
	}

	public TrailPoint findNearbyPoint(double latitude, double longitude, double rangeMeters) {

		if (spatialIndex != null) {
			// First rejects any position outside the trail bounds grown by 30 km, so the index is
			// queried only near the route. This needs trailBounds set whenever spatialIndex is,
			// because getExpandedBounds returns null without it. The contains call takes longitude
			// first because X is longitude.
			return getExpandedBounds().contains(longitude, latitude) ? spatialIndex.findNearestWithin(latitude, longitude, rangeMeters) : null;
		} else {
			return null;
		}
	}

	@Override
	public boolean equals(Object obj) {

		// isInstance is false for null and for unrelated types; the keys then decide, so
		// getUniqueKey must not return null.
		if (!getClass().isInstance(obj)) {
			return false;
		}
		Route objRoute = (Route)obj;
		String key = getUniqueKey();
		String testKey = objRoute.getUniqueKey();
		return key.equals(testKey);
	}

	@Override
	public int hashCode() {
		return getUniqueKey().hashCode();
	}

	public TrailPoint findNearbyPointFallback(double latitude, double longitude, double rangeMeters) {

		if (spatialIndex != null) {
			// Runs the same bounds check and the same index query as findNearbyPoint.
			return getExpandedBounds().contains(longitude, latitude) ? spatialIndex.findNearestWithin(latitude, longitude, rangeMeters) : null;
		} else {
			return null;
		}
	}

	public abstract String getUniqueKey();

	public ElevationInfo getPathData() {
		return pathData;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getObjectId() {
		return objectId;
	}

    public abstract long getSize();

	public BoundingBox getExpandedBounds() {

		if (expandedBounds == null && trailBounds != null) {
			// Works on a copy so trailBounds is not modified. Example: at latitude 0 the 30000 m
			// push is 30/110.574235 ≈ 0.271° on each Y edge and about the same on the X edges.
			expandedBounds =  new BoundingBox(trailBounds);
			expandedBounds.expandMeters(30000);
		}
		return expandedBounds;
	}

	public QuadTreeNode getSpatialIndex() {
		return spatialIndex;
	}

	public Long getQuadTreeId() {
		return quadTreeId;
	}

	public BoundingBox getTrailBounds() {
		return trailBounds;
	}

	public Double getTrailLength() {
		return trailLength;
	}

	public TrailList getRouteInfo() {
		return routeInfo;
	}

	public WaypointList getAllTrails() {

		// Builds a new WaypointList on each call, adding primary trails before secondary ones and
		// skipping any list that is not set.
		WaypointList result = new WaypointList(this);
		if (trailsPrimary != null) {
			result.addAll(trailsPrimary);
		}
		if (trailsSecondary != null) {
			result.addAll(trailsSecondary);
		}
		return result;
	}

	public synchronized boolean hasTrails() {
		// True if either list exists and is non-empty.
		return (trailsPrimary != null && trailsPrimary.size() > 0) ||
			(trailsSecondary != null && trailsSecondary.size() > 0);
	}

	public boolean isReadyForSearch() {
		// Requires a non-empty routeInfo whose first entry has points, plus an index.
		return (routeInfo != null && routeInfo.size() > 0 &&
			routeInfo.get(0).getPoints() != null &&
			spatialIndex != null);
	}

	public boolean isRouteInfoActive() {
		// Unlike the lookups, this does not check for null, so routeInfo must be loaded first.
		return routeInfo.hasPrimary();
	}

	public void setPathData(ElevationInfo pathData) {
		this.pathData = pathData;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
}
