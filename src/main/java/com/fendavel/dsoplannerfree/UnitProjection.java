/*
 * Two double-to-double mappings, forward and inverse, that implementations supply.
 */
package com.fendavel.dsoplannerfree;

public interface UnitProjection {
    public double inverse(double value);
    public double forward(double value);
}
