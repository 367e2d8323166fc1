/*
 * Implements ValueTransform by calling Math.sin and Math.cos directly.
 */
package com.fendavel.dsoplannerfree;

final class TrigFunctions implements ValueTransform {
	@Override
	public double sin(double x) {
		return Math.sin(x);
	}

	@Override
	public double cos(double x) {
		return Math.cos(x);
	}
}
