package com.fendavel.dsoplannerfree;

/**
 * Adapts PlanetPosition.evaluateEclipticVector to ValueFunction, using series tables 169 to 195.
 */
class SeriesFunctionA implements ValueFunction {
    final PlanetPosition owner;

    SeriesFunctionA(PlanetPosition native_obj) {
        owner = native_obj;
    }

    @Override
    public CoordRecord apply(double a) {
        // Arguments are positional: nine tables, three nulls, then eighteen tables. Moving one
        // table shifts every later one into the wrong slot.
        return owner.evaluateEclipticVector(a, PlanetPosition.seriesTable169, PlanetPosition.seriesTable170, PlanetPosition.seriesTable171, PlanetPosition.seriesTable172, PlanetPosition.seriesTable173, PlanetPosition.seriesTable174, PlanetPosition.seriesTable175, PlanetPosition.seriesTable176, PlanetPosition.seriesTable177, null, null,
                null, PlanetPosition.seriesTable178, PlanetPosition.seriesTable179, PlanetPosition.seriesTable180, PlanetPosition.seriesTable181,
                PlanetPosition.seriesTable182, PlanetPosition.seriesTable183, PlanetPosition.seriesTable184, PlanetPosition.seriesTable185, PlanetPosition.seriesTable186, PlanetPosition.seriesTable187, PlanetPosition.seriesTable188, PlanetPosition.seriesTable189, PlanetPosition.seriesTable190, PlanetPosition.seriesTable191, PlanetPosition.seriesTable192, PlanetPosition.seriesTable193,
                PlanetPosition.seriesTable194, PlanetPosition.seriesTable195);
    }
}
