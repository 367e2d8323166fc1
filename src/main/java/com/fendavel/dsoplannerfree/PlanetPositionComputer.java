/*
 * Computes longitude, latitude and radius vector at jde from PlanetPosition's series tables. Each
 * quantity is a polynomial in jde whose coefficients come from sumPerturbations over a triple of
 * tables: the longitude and radius use degrees zero to three and zero to two, the latitude degrees
 * zero and one. Every polynomial is scaled by 1E-8, then the longitude is wrapped into one turn
 * and the latitude into about plus or minus PI before the three values go into a Vector32.
 */
package com.fendavel.dsoplannerfree;

// Sums periodic series into longitude, latitude and radius vector
final class PlanetPositionComputer implements PositionComputer {

    private static final double PI = 3.141592653589793;
    private static final double TWOPI = 6.283185307179586;

    @Override
    public Vector32 computeAt(double jde) {

        // Each sumPerturbations result is the coefficient of the next power of jde; the terms
        // multiplied by 0 contribute nothing.
        double tau = PlanetPosition.sumPerturbations(jde, PlanetPosition.seriesTable58, PlanetPosition.seriesTable59, PlanetPosition.seriesTable60)
                + PlanetPosition.sumPerturbations(jde, PlanetPosition.seriesTerms, PlanetPosition.longitudeTermsB1, PlanetPosition.seriesTable63)*jde
                + PlanetPosition.sumPerturbations(jde, PlanetPosition.moonTerms, PlanetPosition.mercuryTerms, PlanetPosition.venusTerms)*jde*jde
                + PlanetPosition.sumPerturbations(jde, PlanetPosition.marsTerms, PlanetPosition.jupiterTerms, PlanetPosition.earthTerms)*jde*jde*jde
                + 0*jde*jde*jde*jde
                + 0*jde*jde*jde*jde*jde;

        // Reduce the longitude into a single turn

        tau *= 1E-8;
        // Positive values wrap into [0, TWOPI); zero and negatives land in (0, TWOPI]. Example:
        // tau = -1 gives (int)(-0.159) = 0, so -1 - TWOPI*(-1) = 5.283; tau = 0 gives TWOPI.
        double helioLongitude = tau > 0.0
                ? tau - TWOPI * (int) ( tau / TWOPI)
                : tau - TWOPI * ((int) ( tau / TWOPI) - 1);

        // Latitude

        tau = (PlanetPosition.sumPerturbations(jde, PlanetPosition.seriesTable70, PlanetPosition.seriesTable71, PlanetPosition.latitudeTermsC0)
                + PlanetPosition.sumPerturbations(jde, PlanetPosition.uranusTerms, PlanetPosition.neptuneTerms, PlanetPosition.plutoTerms)*jde)*1E-8;

        double arcMinuteRes = tau;

        // Reduce the latitude into [-PI, PI]

        if ( arcMinuteRes < -PI ) {
            // Example: -4 gives (int)((-4 + PI)/TWOPI) = (int)(-0.137) = 0, so -4 - TWOPI*(-1) =
            // 2.283.
            arcMinuteRes -= TWOPI * ((int) (( arcMinuteRes + PI) / TWOPI) - 1);
        }
        else if ( arcMinuteRes > PI ) {
            // Example: 4 gives (int)((4 + PI)/TWOPI) = 1, so 4 - TWOPI = -2.283.
            arcMinuteRes -= TWOPI * ((int) (( arcMinuteRes + PI) / TWOPI));
        }

        // Radius vector

        double radiusVector = PlanetPosition.sumPerturbations(jde, PlanetPosition.radiusTermsA0, PlanetPosition.radiusTermsB0, PlanetPosition.radiusTermsC0)
                + PlanetPosition.sumPerturbations(jde, PlanetPosition.radiusTermsA1, PlanetPosition.radiusTermsB1, PlanetPosition.radiusTermsC1)*jde
                + PlanetPosition.sumPerturbations(jde, PlanetPosition.radiusTermsA2, PlanetPosition.radiusTermsB2, PlanetPosition.radiusTermsC2)*jde*jde
                + 0*jde*jde*jde
                + 0*jde*jde*jde*jde;

        // Scaled like the angles but not wrapped.
        radiusVector *= 1E-8;

        // Argument order is longitude, latitude, radius vector.
        return new Vector32(helioLongitude, arcMinuteRes, radiusVector);
    }
}
