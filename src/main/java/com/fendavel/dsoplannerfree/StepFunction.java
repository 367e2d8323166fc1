/*
 * Projection whose forward asks FilterPanel.getValueFor with selector 3; inverse returns 10.0 for
 * any input.
 */
package com.fendavel.dsoplannerfree;

public class StepFunction implements UnitProjection {

    @Override
    public double forward(double texts) {

        return FilterPanel.getValueFor(
                3, texts);
    }

    @Override
    public double inverse(double height) {
        return 10.0;
    }
}
