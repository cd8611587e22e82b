/*
 * Room entity in the HikerCheckins table that extends Checkin and adds a unique index on
 * object_id. The hiker and the edited and deleted flags are @Ignore, so they are kept in memory
 * only and are lost when rows are read back.
 */
package com.telrerix.internals.model;

import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

@Entity(
		inheritSuperIndices = true,
		tableName = "HikerCheckins",
		indices = {@Index (value = {"object_id"}, unique = true)}
)
public class HikerCheckin extends Checkin {

	@Ignore public UserHiker hiker;
	@Ignore private boolean edited;
	@Ignore private boolean deleted;

	public UserHiker getHiker() {
		return hiker;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public boolean isEdited() {
		return edited;
	}

	public void setDeleted(Boolean value) {
		// Unboxes the argument, so a null Boolean throws NullPointerException.
		this.deleted = value.booleanValue();
	}

	public void setEdited(Boolean value) {
		this.edited = value.booleanValue();
	}

	public void setHiker(UserHiker hiker) {
		this.hiker = hiker;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		// Two HikerCheckin objects are equal when their objectId values match; any other type
		// falls back to Checkin.equals.
		if (obj instanceof HikerCheckin) {
			return ((HikerCheckin)obj).getObjectId().equals(objectId);
		}
		return super.equals(obj);
	}
}
