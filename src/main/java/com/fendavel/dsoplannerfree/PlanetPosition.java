/*
 * Computes a solar-system body's geocentric right ascension, declination and magnitude from its
 * orbital elements whenever the time changes. computePosition turns the Calendar into a Julian day
 * and solves the orbit: fastCos for ellipses, Barker's equation for parabolas, solveHyperbolic for
 * hyperbolas. It rotates the result into equatorial axes and adds the Sun's geocentric vector from
 * fastSin. It then sets the magnitude, repeats the orbit solution at the light-delayed time, and
 * writes rightAscension, declination and positionText. The element fields must be filled before
 * the first time change.
 */
package com.fendavel.dsoplannerfree;

import java.util.Calendar;

public class PlanetPosition extends ExtendedObjectRecord {
	// Keys /////////
	private static final String keyOne = StringDecoder.decode("9(V!T", 3); //$NON-NLS-1$
	private static final String keyTwo = StringDecoder.decode("A!8=", 2); //$NON-NLS-1$
	private static final String keyThree = StringDecoder.decode("PTv", 78); //$NON-NLS-1$
	private static final String keyFour = StringDecoder.decode("gOxi", 62);
	/**
	 * Each KEY_ constant aliases a private decoded string, so both names hold the same text.
	 */
	static final String KEY_INCLINATION = keyFour;
	static final String KEY_ARG_OF_PERIHELION = StringDecoder.decode("'", 42);
	static final String KEY_LONGITUDE_OF_NODE = StringDecoder.decode(" ", 81);
	static final String KEY_ECCENTRICITY = StringDecoder.decode("~", 43);
	static final String KEY_EPOCH_DAY = keyThree;
	static final String KEY_EPOCH_YEAR = keyTwo;
	static final String KEY_EPOCH_MONTH = keyOne;

	static double[] seriesTerms = {6.28307584999E11, 206059.0, 4303.0, 425.0, 119.0, 109.0, 93.0, 72.0, 68.0, 67.0};
	static double[] moonTerms = {8722., 991., 295., 27.};
	static double[] mercuryTerms = { 1.0725, 3.1416, 0.4370, 0.0500 };
	static double[] venusTerms = { 6283.0758, 0., 12566.1520, 3.5200 };
	static double[] marsTerms = { 289. };
	static double[] jupiterTerms = { 5.8420 };
	static double[] earthTerms = { 6283.0760 };
	static double[] uranusTerms = { 227778., 3806., 3620., 72. };
	static double[] neptuneTerms = { 3.413766, 3.3706, 0., 3.33 };
	static double[] plutoTerms = { 6283.075, 12566.151, 0., 18849.23 };
	// Earth, VSOP87B: L0, L1 (B, C), B0 and R0..R2 beside the L1..L3 and B1 terms above; PlanetSymbol names them seriesTable58..81.
	static double[] seriesTable58 = { 175347045.7, 3341656.453, 34894.275, 3497.056, 3417.572, 3135.899, 2676.218, 2342.691, 1324.294, 1273.165, 1199.167, 990.25, 901.854, 857.223, 779.786, 753.141, 505.267, 492.392 };
	static double[] seriesTable59 = { 0, 4.669256804, 4.626102422, 2.744117834, 2.828865798, 3.627670418, 4.418083454, 6.135162144, 0.7424634167, 2.037096579, 1.109629462, 5.232680721, 2.045054465, 3.508491523, 1.17882682, 2.533390528, 4.582926, 4.205057118 };
	static double[] seriesTable60 = { 0, 6283.07585, 12566.1517, 5753.384885, 3.523118349, 77713.77147, 7860.419392, 3930.209696, 11506.76977, 529.6909651, 1577.343542, 5884.926847, 26.2983198, 398.1490034, 5223.69392, 5507.553239, 18849.22755, 775.5226113 };
	static double[] longitudeTermsB1 = { 0, 2.678234558, 2.635122335, 1.59046982, 5.795557656, 2.966310107, 2.592111095, 1.138405812, 1.874533003, 4.40932832 };
	static double[] seriesTable63 = { 0, 6283.07585, 12566.1517, 3.523118349, 26.2983198, 1577.343542, 18849.22755, 529.6909651, 398.1490034, 5507.553239 };
	static double[] seriesTable70 = { 279.62 };
	static double[] seriesTable71 = { 3.19870156 };
	static double[] latitudeTermsC0 = { 84334.66158 };
	static double[] radiusTermsA0 = { 100013988.8, 1670699.632, 13956.024, 3083.72, 1628.463, 1575.572, 924.799, 542.439, 472.11 };
	static double[] radiusTermsB0 = { 0, 3.098463503, 3.055246095, 5.198466744, 1.173875581, 2.846852149, 5.452922367, 4.564091515, 3.661000221 };
	static double[] radiusTermsC0 = { 0, 6283.07585, 12566.1517, 77713.77147, 5753.384885, 7860.419392, 11506.76977, 3930.209696, 5884.926847 };
	static double[] radiusTermsA1 = { 103018.607, 1721.238, 702.217 };
	static double[] radiusTermsB1 = { 1.107489682, 1.064423004, 3.141592654 };
	static double[] radiusTermsC1 = { 6283.07585, 12566.1517, 0 };
	static double[] radiusTermsA2 = { 4359.385 };
	static double[] radiusTermsB2 = { 5.784551338 };
	static double[] radiusTermsC2 = { 6283.07585 };

	/**
	 * computePosition subtracts this from its Julian day d to get the time since epoch.
	 */
	double epoch; // days, t
	double semiMajorAxis; // AU, a
	double eccentricity; // e
	double massRatio;
	double argumentOfPerihelion; // degrees, holds the inclination i
	double semiLatusRectum; // q
	int magnitudeMode; // planets have 2 different mode
	double longitudeOfNode; // degrees, holds the argument of perihelion \omega
	double meanAnomaly; // degrees, M
	double inclination; // degrees, holds the longitude of the ascending node \Omega
	double magnitudeOffset; // constant added to magnitude
	String positionText; // RA and Dec as text

	/**
	 * Coordinates start as zeros and NaN here; only computePosition fills in a real position.
	 */
	public PlanetPosition( int bigType, int type, int c, String n, String altname, String notes,
			KeyValueStore o) {
		super(bigType, type, 0., 0., 0, c, 
				"", //$NON-NLS-1$
				Double.NaN,Double.NaN,Double.NaN,Double.NaN, n, altname, notes, o);
	}

	@Override
	public void onTimeChanged(Calendar c) {
		// Each time change recomputes the position, so the fields always match the last Calendar
		// passed in.
		computePosition(c);
	}

	@Override
	public boolean isInView() {
		// Always false, whatever position was computed.
		return false;
	}

	/**
	 * Update the position.
	 * @param c Epoch for which position is desired.
	 */
	public void computePosition( Calendar c) {
		// Zone and DST offsets are in milliseconds. Dividing by 86400000 turns them into days, so
		// UTC+2 without DST lowers d by 7200000/86400000 = 1/12 day.
		long ms = c.get(Calendar.ZONE_OFFSET)+ c.get(Calendar.DST_OFFSET);
		double d = StringDecoder.toJulianDay(c)-ms/86400000.;
		double si = Math.sin(inclination*(Math.PI/180.));
		double ci = Math.cos(inclination*(Math.PI/180.));
		// obliquity of the ecliptic, radians
		double sO = Math.sin(0.4090928042223289);
		double cO = Math.cos(0.4090928042223289);
		double sw = Math.sin(argumentOfPerihelion*(Math.PI/180.));
		double cw = Math.cos(argumentOfPerihelion*(Math.PI/180.));
		// compute direction vectors
		double lx = si*cO;
		double lz = si*sO;
		double ly = -si*cw;
		double my = ci*cw*cO - sw*sO;
		double mz = sO*(cw*ci) + cO*sw;
		double elx = Math.atan2(ci, ly)*(180./Math.PI);
		double emx = Math.atan2(lx, my)*(180./Math.PI);
		double emz = Math.atan2(lz, mz)*(180./Math.PI);
		double Len = Math.sqrt(ly*ly + ci*ci);
		double Lem = Math.sqrt(lx*lx + my*my);
		double Lez = Math.sqrt(lz*lz + mz*mz);

		// A zero semiMajorAxis skips everything and leaves the position and magnitude fields
		// untouched.
		if (semiMajorAxis != 0.) {
			// Mean motion in degrees per day scales as a^-3/2. With a = 1, n = 0.9856, so 360
			// degrees take about 365.26 days.
			double n = .9856076686/Math.sqrt(semiMajorAxis*semiMajorAxis*semiMajorAxis);
			double dE = (d-epoch);
			double M = dE*n+meanAnomaly; // mean anomaly
			OrbitPoint t = new OrbitPoint(this, 0., 0.);
			// Only the elliptic branch uses M; the parabolic and hyperbolic branches work from dE
			// directly.
			if (eccentricity < 1.) {
				t = fastCos(M);
			} else {
				// A parabola with a non-positive q returns before any field is updated.
				if (eccentricity == 1. && semiLatusRectum <= 0.)
					return;
				if (eccentricity == 1. && semiLatusRectum > 0.) {
					// parabolic orbit - Barker's equation
					double g = .03649116245*dE/Math.sqrt(semiLatusRectum*semiLatusRectum*semiLatusRectum);
					double B = Math.sqrt(1+(g/2.)*(g/2.));
					double Bs = Math.pow((B+g/2.), 1/3.);
					double Bss = Bs - 1./Bs;
					t.theta = Math.atan(Bss)*2.*(180./Math.PI);
					t.r = (Bss*Bss + 1)*semiLatusRectum;
				} else if (eccentricity > 1.) {
					t = solveHyperbolic(dE, semiLatusRectum,
							eccentricity);
				}
			}
			// compute heliocentric vector for object
			double xx = t.r*Len*Math.sin((longitudeOfNode + elx + t.theta) * (Math.PI/180.));
			double xy = t.r*Lem*Math.sin((longitudeOfNode + emx + t.theta) * (Math.PI/180.));
			double xz = t.r*Lez*Math.sin((longitudeOfNode + emz + t.theta) * (Math.PI/180.));
			// Julian millennia since JD 2451545.0. The day d = 2451545 + 365250 gives T = 1.
			double T = (d-2451545.)/365250;

			// compute earth position
			Vec3 v = fastSin(T);

			// compute geocentric vector for object
			xx += v.x;
			xy += v.y;
			xz += v.z;
			double delta = Math.sqrt(xx*xx + xy*xy + xz*xz);
			// geocentric distance in km
			double deltaKm = 1.495978E08*delta;
			// light travel time in days
			double q = .0057755183*delta;
			// Mode 1 scales the heliocentric term by massRatio. For example, massRatio 4 adds
			// 10*log10(r).
			if (magnitudeMode == 1) {
				magnitude = Math.log10(delta)*5 + magnitudeOffset + 2.5*massRatio*Math.log10(t.r);
			} else {
				// magnitude from the phase angle
				double R = v.x*v.x + v.y*v.y + v.z*v.z;
				double A = Math.acos((t.r*t.r + delta*delta - R)/(2*t.r*delta));
				double G1 = Math.exp(-3.33*Math.pow(Math.tan(A/2.),0.63));
				double G2 = Math.exp(Math.pow(Math.tan(A/2.),1.22)*-1.87);
				double L = G2*massRatio + G1*(1-massRatio);
				magnitude = Math.log10(delta*t.r)*5 + magnitudeOffset - Math.log10(Math.abs(L))*2.5;
			}
			
			// account for light travel time
			T -= q/365250.; // T is in Julian millennia
			// The second pass solves the orbit at d minus the light time, giving where the body
			// was when the arriving light left it.
			dE = d - epoch - q;
			// compute position for light reaching us
			M = dE*n + meanAnomaly;
			if (eccentricity < 1.) {
				t = fastCos(M);
			} else {
				if (eccentricity == 1. && semiLatusRectum <= 0.)
					return;
				if (eccentricity == 1. && semiLatusRectum > 0.) {
					// parabolic orbit - Barker's equation
					double g = dE*.03649116245/Math.sqrt(semiLatusRectum*semiLatusRectum*semiLatusRectum);
					double B = Math.sqrt(1+(g/2.)*(g/2.));
					double Bs = Math.pow((B+g/2.), 1/3.);
					double Bss = Bs - 1./Bs;
					t.theta = Math.atan(Bss)*2.*(180./Math.PI);
					t.r = (Bss*Bss + 1)*semiLatusRectum;
				} else if (eccentricity > 1.) {
					t = solveHyperbolic(dE,semiLatusRectum,eccentricity);
				}
			}

			// Earth's vector v from the first pass is reused here.
			xx = t.r*Len*Math.sin((longitudeOfNode + elx + t.theta) * (Math.PI/180.));
			xy = t.r*Lem*Math.sin((longitudeOfNode + emx + t.theta) * (Math.PI/180.));
			xz = t.r*Lez*Math.sin((longitudeOfNode + emz + t.theta) * (Math.PI/180.));
			// compute geocentric vector and obj's RA and dec
			xx += v.x;
			xy += v.y;
			xz += v.z;
			// atan2 gives degrees, and multiplying by 24/360 converts to hours, so 90 degrees
			// becomes 6 h.
			rightAscension = (float) StringDecoder.normalizeHours(Math.atan2(xy, xx)*(180./Math.PI)*24./360.);
			declination = (float) (Math.atan(xz/Math.sqrt(xx*xx + xy*xy))*(180./Math.PI));
			positionText = StringDecoder.formatPosition(StringDecoder.formatRightAscension(rightAscension), declination);
		}
	}

	// Compute true anomaly and distance from focus.
	private OrbitPoint fastCos(double M) {
		double E;
		// M is normalized in degrees, then converted to radians before Kepler's equation is
		// solved.
		M = tanHalfAngle(M) * (Math.PI/180.);
		// Second-order starting guess for the eccentric anomaly E.
		E = M + eccentricity*Math.sin(M)*(1. + eccentricity*Math.cos(M));
		double E0 = 0.;
		double d = 1e-5;
		int k=0;
		// first forces at least one Newton step even when E happens to equal E0.
		boolean first = true;
		// Newton iteration stops after 100 steps or once E changes by at most 1e-5 radians.
		while (k++ < 100 && (Math.abs(E - E0) > d || first )) {
			E0 = E;
			E = E - (E - eccentricity *
					Math.sin( E ) - M) /
					(1. - eccentricity * Math.cos(E));
			first = false;
		}
		// Perifocal coordinates give the distance and true anomaly. With e = 0, E = M, r = a and f
		// = M in degrees.
		double rx = semiMajorAxis *(Math.cos(E) - eccentricity);
		double ry = Math.sin(E)*semiMajorAxis ;
		ry *= Math.sqrt(1. - eccentricity *eccentricity );
		double r = Math.sqrt(rx*rx + ry*ry);
		double f = 180./Math.PI*Math.atan2(ry, rx); // True anomaly.
		return new OrbitPoint(this, r, f);
	}

	// Compute position of object in hyperbolic orbit.
	// M is time since perihelion.
	// q is semiLatusRectum.
	// e is eccentricity.
	private OrbitPoint solveHyperbolic(double M, double q, double e) {
		final double k = 0.01720209895;
		// At M = 0 the body is at perihelion: r = q and the true anomaly is 0.
		if (M != 0) {
			double n = k*Math.sqrt((1+e)/q)/(2*q);
			n *= M;
			double E = (1-e)/(1+e);
			// The starting x comes from a cubic of Barker's form, and its sign follows the sign of
			// M.
			double tx = Math.atan(2./(3*Math.abs(n))) / 2.;
			double x = 2./Math.tan(Math.atan(Math.pow(Math.tan(tx), 1./3.))*2.);
			if (M < 0)
				x = -x;
			// series solution, refined by fixed-point iteration
			double x1;
			int iter = 0;
			while (true) {
				double order = 1.;
				double x2 = x*x;
				double power = -x2*x;
				double sum = 2.*E*x*x2/3. + n;
				double term;
				boolean diverged;
				do {
					order += 1.;
					power = -power*E*x2;
					term = (order - (1.+order)*E)/(2.*order + 1.)*power;
					sum += term;
					// A series that exceeds order 50 or a term size of 10000 counts as diverged,
					// and the current x is kept.
					diverged = order > 50. || Math.abs(term) > 10000.;
				} while (Math.abs(term) > 1e-9 && !diverged);
				iter++;
				if (diverged) {
					x1 = x;
					break;
				}
				int inner = 0;
				double x0 = x;
				while (true) {
					// Fixed-point step for x, up to 100 times until the change is at most 1e-9.
					x1 = (2.*x0*x0*x0/3. + sum)/(x0*x0 + 1.);
					inner++;
					if (!(Math.abs(x1 - x0) > 1e-9) || inner >= 100)
						break;
					x0 = x1;
				}
				// The outer loop rebuilds the series with the new x, up to 50 times, until x
				// settles within 1e-9.
				if (!(Math.abs(x1 - x) > 1e-9) || iter >= 50)
					break;
				x = x1;
			}
			double v = 2*Math.atan(x1);
			// x is tan(v/2). At v = 0 this gives r = q.
			double r = (1 + e)*q/(1 + Math.cos(v)*e);
			return new OrbitPoint(this, r, v*(180./Math.PI));
		} else
			return new OrbitPoint(this, q, 0.);
	}

	private static double tanHalfAngle(double M) {
		return StringDecoder.normalizeDegrees(M);
	}
	
	/**
	 * Returns the sum of pert1[i]*cos(pert2[i] + pert3[i]*t). pert2 and pert3 must be at least as
	 * long as pert1. For example, {2},{0},{pi} with t = 1 gives -2.
	 */
	static double sumPerturbations(double t, double[] pert1,
			double[] pert2, double[] pert3) {
		double v = 0.;
		for (int i = 0; i < pert1.length; i++) {
			v += pert1[i]*Math.cos(pert2[i] + pert3[i]*t);
		}
		return v;
	}
	
	// Geocentric equatorial position of the Sun at time T.
	public static Vec3 fastSin(double T) {
	    PlanetPositionComputer c = new PlanetPositionComputer();
		Vector32 v =  c.computeAt(T);
		// Adding pi to the longitude and negating the latitude reverses the direction of the
		// vector from computeAt.
		double sl = Math.PI + v.longitude;
		double sb = -v.latitude;
		double r = v.radius;
		// Spherical ecliptic coordinates to rectangular ones.
		double l2 = Math.cos(sb)*r*Math.cos(sl);
		double b2 = Math.cos(sb)*r*Math.sin(sl);
		double r2 = r*Math.sin(sb);
		// 0.917482137087 and 0.397776982902 are the cosine and sine of the 0.4090928 rad obliquity
		// used in computePosition. This rotates ecliptic axes to equatorial ones, with small cross
		// terms added.
		double l3 = l2 + 4.4036e-7*b2 - 1.90919e-7*r2;
		double b3 = -4.79966e-7*l2 + 0.917482137087*b2  - 0.397776982902*r2;
		double r3 = 0.397776982902*b2 + 0.917482137087*r2;
		return new Vec3(l3,b3,r3);
	}

}
