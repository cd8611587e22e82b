/*
 * Accumulates ascent and descent totals; the non-raw getters convert them with UnitFormatter and
 * truncate them to whole units.
 */
package app.trail;

import app.util.UnitFormatter;

public class ElevationTotals {
	
	private double ascent;
	private double descent;

	public void addAscent(double value) {
		ascent += value;
	}
	
	public void addDescent(double value) {
		descent += value;
	}
	
	public void reset() {
		ascent = 0;
		descent =0;
	}

	public double getAscentRaw() {
		return ascent;
	}

	public double getAscent() {
		return UnitFormatter.toElevationUnits(ascent).intValue();
	}

	public double getDescentRaw() {
		return descent;
	}

	public double getDescent() {
		return UnitFormatter.toElevationUnits(descent).intValue();
	}

	/**
	 * Adds the two converted totals as stored and divides by distance; a distance of 0 yields
	 * Infinity or NaN.
	 */
	public double getAverageGrade(double distance) {
		return (getAscent()+getDescent())/distance;
	}
}
