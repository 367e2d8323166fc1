/*
 * Holds a mutable pair of float coordinates and has no behaviour of its own.
 */
package com.fendavel.dsoplannerfree;

class FloatPoint {
	float x;
	float y;
	
	public FloatPoint(float x1, float y1) {
		x = x1;
		y = y1;
	}
}
