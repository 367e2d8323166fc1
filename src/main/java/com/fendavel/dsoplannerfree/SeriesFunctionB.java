/*
 * Lets code that works through ValueFunction evaluate PlanetSymbol's series for the first group of
 * static tables.
 */
package com.fendavel.dsoplannerfree;

/**
 * Adapts PlanetSymbol.evaluateEclipticVector to ValueFunction, using series tables 01 to 27.
 */
class SeriesFunctionB implements ValueFunction {
    /**
     * The instance whose evaluateEclipticVector is called. The tables it receives are static
     * fields.
     */
    final PlanetSymbol owner;

    SeriesFunctionB(PlanetSymbol nativeObject) {
        owner = nativeObject;
    }

    @Override
    public CoordRecord apply(double a) {
        // The argument a is passed unchanged. The layout is tables 01 to 09, three nulls, then
        // tables 10 to 27, 30 table slots in all. The tables are matched by position, so their
        // order must follow evaluateEclipticVector's parameter list.
        return owner.evaluateEclipticVector(a, PlanetSymbol.seriesTable01, PlanetSymbol.seriesTable02, PlanetSymbol.seriesTable03, PlanetSymbol.seriesTable04, PlanetSymbol.seriesTable05,
                PlanetSymbol.seriesTable06, PlanetSymbol.seriesTable07, PlanetSymbol.seriesTable08, PlanetSymbol.seriesTable09, null, null,
                null, PlanetSymbol.seriesTable10, PlanetSymbol.seriesTable11, PlanetSymbol.seriesTable12,
                PlanetSymbol.seriesTable13, PlanetSymbol.seriesTable14, PlanetSymbol.seriesTable15, PlanetSymbol.seriesTable16, PlanetSymbol.seriesTable17,
                PlanetSymbol.seriesTable18, PlanetSymbol.seriesTable19, PlanetSymbol.seriesTable20, PlanetSymbol.seriesTable21,
                PlanetSymbol.seriesTable22, PlanetSymbol.seriesTable23, PlanetSymbol.seriesTable24, PlanetSymbol.seriesTable25,
                PlanetSymbol.seriesTable26, PlanetSymbol.seriesTable27);
    }
}
