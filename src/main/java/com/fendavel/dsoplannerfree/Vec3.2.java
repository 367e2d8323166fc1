package com.fendavel.dsoplannerfree;

/**
 * A mutable triple of doubles, set once in the constructor and written directly afterwards.
 */
class Vec3 {
	double x;

	double y;

	double z;

	public Vec3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
