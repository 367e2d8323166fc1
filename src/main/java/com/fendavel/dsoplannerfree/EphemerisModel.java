package com.fendavel.dsoplannerfree;

/**
 * Heliocentric ecliptic place (radians, AU) at t Julian millennia from J2000.
 */
interface EphemerisModel {
	Vector32 computeAt(double t);
}
