/*
 * Pairs a fixed planet position with mutable double-precision x and y coordinates.
 */
package com.fendavel.dsoplannerfree;

class DoublePoint {
	final PlanetPosition planet;
	double x;
	double y;
	
	public DoublePoint(PlanetPosition planetPosition, double xpos, double ypos) {
		planet = planetPosition;
		x = xpos;
		y = ypos;
	}                 
}
