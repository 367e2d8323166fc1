/*
 * ValueFunction that turns an argument x into a CoordRecord by handing it to the planet's
 * evaluateEclipticVector together with a fixed set of static PlanetSymbol series tables.
 */
package com.fendavel.dsoplannerfree;

class ChartCalculator implements ValueFunction
{
    final PlanetSymbol planet;


    ChartCalculator(PlanetSymbol planet)
    {
        this.planet = planet;
    }

    @Override
    public CoordRecord apply(double x)
    {
        // Arguments are matched by position: nine tables, then three null slots, then eighteen
        // more tables. Inserting, removing or reordering one entry shifts every argument after it
        // into the wrong parameter. The tables are static, so the planet instance only chooses
        // which object the method runs on.
        return planet.evaluateEclipticVector(
                x,
                PlanetSymbol.seriesTable196,
                PlanetSymbol.seriesTable197,
                PlanetSymbol.seriesTable198,
                PlanetSymbol.seriesTable199,
                PlanetSymbol.seriesTable200,
                PlanetSymbol.seriesTable201,
                PlanetSymbol.seriesTable202,
                PlanetSymbol.seriesTable203,
                PlanetSymbol.seriesTable204,
                null,
                null,
                null,
                PlanetSymbol.seriesTable205,
                PlanetSymbol.seriesTable206,
                PlanetSymbol.seriesTable207,
                PlanetSymbol.seriesTable208,
                PlanetSymbol.seriesTable209,
                PlanetSymbol.seriesTable210,
                PlanetSymbol.seriesTable211,
                PlanetSymbol.seriesTable212,
                PlanetSymbol.seriesTable213,
                PlanetSymbol.seriesTable214,
                PlanetSymbol.seriesTable215,
                PlanetSymbol.seriesTable216,
                PlanetSymbol.seriesTable217,
                PlanetSymbol.seriesTable218,
                PlanetSymbol.seriesTable219,
                PlanetSymbol.seriesTable220,
                PlanetSymbol.seriesTable221,
                PlanetSymbol.seriesTable222);
    }
}
