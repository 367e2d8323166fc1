/*
 * Axis-aligned rectangle held as min and max on X and Y, with an overlap test.
 */
package com.fendavel.dsoplannerfree;

class BoundingBox {
	double minX;
	double maxX;
	double minY;
	double maxY;
	
	public BoundingBox(double minX, double maxX, double minY, double maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}
	
	/**
	 * Each axis overlaps when one range's min lies within the other's range; edges that only touch
	 * still count as overlapping.
	 */
	public boolean intersects(BoundingBox other) {
		return (((other.minX <= minX) && (minX <= other.maxX)) || ((minX <= other.minX) && (other.minX <= maxX)))
		&& (((other.minY <= minY) && (minY <= other.maxY)) || ((minY <= other.minY) && (other.minY <= maxY)));
	}
}
