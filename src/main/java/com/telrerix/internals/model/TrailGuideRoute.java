/*
 * Room entity for a route tied to a guide. It stores the guide id, update markers for tracks,
 * waypoints and comments, the selected map type and direction, and the chosen quick-distance
 * waypoint category. The guide reference is not persisted and must be set by setRoute or the Guide
 * constructor before waypoint categories or the full-longitude bounds fallback are read. copyFrom
 * merges newer metadata from another instance, and saveToDatabase writes the row back once it has
 * an id.
 */
package com.telrerix.internals.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import app.di.AppContainer;
import app.download.Download;
import app.download.DownloadGroup;
import app.startup.MapConstants;
import app.util.StringUtils;
import categories.CategoryList;
import app.trail.MapTypeValidator;

import java.util.Date;
import java.util.List;

@Entity(tableName = "TrailGuideRoute",inheritSuperIndices = true)
public class TrailGuideRoute extends Route {

    @ColumnInfo(name = "meta")
    private int meta;

    /**
     * getUniqueKey returns this id, and the Guide constructor fills it from the guide.
     */
    @ColumnInfo(name = "guide_id")
    protected String guideId;

    public DownloadGroup getWaypointStore() {
        return waypointStore;
    }

    /**
     * Not persisted, so each instance starts with a new empty group; getMapType looks the selected
     * map type id up here.
     */
    @Ignore
    protected DownloadGroup waypointStore = new DownloadGroup();

    /**
     * Copies update timestamps, trail length, trail bounds and directions from another route.
     */
    public void copyFrom(TrailGuideRoute from) {
        // Only present values overwrite: a null date or a zero timestamp in the source keeps this
        // route's own value.
        if (from.tracksUpdateLocal != null)
            this.tracksUpdateLocal = from.tracksUpdateLocal;

        if (from.waypointLastUpdate != 0)
            this.waypointLastUpdate = from.waypointLastUpdate;

        if (from.commentLastUpdate != 0)
            this.commentLastUpdate = from.commentLastUpdate;

        if (from.getTrailLength() != null)
            setTrailLength(from.getTrailLength());

        if (from.getTrailBounds() != null)
            setTrailBounds(from.getTrailBounds());

        // Directions are copied even when null; the getters then return empty strings.
        primaryDirection = from.primaryDirection;
        secondaryDirection = from.secondaryDirection;
    }

    @ColumnInfo(name = "tracks_update_local")
    private Date tracksUpdateLocal;

    @ColumnInfo(name = "comment_last_update")
    private long commentLastUpdate;

    @ColumnInfo(name = "primary_direction")
    private String primaryDirection;

    @ColumnInfo(name = "secondary_direction")
    private String secondaryDirection;

    @ColumnInfo(name = "selectedMapType")
    private int selectedMapType;

    @ColumnInfo(name = "selectedDirection")
    private int selectedDirection;

    public long getCommentLastUpdate() {
        return commentLastUpdate;
    }

    /**
     * Get the distance to this point relative to selected trail direction
     */
    public double distanceTo(Trail trail, TrailPoint point) {
        // Example: a trail length of 1000 and a point at 300 give 700 for a primary trail with a
        // non-default direction, and 300 in every other case.
        double result;

        if (trail.isPrimary() && !isDefaultDirection()) {
            result = getTrailLength() - point.getDistance();
        } else {
            result = point.getDistance();
        }

        return result;
    }

    @Override
    public long getSize() {
        return 0;
    }

    /**
     * Uses the guide's bounding box when the trail bounds span the full longitude range.
     */
    @Override
    public BoundingBox getExpandedBounds() {
        // When the trail bounds are null or do not run exactly from the minimum to the maximum
        // longitude, the superclass computes the result. Otherwise the guide's bounding box is
        // stored in expandedBounds and reused on later calls, which needs the guide reference set.
        if (expandedBounds == null) {
            BoundingBox trailBounds = getTrailBounds();
            if (trailBounds == null || trailBounds.minX != MapConstants.minLongitude || trailBounds.maxX != MapConstants.maxLongitude) {
                return super.getExpandedBounds();
            }
            expandedBounds = route.getBoundingBox();
        }

        return expandedBounds;
    }

    /**
     * Not persisted: a route loaded from the database has no guide until setRoute is called.
     */
    @Ignore
    private Guide route;

    public String getGuideId() {
        return guideId;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public void setMeta(int meta) {
        this.meta = meta;
    }

    public void setGuideIdValue(String guideId) {
        setGuideId(guideId);
    }

    public int getMeta() {
        return meta;
    }

    @Override
    public String getUniqueKey() { return getGuideId(); }

    /**
     * A route whose map comes as downloaded tiles (a map type is selected).
     */
    public boolean usesTileOverlay() {
        return getMapType() != null;
    }

    /**
     * The lowest zoom the route's map is drawn at; 0 leaves the map's own limit.
     */
    public int getMinZoom() {
        return 0;
    }

    /**
     * A selected id that fails MapTypeValidator yields null, which also makes usesTileOverlay
     * false.
     */
    public Download getMapType() {
        if (isMapTypeUnknown()) return null;
        return waypointStore.findItemById(selectedMapType);
    }

    public String getPrimaryDirection() { return primaryDirection != null? primaryDirection : ""; }

    @Ignore
    private CategoryList waypointCategories;

    @ColumnInfo(name = "quick_distance_cat_id")
    private String quickDistanceCatId;

    /**
     * A null stored id resolves to the first category, and an empty id, stored by
     * setQuickCategory(null), yields null. Any other id is looked up by key, and with no
     * categories the result is null.
     */
    public WaypointCategory getQuickDistanceCategory() {
        if (getWaypointCategories().size() > 0) {
            if (quickDistanceCatId == null) {
                return getWaypointCategories().get(0);
            } else if (!quickDistanceCatId.equals("")) {
                return getWaypointCategories().findById(quickDistanceCatId);
            }
        }

        return null;
    }

    public String getSecondaryDirection() { return secondaryDirection != null? secondaryDirection : ""; }

    @ColumnInfo(name = "waypoint_last_update")
    private long waypointLastUpdate;

    public int getSelectedDirection() {
        return selectedDirection;
    }

    public int getSelectedMapType() {
        return selectedMapType;
    }

    public String getQuickDistanceCatId() { return quickDistanceCatId; }

    public Date getTracksUpdateLocal() {
        return tracksUpdateLocal;
    }

    public Guide getRoute() {
        return route;
    }

    public CategoryList getWaypointCategories() {
        // Built once, pairing each guide title with the types list at the same index, so the types
        // list needs at least as many entries as the titles. If the guide has no titles, the
        // cached list stays empty and is not rebuilt.
        if (waypointCategories == null) {
            waypointCategories = new CategoryList();
            if (route.getWaypointCategoriesTitles() != null) {
                for (int index = 0; index < route.getWaypointCategoriesTitles().size(); index++) {
                    String categoryName = route.getWaypointCategoriesTitles().get(index);
                    List<String> categoryTypes = route.getWaypointCategoriesTypes().get(index);
                    WaypointCategory waypointCategory = new WaypointCategory(categoryName, categoryTypes);
                    waypointCategories.add(waypointCategory);
                }
            }
        }

        return waypointCategories.copy();
    }

    public long getWaypointLastUpdate() {
        return waypointLastUpdate;
    }

    public boolean hasCommentLastUpdate() {
        return commentLastUpdate != 0;
    }

    /**
     * Complete only when the tracks date is set and both the waypoint and the comment timestamps
     * are non-zero.
     */
    public boolean isComplete() {
        return tracksUpdateLocal != null && waypointLastUpdate != 0 && commentLastUpdate != 0;
    }

    public boolean isRouteReady() {
        if (getRouteInfo() != null) {
            return this.getRouteInfo().isReady();
        } else {
            return false;
        }
    }

    public boolean hasTracksUpdate() {
        return tracksUpdateLocal != null;
    }

    public boolean hasWaypointUpdate() {
        return waypointLastUpdate != 0;
    }

    /**
     * For any value other than 0, distanceTo measures primary trails from their far end.
     */
    public boolean isDefaultDirection() {
        return selectedDirection == 0;
    }

    public boolean isMapTypeUnknown() {
        return !MapTypeValidator.isValid(selectedMapType);
    }

    public boolean hasTrackLocal() {
        return tracksUpdateLocal != null;
    }

    public void saveToDatabase() {
        // Nothing is written while the route has no id.
        if (id != null)
            AppContainer.getInstance().getDatabaseManager().getSortDao().updateRoute(this);
    }

    public void setCommentLastUpdate(long commentLastUpdate) {
        this.commentLastUpdate = commentLastUpdate;
    }

    public void setPrimaryDirection(String primaryDirection) {
        this.primaryDirection = primaryDirection;
    }

    public void setQuickCategory(WaypointCategory category) {
        // Passing null stores an empty id, which reads back as no category. A key that is empty,
        // or equal to the currently resolved category's key, stores null, which resolves to the
        // first category; any other key is stored. Example: with no stored id and categories a and
        // b, choosing a keeps null and choosing b stores b.
        if (category == null) {
            this.quickDistanceCatId = "";
        } else {
            Category waypointCat = getQuickDistanceCategory();
            if (waypointCat != null && waypointCat.getKey().equals(category.getKey()) ||
                    StringUtils.isNullOrEmpty(category.getKey())) {
                this.quickDistanceCatId = null;
            } else {
                quickDistanceCatId = category.getKey();
            }
        }
    }

    public void setSecondaryDirection(String secondaryDirection) {
        this.secondaryDirection = secondaryDirection;
    }

    public void setSelectedDirection(int selectedDirection) {
        this.selectedDirection = selectedDirection;
    }

    public void setSelectedMapType(int selectedMapType) {
        this.selectedMapType = selectedMapType;
    }

    public void setQuickDistanceCatId(String quickDistanceCatId) {
        this.quickDistanceCatId = quickDistanceCatId;
    }

    public void setTracksUpdateLocal(Date tracksUpdateLocal) {
        this.tracksUpdateLocal = tracksUpdateLocal;
    }

    /**
     * Unlike the Guide constructor, this also copies the guide's display name into name.
     */
    public void setRoute(Guide route) {
        this.route = route;
        this.name = route.displayName;
    }

    public void setWaypointLastUpdate(long waypointLastUpdate) {
        this.waypointLastUpdate = waypointLastUpdate;
    }

    public TrailGuideRoute() {
    }

    public TrailGuideRoute(Guide route) {
        guideId = route.getGuideId();
        this.route = route;
    }
}
