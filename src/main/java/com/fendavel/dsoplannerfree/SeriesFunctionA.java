/*
 * Lets code that works through ValueFunction evaluate PlanetSymbol's series for one fixed group of
 * static tables.
 */
package com.fendavel.dsoplannerfree;

/**
 * Adapts PlanetSymbol.evaluateEclipticVector to ValueFunction, using series tables 169 to 195.
 */
class SeriesFunctionA implements ValueFunction {
    /**
     * The instance whose evaluateEclipticVector does the work. The tables themselves are static
     * fields.
     */
    final PlanetSymbol owner;

    SeriesFunctionA(PlanetSymbol native_obj) {
        owner = native_obj;
    }

    @Override
    public CoordRecord apply(double a) {
        // The argument a is passed through unchanged. Nine tables come first, then three null
        // slots, then eighteen more tables. They are matched by position, so their order must
        // follow evaluateEclipticVector's parameter list.
        return owner.evaluateEclipticVector(a, PlanetSymbol.seriesTable169, PlanetSymbol.seriesTable170, PlanetSymbol.seriesTable171, PlanetSymbol.seriesTable172, PlanetSymbol.seriesTable173, PlanetSymbol.seriesTable174, PlanetSymbol.seriesTable175, PlanetSymbol.seriesTable176, PlanetSymbol.seriesTable177, null, null,
                null, PlanetSymbol.seriesTable178, PlanetSymbol.seriesTable179, PlanetSymbol.seriesTable180, PlanetSymbol.seriesTable181,
                PlanetSymbol.seriesTable182, PlanetSymbol.seriesTable183, PlanetSymbol.seriesTable184, PlanetSymbol.seriesTable185, PlanetSymbol.seriesTable186, PlanetSymbol.seriesTable187, PlanetSymbol.seriesTable188, PlanetSymbol.seriesTable189, PlanetSymbol.seriesTable190, PlanetSymbol.seriesTable191, PlanetSymbol.seriesTable192, PlanetSymbol.seriesTable193,
                PlanetSymbol.seriesTable194, PlanetSymbol.seriesTable195);
    }
}
