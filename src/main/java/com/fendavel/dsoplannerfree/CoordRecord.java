/*
 * Mutable holder for a longitude, latitude and radius; toString treats the two angles as radians
 * and prints them in degrees, so π/2 shows as 90.0.
 */
package com.fendavel.dsoplannerfree;

class CoordRecord {
	public CoordRecord(double longitude, double latitude, double radius) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.radius = radius;
	}
	public double longitude;
	public double latitude;
	public double radius;
	
	@Override
	public String toString() {
		  return "Rec [l=" + longitude * 180.0 / Math.PI + ", b=" + 
				  latitude * 180.0 / Math.PI + ", r=" + 
				  radius + "]";
	}
}
