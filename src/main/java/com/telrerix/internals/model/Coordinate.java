/*
 * A point read as X and Y, which BoundingBox.expandToInclude consumes.
 */
package com.telrerix.internals.model;

public interface Coordinate {

	double getX();

	double getY();
}
