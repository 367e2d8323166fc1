package com.fendavel.dsoplannerfree;

/**
 * A place on an orbit: distance from the Sun (AU) and true anomaly (degrees).
 */
class OrbitPoint {
	final PlanetPosition owner;
	double r;
	double theta;

	OrbitPoint(PlanetPosition owner, double r, double theta) {
		this.owner = owner;
		this.r = r;
		this.theta = theta;
	}
}
