/*
 * Evaluates three series sums for a planet at time T. Each sum is a second-degree polynomial in T,
 * built from three table triples and scaled by 1e-8. The results are L, wrapped to one turn, B,
 * folded to about ±π, and R, and they are returned in a CoordRecord.
 */
package com.fendavel.dsoplannerfree;

class EphemerisComputer implements ValueFunction {
	/** Two pi. */
	private static final double PI2 = 6.283185307179586;

	final PlanetSymbol planet;
	
	EphemerisComputer(PlanetSymbol planet){
		this.planet = planet;
	}
	
	@Override
	public CoordRecord apply(double T) {
		double L = planet.sumSeries(T, PlanetSymbol.seriesTable115, PlanetSymbol.seriesTableLon0B, PlanetSymbol.seriesTable117) 
			+ planet.sumSeries(T, PlanetSymbol.seriesTableLon1A, PlanetSymbol.seriesTableLon1B, PlanetSymbol.seriesTable120)*T 
			+ planet.sumSeries(T, PlanetSymbol.seriesTableLon2A, PlanetSymbol.seriesTable122, PlanetSymbol.seriesTable123)*T*T;
		L *= 1e-08;
		// Brings L into 0 to 2π: for 7.0, (int)(7.0/2π) = 1 gives about 0.717; for −1.0 the
		// truncated quotient 0 drops to −1, giving about 5.283.
		if(L > 0){
			L = L - PI2*(int)(L/PI2);
		}else{
			L = L - PI2*((int)(L/PI2) - 1);
		}
		double B = planet.sumSeries(T, PlanetSymbol.seriesTable124, PlanetSymbol.seriesTableLat0B, PlanetSymbol.seriesTable126) 
			+ planet.sumSeries(T, PlanetSymbol.seriesTableLat1A, PlanetSymbol.seriesTableLat1B, PlanetSymbol.seriesTableLat1C)*T 
			+ planet.sumSeries(T, PlanetSymbol.seriesTableLat2A, PlanetSymbol.seriesTableLat2B, PlanetSymbol.seriesTable132)*T*T;
		B *= 1e-08;
		// B is changed only when it lies outside ±π; values already inside that range pass through
		// unchanged.
		if(B < -PI2/2){
			B = B - (((int)((B + PI2/2)/PI2) -1)*PI2);
		}else if(B > PI2/2){
			B = B - ((int)((B + PI2/2)/PI2))*PI2;
		}
		double R = planet.sumSeries(T, PlanetSymbol.seriesTable133, PlanetSymbol.seriesTable134, PlanetSymbol.seriesTable135) 
			+ planet.sumSeries(T, PlanetSymbol.seriesTable136, PlanetSymbol.seriesTableRad1B, PlanetSymbol.seriesTable138)*T 
			+ planet.sumSeries(T, PlanetSymbol.seriesTable139, PlanetSymbol.seriesTable140, PlanetSymbol.seriesTable141)*T*T;
		// R gets only the 1e-8 scale and no wrapping.
		R *= 1e-08;
		CoordRecord result = new CoordRecord(L, B, R);
			
		return result;
	}
	
}
