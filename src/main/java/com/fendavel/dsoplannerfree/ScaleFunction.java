/*
 * Projection whose forward step delegates to FilterPanel.getValueFor with selector 1, while
 * inverse returns only 12 for values above 45.1 and 6 otherwise.
 */
package com.fendavel.dsoplannerfree;

public class ScaleFunction implements UnitProjection {
    @Override
    public double forward(double value) {
        return FilterPanel.getValueFor(1, value);
    }

    @Override
    public double inverse(double value) {
        return value > 45.1d ? 12.0d : 6.0d;
    }
}
