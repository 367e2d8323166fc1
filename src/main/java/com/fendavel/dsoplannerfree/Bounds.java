package com.fendavel.dsoplannerfree;

/**
 * An axis-aligned rectangle given as x and y ranges.
 */
class Bounds {
    final double minX, maxX, minY, maxY;

    Bounds(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    /** True when the two rectangles share any point, edges included. */
    boolean intersects(Bounds other) {
        return minX <= other.maxX && other.minX <= maxX && minY <= other.maxY && other.minY <= maxY;
    }
}
