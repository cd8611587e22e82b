/*
 * Axis-aligned box in degrees, with X as longitude and Y as latitude (see fromLatLngs and
 * containsLatLng), used for containment and overlap tests. A box comes from explicit edges, a
 * copy, a list of LatLng points, or reset followed by expandToInclude calls, and expandMeters
 * widens it in place. Room stores it as a JSON string through the two Gson converters.
 */
package com.telrerix.internals.model;

import androidx.room.TypeConverter;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.List;

public class BoundingBox {

	/**
	 * Within this class these are set only by computeCenter, so after expandMeters, reset or
	 * expandToInclude call computeCenter before reading them.
	 */
	public double centerX;
	public double centerY;
	public double minX;
	public double minY;
	public double maxX;
	public double maxY;

	/**
	 * Parameters come as min/max X and then min/max Y, which differs from the field order; of and
	 * fromLatLngs follow the same order.
	 */
	public BoundingBox(double minX, double maxX, double minY, double maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
		computeCenter();
	}

	/**
	 * Gson writes every field, including the two centers, so fromJson brings them back without
	 * calling computeCenter.
	 */
	@TypeConverter
	public static String toJson(BoundingBox point) {
		return (new Gson()).toJson(point);
	}

	public static BoundingBox of(double minX, double maxX, double minY, double maxY) {
		return new BoundingBox(minX, maxX, minY, maxY);
	}

	public static BoundingBox fromLatLngs(List<LatLng> latLngs) {

		// The ±10000 start values lie outside any degree value, so the first point sets all four
		// edges. An empty list returns this inverted box, which contains no point. Example: (lat
		// 1, lng 2) and (lat 3, lng -1) give X -1..2 and Y 1..3.
		double maxX = -10000;
		double maxY = -10000;
		double minX = 10000;
		double minY = 10000;
		for (LatLng point : latLngs) {
			if (minY > point.latitude) {
				minY = point.latitude;
			}
			if (maxY < point.latitude) {
				maxY = point.latitude;
			}
			if (minX > point.longitude) {
				minX = point.longitude;
			}
			if (maxX < point.longitude) {
				maxX = point.longitude;
			}
		}
		return of(minX, maxX, minY, maxY);
	}

	@TypeConverter
	public static BoundingBox fromJson(String json) {
		return (new Gson()).fromJson(json, BoundingBox.class);
	}

	public BoundingBox() {}

	public BoundingBox(BoundingBox box) {
		this.minX = box.minX;
		this.minY = box.minY;
		this.maxX = box.maxX;
		this.maxY = box.maxY;
		computeCenter();
	}

	/**
	 * Edges are inclusive, so a point exactly on an edge counts as inside.
	 */
	public boolean contains(double x, double y) {
		return (minX <= x) && (x <= maxX) && (minY <= y) && (y <= maxY);
	}

	public boolean containsBox(BoundingBox box) {
		return (box.minX >= minX) && (box.maxX <= maxX) && (box.minY >= minY) && (box.maxY <= maxY);
	}
	
	public boolean containsPoint(TrailPoint point) {
		return contains(point.getX(), point.getY());
	}

	public boolean containsLatLng(LatLng point) {
		// The argument order is longitude then latitude because X is longitude.
		return contains(point.longitude, point.latitude);
	}

	public void expandMeters(int meters) {

		// Moves each edge outward by meters. A degree of latitude counts as 110.574235 km, and a
		// degree of longitude as 110.572833 km times the cosine of that edge's latitude. Example:
		// 1000 m gives deltaY ≈ 0.00904°, and at latitude 60° (cos 0.5) the X shift is ≈ 0.0181°.
		double lat1 = Math.toRadians(this.minY);
		double lat2 = Math.toRadians(this.maxY);

		// approximate km per degree of longitude at the lower and upper edge
		double mLngLength1 = 110.572833 * Math.cos(lat1);
		double mLngLength2 = 110.572833 * Math.cos(lat2);

		double km = meters / 1000.0;
		double deltaY = km / 110.574235;

		this.minY -= deltaY;
		// minX uses the lower edge's longitude length and maxX uses the upper edge's, so the two
		// sides can widen by different amounts.
		this.minX -= km / mLngLength1;

		this.maxY += deltaY;
		this.maxX += km / mLngLength2;

	}

	public boolean intersects(double x1, double x2, double y1, double y2) {
		// The comparisons are strict, so boxes that only share an edge do not intersect, while
		// contains and containsBox include their edges.
		return (x1 < maxX) && (minX < x2) && (y1 < maxY) && (minY < y2);
	}
	
	public boolean intersectsBox(BoundingBox box) {
		return intersects(box.minX, box.maxX, box.minY, box.maxY);
	}
	
	public void reset() {
		// Sets inverted edges so that the next expandToInclude sets each edge from its coordinate.
		minY = 10000;
		maxY = -10000;
		minX = 10000;
		maxX = -10000;
	}

	public void expandToInclude(Coordinate coord) {
		if (minY > coord.getY()) {
			minY = coord.getY();
		}
		if (maxY < coord.getY()) {
			maxY = coord.getY();
		}
		if (minX > coord.getX()) {
			minX = coord.getX();
		}
		if (maxX < coord.getX()) {
			maxX = coord.getX();
		}
	}

	public void computeCenter() {
		centerX = (minX + maxX) / 2;
		centerY = (minY + maxY) / 2;
	}

	@Override
	public String toString() {
		return "minX:" + minX + ", minY:" + minY + ", maxX:" + maxX + ", maxY:" + maxY;
	}
}
