/*
 * Computes three values at time t, each a polynomial in t whose coefficients are series sums from
 * PlanetSymbol.sumSeries over the owner's series tables. Each value is scaled by 1e-8, the first
 * is wrapped into 0 to 2π and the second into about -π to π, and the three are returned together
 * as a CoordRecord.
 */
package com.fendavel.dsoplannerfree;

class VenusModel implements ValueFunction {
    final PlanetSymbol owner;

    VenusModel(PlanetSymbol owner) {
        this.owner = owner;
    }

    @Override
    public CoordRecord apply(double t) {
        // Only the constant, t and t squared series contribute to n0; the terms with 0.0
        // coefficients add nothing.
        double n0 = owner.sumSeries(t, PlanetSymbol.seriesTable28, PlanetSymbol.seriesTable29, PlanetSymbol.seriesTable30) +
                owner.sumSeries(t, PlanetSymbol.seriesTable31, PlanetSymbol.seriesTable32, PlanetSymbol.seriesTable33) * t +
                owner.sumSeries(t, PlanetSymbol.seriesTable34, PlanetSymbol.seriesTable35, PlanetSymbol.seriesTable36) * t * t +
                0.0 * t * t * t +
                0.0 * t * t * t * t +
                0.0 * t * t * t * t * t;
        // The sums are in units of 1e-8; e.g. a sum of 314159265 becomes 3.14159265.
        n0 *= 1.0E-8;
        // Wraps n0 into the 0 to 2π range: for 7.0, (int)(7.0 / 6.283) is 1, giving about 0.717;
        // for -1.0, the cast gives 0, so 2π is added once, giving about 5.283.
        n0 = n0 > 0.0 ? (n0 - (Math.PI * 2) * (int) (n0 / (Math.PI * 2))) : (n0 - (Math.PI * 2) * ((int) (n0 / (Math.PI * 2)) - 1));
        // n1 also uses a t cubed series.
        double n1 = owner.sumSeries(t, PlanetSymbol.seriesTable37, PlanetSymbol.seriesTable38, PlanetSymbol.seriesTable39) +
                owner.sumSeries(t, PlanetSymbol.seriesTable40, PlanetSymbol.seriesTable41, PlanetSymbol.seriesTable42) * t +
                owner.sumSeries(t, PlanetSymbol.seriesTable43, PlanetSymbol.seriesTable44, PlanetSymbol.seriesTable45) * t * t +
                owner.sumSeries(t, PlanetSymbol.seriesTable46, PlanetSymbol.seriesTable47, PlanetSymbol.seriesTable48) * t * t * t +
                0.0 * t * t * t * t;
        n1 *= 1.0E-8;
        // Wraps n1 around zero: for 4.0, (int)((π + 4) / 2π) is 1, so 2π is subtracted, giving
        // about -2.283; for -4.0, the cast gives 0, so 2π is added, giving about 2.283; values
        // within -π to π are kept.
        n1 = (n1 < -Math.PI) ? (n1 - (Math.PI * 2) * (((int) ((Math.PI + n1) / (Math.PI * 2))) - 1)) :
                ((n1 > Math.PI) ? (n1 - (Math.PI * 2) * (int) ((Math.PI + n1) / (Math.PI * 2))) : n1);
        double n2 = owner.sumSeries(t, PlanetSymbol.seriesTable49, PlanetSymbol.seriesTable50, PlanetSymbol.seriesTable51) +
                owner.sumSeries(t, PlanetSymbol.seriesTable52, PlanetSymbol.seriesTable53, PlanetSymbol.seriesTable54) * t +
                owner.sumSeries(t, PlanetSymbol.seriesTable55, PlanetSymbol.seriesTable56, PlanetSymbol.seriesTable57) * t * t +
                0.0 * t * t * t +
                0.0 * t * t * t * t;
        // n2 is scaled but not wrapped.
        n2 *= 1.0E-8;
        return new CoordRecord(n0, n1, n2);
    }
}
