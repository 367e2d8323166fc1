/*
 * Evaluates a time-dependent position as a longitude, a latitude and a radius. Each coordinate is
 * a polynomial in t whose coefficients come from the owner's sumSeries over triples of series
 * tables. Each polynomial is scaled by 1e-8 before the angles are reduced into range.
 */
package com.fendavel.dsoplannerfree;

class PositionCalculator2 implements ValueFunction {
	final PlanetSymbol owner;

	PositionCalculator2(PlanetSymbol owner) {
		super();
		this.owner = owner;
	}

	@Override
	public CoordRecord apply(double t) {
		// Powers of t are computed once and shared by all three polynomials.
		double t2 = t * t;
		double t3 = t2 * t;
		double t4 = t3 * t;
		double t5 = t4 * t;
		double B0 = owner.sumSeries(t, PlanetSymbol.seriesTable82, PlanetSymbol.seriesTable83, PlanetSymbol.seriesTable84);
		double B1 = owner.sumSeries(t, PlanetSymbol.seriesTable85, PlanetSymbol.seriesTable86, PlanetSymbol.seriesTable87);
		double B2 = owner.sumSeries(t, PlanetSymbol.seriesTable88, PlanetSymbol.seriesTable89, PlanetSymbol.seriesTable90);
		double B3 = owner.sumSeries(t, PlanetSymbol.seriesTable91, PlanetSymbol.seriesTable92, PlanetSymbol.seriesTable93);
		// B4 and B5 are zero, so the longitude polynomial is effectively cubic.
		double B4 = 0.0;
		double B5 = 0.0;

		double lambda = B0 + B1 * t + B2 * t2 + B3 * t3 + B4 * t4 + B5 * t5;
		lambda *= 1.e-8;

		// reduce to [0, 2*pi)
		if (lambda > 0) {
			// For a positive value, whole turns are removed: 7.0 loses one turn of 2π and becomes
			// about 0.7168.
			lambda -= 6.283185307179586 * ((int) (lambda / 6.283185307179586));
		} else {
			// The int cast truncates toward zero, so one extra turn is added for non-positive
			// values: -1.0 becomes -1.0 + 2π, about 5.2832.
			lambda -= 6.283185307179586 * (((int) (lambda / 6.283185307179586)) - 1);
		}

		B0 = owner.sumSeries(t, PlanetSymbol.seriesTable94, PlanetSymbol.seriesTable95, PlanetSymbol.seriesTable96);
		B1 = owner.sumSeries(t, PlanetSymbol.seriesTable97, PlanetSymbol.seriesTable98, PlanetSymbol.seriesTable99);
		// Latitude uses only B0 to B2. B3 still holds its longitude value here but does not enter
		// beta.
		B2 = owner.sumSeries(t, PlanetSymbol.seriesTable100, PlanetSymbol.seriesTable101, PlanetSymbol.seriesTable102);

		double beta = B0 + B1 * t + B2 * t2;
		beta *= 1.e-8;
		// reduce to [-pi, pi]
		if (beta < -Math.PI) {
			// Example: beta = -4 gives (beta + π) / 2π ≈ -0.137, which truncates to 0, minus 1
			// gives -1, so one turn is added and beta ≈ 2.283.
			beta -= ((int) ((beta + Math.PI) / (6.283185307179586)) - 1)
					* 6.283185307179586;
		} else if (beta > Math.PI) {
			// Example: beta = 4 gives (4 + π) / 2π ≈ 1.137, which truncates to 1, so one turn is
			// removed and beta ≈ -2.283.
			beta -= ((int) ((beta + Math.PI) / (6.283185307179586)))
					* 6.283185307179586;
		}

		B0 = owner.sumSeries(t, PlanetSymbol.seriesTable103, PlanetSymbol.seriesTable104, PlanetSymbol.seriesTable105);
		B1 = owner.sumSeries(t, PlanetSymbol.seriesTable106, PlanetSymbol.seriesTable107, PlanetSymbol.seriesTable108);
		B2 = owner.sumSeries(t, PlanetSymbol.seriesTable109, PlanetSymbol.seriesTable110, PlanetSymbol.seriesTable111);
		// B3 must be cleared here because it still holds the longitude term. Left as is, that term
		// would leak into R, which is then quadratic in t.
		B3 = 0;
		B4 = 0;

		double R = B0 + B1 * t + B2 * t2 + B3 * t3 + B4 * t4;
		R *= 1.e-8;

		// The record holds longitude, then latitude, then radius.
		return new CoordRecord(lambda, beta, R);
	}
}
