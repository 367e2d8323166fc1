/*
 * Three-component vector with arithmetic that returns new vectors, except normalize, which changes
 * this one in place.
 */
package com.fendavel.dsoplannerfree;

class Vec3 extends Vector3 {
	public Vec3(double x, double y, double z) {
		super(x, y, z);
	}

	// end Vec3.new()

	public boolean isValid() {
		// Double.compareTo treats NaN as equal only to NaN, so each result is 0 only for a NaN
		// component; true means none is NaN.
		Double rhs = Double.valueOf(Double.NaN);
		int result1 = Double.valueOf(x).compareTo(rhs);
		int result2 = Double.valueOf(y).compareTo(rhs);
		int result3 = Double.valueOf(z).compareTo(rhs);
		return (result1 != 0 && result2 != 0 && result3 != 0);
	}

	// end isValid()

	public Vec3 subtract(Vec3 that) {
		Vec3 diff = new Vec3(this.x - that.x, this.y - that.y, this.z - that.z);
		return diff;
	}

	// end subtract()

	public Vec3 add(Vec3 that) {
		Vec3 sum = new Vec3(this.x + that.x, this.y + that.y, this.z + that.z);
		return sum;
	}

	// end add()

	public double length() {
		double result = Math.sqrt(x * x + y * y + z * z);
		return result;
	}

	// end length()

	public void normalize() {
		// A zero vector divides 0 by 0 here, leaving all three components NaN, which isValid then
		// reports.
		double result = Math.sqrt(x * x + y * y + z * z);
		x /= result;
		y /= result;
		z /= result;
	}

	// end normalize()

	@Override
	public double dot(Vec3 that) {
		double result = x * that.x + y * that.y + z * that.z;
		return result;
	}

	// end dot()

	public double distanceTo(Vec3 target) {
		double xes = this.x - target.x;
		double yes = this.y - target.y;
		double zes = this.z - target.z;
		// For example, (1, 2, 2) and (0, 0, 0) give sqrt(1 + 4 + 4) = 3.
		double result = Math.sqrt(xes * xes + yes * yes + zes * zes);
		return result;
	}

	// end distanceTo()

	public Vec3 scale(double t) {
		// Returns a new vector; this one is left unchanged.
		Vec3 scaled = new Vec3(x * t, y * t, z * t);
		return scaled;
	}

	// end scale()
}
