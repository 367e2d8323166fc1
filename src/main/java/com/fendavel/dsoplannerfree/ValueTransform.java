package com.fendavel.dsoplannerfree;

/**
 * Sine and cosine of an angle in radians. CelestialPoint picks the precise or the table-based
 * implementation.
 */
public interface ValueTransform {
    public double sin(double x);
    public double cos(double x);
}
