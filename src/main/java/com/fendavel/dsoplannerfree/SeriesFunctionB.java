package com.fendavel.dsoplannerfree;

/**
 * Adapts PlanetPosition.evaluateEclipticVector to ValueFunction, using series tables 01 to 27.
 */
class SeriesFunctionB implements ValueFunction {
    final PlanetPosition owner;

    SeriesFunctionB(PlanetPosition nativeObject) {
        owner = nativeObject;
    }

    @Override
    public CoordRecord apply(double a) {
        // Arguments are positional: nine tables, three nulls, then eighteen tables. Moving one
        // table shifts every later one into the wrong slot.
        return owner.evaluateEclipticVector(a, PlanetPosition.seriesTable01, PlanetPosition.seriesTable02, PlanetPosition.seriesTable03, PlanetPosition.seriesTable04, PlanetPosition.seriesTable05,
                PlanetPosition.seriesTable06, PlanetPosition.seriesTable07, PlanetPosition.seriesTable08, PlanetPosition.seriesTable09, null, null,
                null, PlanetPosition.seriesTable10, PlanetPosition.seriesTable11, PlanetPosition.seriesTable12,
                PlanetPosition.seriesTable13, PlanetPosition.seriesTable14, PlanetPosition.seriesTable15, PlanetPosition.seriesTable16, PlanetPosition.seriesTable17,
                PlanetPosition.seriesTable18, PlanetPosition.seriesTable19, PlanetPosition.seriesTable20, PlanetPosition.seriesTable21,
                PlanetPosition.seriesTable22, PlanetPosition.seriesTable23, PlanetPosition.seriesTable24, PlanetPosition.seriesTable25,
                PlanetPosition.seriesTable26, PlanetPosition.seriesTable27);
    }
}
