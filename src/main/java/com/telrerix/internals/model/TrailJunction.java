/*
 * Room entity for a crossing between two trails. It pairs a point index on this trail, identified
 * by its database route and trail ids and its raw id, with a point index on the other trail, which
 * is known only by its raw id. The constructor leaves the id at 0, which autoGenerate treats as
 * unset, so Room assigns one on insert.
 */
package com.telrerix.internals.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The point on this trail where that trail crosses.
 */
@Entity(tableName = "TrailJunctions")
public class TrailJunction {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long junctionId;

    /**
     * This trail id is indexed, and so is the route id, so junctions can be queried by either one.
     */
    @ColumnInfo(index = true, name = "this_trail_id")
    private Long thisTrailId;

    @ColumnInfo(index = true, name = "this_route_id")
    private Long thisRouteId;

    @ColumnInfo(name = "this_trail_raw_id")
    private String thisTrailRawId;

    @ColumnInfo(name = "this_point_index")
    private int thisPointIndex;

    /**
     * No database trail or route id is kept for the other trail, only this raw id.
     */
    @ColumnInfo(name = "that_trail_raw_id")
    private String thatTrailRawId;

    @ColumnInfo(name = "that_point_index")
    private int thatPointIndex;

    public long getJunctionId() {
        return junctionId;
    }

    public int getThatPointIndex() {
        return thatPointIndex;
    }

    public String getThatTrailRawId() {
        return thatTrailRawId;
    }

    public int getThisPointIndex() {
        return thisPointIndex;
    }

    public Long getThisRouteId() {
        return thisRouteId;
    }

    public Long getThisTrailId() {
        return thisTrailId;
    }

    public String getThisTrailRawId() {
        return thisTrailRawId;
    }

    public void setJunctionId(long junctionId) {
        this.junctionId = junctionId;
    }

    /**
     * Both point indexes come first here, then the two database ids, then the two raw ids, which
     * differs from the field order.
     */
    public TrailJunction(int thisPointIndex, int thatPointIndex, Long thisRouteId,
                         Long thisTrailId, String thisTrailRawId, String thatTrailRawId) {
        this.thisPointIndex = thisPointIndex;
        this.thatPointIndex = thatPointIndex;
        this.thisRouteId = thisRouteId;
        this.thisTrailId = thisTrailId;
        this.thisTrailRawId = thisTrailRawId;
        this.thatTrailRawId = thatTrailRawId;
    }

}
