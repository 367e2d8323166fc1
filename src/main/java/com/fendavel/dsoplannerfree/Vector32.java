/*
 * Plain holder for an ecliptic longitude, latitude and radius filled by the constructor.
 */
package com.fendavel.dsoplannerfree;

class Vector32 {
	public double longitude; // ecliptic
	public double latitude; // ecliptic
	public double radius; // AU
	public Vector32(double theta, double phi, double rho) { longitude = theta; latitude = phi; radius = rho; }
}
