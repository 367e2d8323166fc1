/*
 * Evaluates power series in tau from the owner's tables into three values, returned as one
 * CoordRecord. Each sumSeries call combines three tables, and each result is scaled by 1e-8. The
 * first value is wrapped to [0, 2π) and the second to [-π, π]; the third is not wrapped.
 */
package com.fendavel.dsoplannerfree;

/**
 * Class that calculates polynomial sums of coordinates using series.
 */
class PositionCalculator implements ValueFunction {
	final PlanetSymbol owner;

	PositionCalculator(PlanetSymbol planetPosition) {
		this.owner = planetPosition;
	}

	@Override
	public CoordRecord apply(double tau) {
		double lengthSum = 0;
		double distanceSum = 0;
		double radiusSum = 0;
		double latitudeSum = 0;
			
		// Series terms of the first coordinate
		lengthSum = this.owner.sumSeries(tau, PlanetSymbol.seriesTable58, PlanetSymbol.seriesTable59, PlanetSymbol.seriesTable60); 
		distanceSum = this.owner.sumSeries(tau, PlanetSymbol.seriesTable61, PlanetSymbol.seriesTable62, PlanetSymbol.seriesTable63);
		radiusSum = this.owner.sumSeries(tau, PlanetSymbol.seriesTable64, PlanetSymbol.seriesTable65, PlanetSymbol.seriesTable66);
		double cubicSum = this.owner.sumSeries(tau, PlanetSymbol.seriesTable67, PlanetSymbol.seriesTable68, PlanetSymbol.seriesTable69);
        
        // Cubic in tau, S0 + S1·τ + S2·τ² + S3·τ³; the zero-weighted τ⁴ and τ⁵ terms add nothing.
        double d = cubicSum*tau*tau*tau + (lengthSum + distanceSum*tau + radiusSum*tau*tau) + 0.0*tau*tau*tau*tau + 0.0*tau*tau*tau*tau*tau;
        
        // Wrapping example: 7.0 becomes 7.0 − 2π ≈ 0.717. For −1.0, (int) gives 0, minus 1 gives
        // −1, so the result is −1.0 + 2π ≈ 5.283.
        double d2 = 1.0E-8 * d;
        
        // Normalize the angle to [0, 2*PI)
        if (d2 > 0) d2 = d2 - Math.PI*2 * (int)(d2 / (Math.PI*2));
        else d2 = d2 - Math.PI*2 * ((int)(d2 / (Math.PI*2)) - 1);
        
        // Series of the second coordinate
        latitudeSum = this.owner.sumSeries(tau, PlanetSymbol.seriesTable70, PlanetSymbol.seriesTable71, PlanetSymbol.seriesTable72);
       	// Wrapping example: 4.0 gives (int)((4+π)/2π) = 1, so the result is 4.0 − 2π ≈ −2.283.
       	double d3 = 1.0E-8 * latitudeSum;
       	// Normalize the angle to [-PI, PI]
		if (d3 < (-Math.PI)) d3 = d3 - Math.PI*2 * ((int)((d3 + Math.PI) / (Math.PI*2)) - 1);
       	else if (d3 > Math.PI)  d3 = d3 - Math.PI*2 * (int)((d3 + Math.PI) / (Math.PI*2));
       	
       	double d4 = this.owner.sumSeries(tau, PlanetSymbol.seriesTable73, PlanetSymbol.seriesTable74, PlanetSymbol.seriesTable75);
       	double d5 = this.owner.sumSeries(tau, PlanetSymbol.seriesTable76, PlanetSymbol.seriesTable77, PlanetSymbol.seriesTable78);
        double d6 = this.owner.sumSeries(tau, PlanetSymbol.seriesTable79, PlanetSymbol.seriesTable80, PlanetSymbol.seriesTable81);
        
        // Quadratic in tau, scaled by 1e-8 but not wrapped.
        double d7 = 1.0E-8 * (d6*tau*tau + (d4 + d5*tau) + 0.0*tau*tau*tau + 0.0*tau*tau*tau*tau);
        		
        return new CoordRecord(d2, d3, d7);        
	}
}
