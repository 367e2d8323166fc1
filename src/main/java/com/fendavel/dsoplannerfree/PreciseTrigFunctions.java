package com.fendavel.dsoplannerfree;

/**
 * Sine and cosine from CelestialPoint's whole-degree tables, interpolated.
 */
final class PreciseTrigFunctions implements ValueTransform {
	@Override
	public double sin(double x) {
		return CelestialPoint.fastSin(x);
	}

	@Override
	public double cos(double x) {
		return CelestialPoint.fastCos(x);
	}
}
