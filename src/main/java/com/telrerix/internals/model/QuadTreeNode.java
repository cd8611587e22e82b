/*
 * Room row for one node of a per-route quadtree: its bounds as four columns, its depth and up to
 * four child node ids. Room uses the eleven-argument constructor, the only one without @Ignore,
 * which also rebuilds the in-memory bounds box and the childIds array. The two @Ignore
 * constructors build a new node from a BoundingBox and leave id, the children and childIds null,
 * and only id has a setter here.
 */
package com.telrerix.internals.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "QuadTreeNodes")
public class QuadTreeNode {

	@ColumnInfo(name = "min_x") private double minX;
	@ColumnInfo(name = "min_y") private double minY;
	@ColumnInfo(name = "max_x") private double maxX;
	@ColumnInfo(name = "max_y") private double maxY;
	@ColumnInfo(name = "depth") private int depth;
	/**
	 * A null child means no child in that slot; the Room constructor treats child0 as the sign
	 * that the node has children.
	 */
	@ColumnInfo(name = "child_0") private Long child0;
	@ColumnInfo(name = "child_1") private Long child1;
	@ColumnInfo(name = "child_2") private Long child2;
	@ColumnInfo(name = "child_3") private Long child3;

	@ColumnInfo(name = "id") @PrimaryKey(autoGenerate = true) private Long id;
	/**
	 * Room enforces NonNull here, so every node needs a route id before insert.
	 */
	@ColumnInfo(name = "route_id", index = true) @NonNull private String routeId;

	/**
	 * Not persisted; rebuilt from the four edge columns whenever Room loads a row.
	 */
	@Ignore private BoundingBox bounds;
	@Ignore private long[] childIds;

	public QuadTreeNode(long id, String routeId, double minX, double maxX, double minY, double maxY, int depth, Long child0, Long child1, Long child2, Long child3) {
		this.id = id;
		this.routeId = routeId;
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
		this.depth = depth;
		this.child0 = child0;
		this.child1 = child1;
		this.child2 = child2;
		this.child3 = child3;
		// When child0 is present, all four children are unboxed into the array, so child1 to
		// child3 must then also be non-null or this throws NullPointerException. A leaf keeps
		// childIds null.
		if (child0 != null) {
			this.childIds = new long[]{child0, child1, child2, child3};
		}
		this.bounds = new BoundingBox(minX, maxX, minY, maxY);
	}

	public BoundingBox getBounds() {
		return bounds;
	}

	public Long getChild0() {
		return child0;
	}

	public Long getChild1() {
		return child1;
	}

	public Long getChild2() {
		return child2;
	}

	public Long getChild3() {
		return child3;
	}

	public long[] getChildIds() {
		return childIds;
	}

	public int getDepth() {
		return depth;
	}

	public Long getId() {
		return id;
	}

	public double getMaxX() {
		return maxX;
	}

	public double getMaxY() {
		return maxY;
	}

	public double getMinX() {
		return minX;
	}

	public double getMinY() {
		return minY;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Ignore
	public QuadTreeNode(String routeId, BoundingBox bounds) {
		this.routeId = routeId;
		this.minX = bounds.minX;
		this.maxX = bounds.maxX;
		this.minY = bounds.minY;
		this.maxY = bounds.maxY;
		// Keeps the caller's box by reference, so later changes to it show through getBounds but
		// not through the copied edge columns.
		this.bounds = bounds;
	}

	@Ignore
	public QuadTreeNode(String routeId, BoundingBox bounds, int depth) {
		this(routeId, bounds);
		// The two-argument constructor leaves depth at 0, so this one is needed for nodes below
		// the root.
		this.depth = depth;
	}
}
