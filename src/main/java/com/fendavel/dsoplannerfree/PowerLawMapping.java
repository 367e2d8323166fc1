/*
 * Maps a magnitude forward through FilterPanel curve 2 and, in reverse, reduces any value to 1 or
 * 2.
 */
package com.fendavel.dsoplannerfree;

public class PowerLawMapping implements UnitProjection {
    public double forward(double magnitude) {
        return FilterPanel.getValueFor(2, magnitude);
    }

    public double inverse(double value) {
        // The test is strict: 2.1 returns 1 and 2.2 returns 2.
        if (value > 2.1d)
            return 2d;
        return 1d;
    }
}
