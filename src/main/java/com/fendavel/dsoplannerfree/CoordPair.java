package com.fendavel.dsoplannerfree;

/**
 * Two plain doubles: azimuth and altitude, screen x and y, or the roots of a pair.
 */
public class CoordPair {
    public double first;
    public double second;

    public CoordPair(double first, double second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "CoordPair [first=" + first + ", second=" + second + "]";
    }
}
