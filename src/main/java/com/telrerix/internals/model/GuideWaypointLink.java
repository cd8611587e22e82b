/*
 * Room join row linking one guide route to one waypoint. The unique index on guide_id and
 * waypoint_id lets a waypoint appear only once per guide id. Deleting a DefaultWaypoint deletes
 * its link rows through the cascade, while the guide_data_id key sets no onDelete action.
 */
package com.telrerix.internals.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
		indices = {@Index(value = {"guide_id", "waypoint_id"}, unique = true)},
		foreignKeys = {
			@ForeignKey(entity = TrailGuideRoute.class, parentColumns = "id", childColumns = "guide_data_id"),
			@ForeignKey(entity = DefaultWaypoint.class, parentColumns = "id", childColumns = "waypoint_id", onDelete = ForeignKey.CASCADE)
		}
)

public class GuideWaypointLink {

	// A nullable Long with autoGenerate lets Room assign the id on insert when it is null.
	@PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") public Long id;
	@ColumnInfo(name = "guide_data_id", index = true) public long guideDataId;
	@ColumnInfo(name = "guide_id", index = true) public String guideId;
	@ColumnInfo(name = "waypoint_id", index = true) public long waypointId;

	public GuideWaypointLink() {
	}

	@Ignore
	public GuideWaypointLink(TrailGuideRoute guideInfo, long waypointId) {
		// The link stores both the route's string guide id and its numeric row id, and each feeds
		// a separate constraint.
		this.guideId = guideInfo.getGuideId();
		this.guideDataId = guideInfo.getId();
		this.waypointId = waypointId;
	}
}
