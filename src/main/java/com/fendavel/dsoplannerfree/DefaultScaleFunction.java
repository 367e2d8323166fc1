/*
 * forward delegates to FilterPanel.getValueFor with key 1; inverse returns 6 for exactly 10 and 3
 * for any other input.
 */
package com.fendavel.dsoplannerfree;

public class DefaultScaleFunction implements UnitProjection {
    @Override
    public double forward(double d) {
        return FilterPanel.getValueFor(1, d);
    }

    @Override
    public double inverse(double d) {
        return d == 10.0d ? 6.0d : 3.0d;
    }
}
