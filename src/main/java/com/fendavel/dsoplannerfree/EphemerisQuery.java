package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Query over catalog types 9 and 10 only. For any other type the path and flag map are null, and
 * toPosition returns null.
 */
public class EphemerisQuery extends AdvancedQuery {
	private static final String SELECT_PREFIX = StringDecoder.decode("*NkNWKs4s}[iDsWV*KiD{::sr0N[NsE", 7);
	private static final String NEAR_CLAUSE_SUFFIX = StringDecoder.decode("VXOHeX]dbXxJXH?cXHE++XI]?EFXfPX]dbXEHx?HXJd+dtcX~Xb]?3XtEJc?3effX<[d]dX'", 46);
	private static final String VAR_ALPHA = StringDecoder.decode("e", 38);
	private static final String VAR_BETA = StringDecoder.decode("/", 57);
	private static final String VAR_GAMMA = StringDecoder.decode("c", 17);
	private static final String VAR_DELTA = StringDecoder.decode("E", 5);
	private static final String VAR_EPSILON = StringDecoder.decode("H", 90);
	private static final String VAR_ZETA = StringDecoder.decode("d,", 76);
	private static final String VAR_ETA = StringDecoder.decode("2(V", 3);
	private static final String VAR_THETA = StringDecoder.decode("'$", 63);
	private static final String VAR_IOTA = StringDecoder.decode("fTa", 78);
	private static final String VAR_KAPPA = StringDecoder.decode("N{K", 53);
	private static final String VAR_LAMBDA = StringDecoder.decode("?-", 8);
	private static final String VAR_MU = StringDecoder.decode("#V ]", 47);
	private static final String VAR_SIZE = StringDecoder.decode(":hjC", 68);
	
	@Override
	public PlanetPosition fromCursor(Cursor cursor) {
		return toPosition(cursor);
	}
	
	/***
	 * Determines the catalog for a given type.
	 * @param objtype - object type (9 or 10)
	 * @return catalog for the type, or null
	 */
	private static String catalogPath(int objtype) {
		String catpath = null;
		
		switch (objtype) {
		case 9:
			catpath = CatalogSource.importFile;
			break;
		case 10:
			catpath = PlanetPositionLoader.DATA_FILE_PATH;
			break;
		default:
		}
		return catpath;
	}
	
	/***
	 * Determines the flag map for the chosen catalog.
	 * @param objtype - object type (9 or 10)
	 * @return flag map for chosen catalog, or null
	 */
	private static DefaultOptions catalogFlags(int objtype) {
		DefaultOptions catmap = null;
		
		switch (objtype) {
		case 9:
			catmap = CatalogSource.priorityMap;
			break;
		case 10:
			catmap = PlanetPositionLoader.flagMap;
			break;
		default:
		}
		
		return catmap;
	}

	
	public EphemerisQuery(Context context, int catalog) {
		// Catalog path and flag map both follow the same type switch, so they always come from the
		// same catalog.
		super(context, catalogPath(catalog), catalog, catalogFlags(catalog));
	}
	
	/***
	 * Factory method to create a position object from
	 * underlying catalog representation.
	 * @param cursor represents row of data in original catalog.
	 * @return position object, or null for an unknown catalog type.
	 */
	public PlanetPosition toPosition(Cursor cursor) {
		ExtendedObjectRecord superobj = (ExtendedObjectRecord) super.fromCursor(cursor);
		PlanetPosition pos = null;
		// The loops below call methods on the result without a null check, so only types 9 and 10
		// can be queried.
		switch (catalogType) {
		case 9:
			pos = new CatalogSource(superobj.getNumber(), superobj.name, superobj.getSubtitle(), superobj.getNotes(), superobj.getExtras());
			break;
		case 10:
			pos = new PlanetPositionLoader(superobj.getNumber(), superobj.name, superobj.getSubtitle(), superobj.getNotes(), superobj.getExtras());
			break;
		default:
		}
		return pos;
	}
	
	/*****
	 * Queries all objects in the current catalog.
	 * @return list containing objects that are visible in the current sky.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public List getAll() {
		List<PlanetPosition> results = new ArrayList<PlanetPosition>();
		// If the catalog selection is "filtered out",
		// short circuit.
		if (!AppSettings.isCatalogSelectionFiltered()) return results;
		// Extract the user's filter query.
		String selection = CatalogQuery.buildFullFilterQuery(context, true, false, false);
		// No duplicates search requires special near clause.
		boolean nearClause = !(!AppSettings.isDuplicatesSearch() || !deepSky);
		
		Cursor cursor = null;
		try {
			// nearClause is true only when duplicates search is on and deepSky is set.
			if (!nearClause) {
				cursor = database.query(TABLE_NAME, null, selection, null, null, null, null);
			} else {
				// Combine several filters.
				selection = SELECT_PREFIX + selection + NEAR_CLAUSE_SUFFIX + selection + ") and ref is null;";
				// The raw statement holds the user selection twice, once after the prefix and once
				// inside the near clause, and keeps only rows whose ref is null.
				cursor = database.rawQuery(selection, null);
			}
		} catch (SQLiteException sqle) {
			// A failing query gives an empty list, not an exception.
			return results;
		}
		// Get the user filter settings.
		int filterMode = AppSettings.getFilterType();
		double limitMag = AppSettings.getFilterMaxMagnitude();
		AppSettings.getFilterType();

		double limitValue = AppSettings.getFilterMaxValue();
		int obsLimit = AppSettings.getSiteValue();
		boolean planetsType = (catalogType == 9);
		// Get the current sky time, not actual system time.
		Calendar calendar = Calendar.getInstance();
		// Sky time comes from preferences. A missing key gives 0 millis, the epoch.
		long millis = AppSettings.getPrefs(context).getLong(AppConstants.KEY_TIME_MILLIS, 0);
		calendar.setTimeInMillis(millis);
		// The loop below stops early when the search is cancelled, and the partial list is
		// returned.
		SavedValues sdvals = new SavedValues();
		// Process all records from underlying database.
		while (cursor.moveToNext() && !QueryListActivity.isCancelled()) {
			// Create a position from the current record values.
			PlanetPosition position = toPosition(cursor);
			// The sky time is set before coordinates and magnitude are read below.
			position.onTimeChanged(calendar);
			// Filter visible objects.
			double ra = position.getRightAscension();
			double dec = position.getDeclination();
			double mag = position.getMagnitude();
			if (!StringDecoder.isVisible(ra, dec, sdvals)) continue;
				
			boolean passed = true;
			switch (filterMode) {
				case 0:
					// Limit computed from the observer settings.
					int sizetype = 0;
					// Size type is 14 for the planet catalog and 11 otherwise, the same values
					// used in loadVariables and findNearby.
					if (planetsType) sizetype = 14;
					else sizetype = 11;
					passed = StringDecoder.matchesFilter(Double.NaN, Double.NaN, mag, limitValue, obsLimit, sizetype);
					break;
				case 1:
					// Plain magnitude limit.
					passed = (mag <= limitMag);
					break;
				default:
					// Any other mode accepts the object.
			}

			if (passed) {
				// It passed!
				if (matchesFilter(position)) results.add(position);
				// The size check runs after adding, so up to 15001 results are returned.
				if (results.size() > 15000) {
					break;
				}
			}
		}
	
		cursor.close();
		
		return results;
	}

	/********
	 * Search using expression.
	 * @param varExpression expression that will be tested against
	 * canonical field names
	 * @param canonicalExpression expression that will be tested against
	 * computed (synthetic) variables such as azimuth
	 * @param startTime start of the time range, in hours
	 * @param endTime end of the time range, in hours
	 * @param calendar the target date to search.
	 * @return List of objects matching criteria.
	 */
	public List searchByExpression(String varExpression, String canonicalExpression, double startTime, double endTime, Calendar calendar) {
		List<PlanetPosition> results = new ArrayList<PlanetPosition>();
		// If the catalog selection is "filtered out",
		// short circuit.
		if (!AppSettings.isCatalogSelectionFiltered()) return results;

		// Compile the first expression.
		RecordFilter varCompiler = new RecordFilter();
		varCompiler.setInput(varExpression);
		try {
			// Every known variable gets a value (zero, size type 14) before compiling. Any failure
			// here returns an empty list.
			resetVariables(varCompiler);
			varCompiler.compile();
		} catch (Exception e) {
			// First part must always compile!
			return results;
		}
			
		RecordFilter computedCompiler = new RecordFilter();
		boolean twoPart = true;
		computedCompiler.initVariables();
		try {
			computedCompiler.setInput(canonicalExpression);
			computedCompiler.compile();
		} catch (Exception e) {
			// Any exception from the second expression only turns off the second-stage test.
			// Objects then pass on the first expression alone.
			twoPart = false; // Not an error.
		}
		
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
		} catch (SQLiteException sqle) {
			return results;
		}
		
		// Azimuth and surface brightness names are matched in upper case. Only these two trigger
		// extra work in evaluateFor.
		Set<String> terms = computedCompiler.getInstructions();
		boolean hop = terms.contains(AppConstants.KEY_AZIMUTH.toUpperCase());
		boolean hio = terms.contains(AppConstants.KEY_SURFACE_BRIGHTNESS.toUpperCase());
		Calendar.getInstance();
		double sundh = AppSettings.getLatitude();
		int cnt = 0;
		while (cursor.moveToNext() && !QueryListActivity.isCancelled()) {
			PlanetPosition position = toPosition(cursor);
			// Uses the caller's calendar, not the stored sky time.
			position.onTimeChanged(calendar);
			
			// Filter visible objects.
			loadVariables(varCompiler, position);
			if (!varCompiler.hasResult()) continue;
			
			// Does object pass conditional compiler?
			boolean accept = true;
			if (twoPart) accept = evaluateFor(computedCompiler, position, hop, hio, startTime, endTime, sundh);
			if (!accept) continue;
			
			// Condition met for both compilers.
			cnt++;
			// The count includes objects that matchesFilter later drops. The 15001st match returns
			// at once without being added.
			if (cnt > 15000) {
				cursor.close();
				return results;
			}
			
			if (matchesFilter(position)) results.add(position);
		}
	
		cursor.close();
		return results;
	}
	
	/********
	 * Preload canonical values for an object.
	 * @param compiler expression compiler
	 * @param pos object position.
	 */
	@SuppressWarnings("unchecked")
	private void loadVariables(RecordFilter compiler, PlanetPosition pos) {
		Set<String> groups = options.getGroupAKeys();
		KeyValueStore extras = pos.getExtras();
		for (String g : groups) {
			// Only groups present in extras are set. Absent ones keep the value from the previous
			// object, or zero from resetVariables.
			Double dv = extras.getDouble(g);
			if (dv != null) {
				compiler.setVariable(g, dv);
			}
		}
		
		int sizetype = 0;
		if (catalogType == 9) sizetype = 14;
		else sizetype = 11;
		
		// Type 9 gives size type 14, every other type 11. resetVariables starts it at 14.
		compiler.setVariable(VAR_SIZE, sizetype);
		
		// Clear synthetic and commonly-referenced variables.
		compiler.setVariable(VAR_EPSILON, 0);
		compiler.setVariable(VAR_DELTA, 0);
		compiler.setVariable(VAR_MU, 0);
		
		compiler.setVariable(VAR_LAMBDA, pos.getRightAscension()); // Overrides extras
		compiler.setVariable(VAR_KAPPA, pos.getDeclination()); // Overrides extras
		compiler.setVariable(VAR_IOTA, pos.getMagnitude());
		compiler.setVariable(VAR_THETA, pos.getPositionAngle());
		compiler.setVariable(VAR_GAMMA, 0);
		compiler.setVariable(VAR_BETA, 0);
		compiler.setVariable(VAR_ALPHA, 0); // Clear.
		
		compiler.setVariable(VAR_ETA, pos.getMajorArcmin());
		compiler.setVariable(VAR_ZETA, pos.getMinorArcmin());
	}
	
	/*****
	 * Clears variables in expression compiler.
	 * @param compiler -- expression compiler
	 */
	private void resetVariables(RecordFilter compiler) {
		// Clear all common expression variables.
		Set<String> groups = options.getGroupAKeys();
		// Group names are zeroed first. The named variables below are set after them, so they win
		// on any shared name.
		for (String g : groups) {
			compiler.setVariable(g, 0);
		}
		
		compiler.setVariable(VAR_SIZE, 14);
		compiler.setVariable(VAR_EPSILON, 0);
		compiler.setVariable(VAR_DELTA, 0);
		compiler.setVariable(VAR_MU, 0);
		
		compiler.setVariable(VAR_LAMBDA, 0);
		compiler.setVariable(VAR_KAPPA, 0);
		compiler.setVariable(VAR_IOTA, 0);
		compiler.setVariable(VAR_THETA, 0);
		compiler.setVariable(VAR_GAMMA, 0);
		compiler.setVariable(VAR_BETA, 0);
		compiler.setVariable(VAR_ALPHA, 0);
		
		compiler.setVariable(VAR_ETA, 0);
		compiler.setVariable(VAR_ZETA, 0);
	}

	/*******
	 * Computes azimuth and magnitude values, then
	 * determines whether expression compiler evaluates to true at
	 * some point of the time range.
	 * 
	 * @param compiledExpression
	 * @param pos
	 * @param hasAlphas
	 * @param hasBetas
	 * @param startTime
	 * @param endTime
	 * @param sundh
	 * @return true if the object passes the test during the time range.
	 */
	private boolean evaluateFor(RecordFilter compiledExpression, PlanetPosition pos, boolean hasAlphas, boolean hasBetas,
			double startTime, double endTime, double sundh)
	{
		boolean passed = false;
		
		try {
			// Surface brightness is only computed for type 10. For other types the compiler keeps
			// its previous value.
			if (hasBetas && (catalogType == 10)) {
				double sbrMag = StringDecoder.computeMagnitude(0, 0, pos.getMagnitude(), 11);
				compiledExpression.updateVariable(AppConstants.KEY_SURFACE_BRIGHTNESS, sbrMag);
			}
			
			// Simple case, computing azimuth not required.
			if (!hasAlphas) {
				passed = compiledExpression.hasResult();
				return passed;
			}
			// Azimuth-conditioned case, iterate over the time range and check each
			// azimuth.
			double twilightStart = startTime;
			double twilightEnd = endTime;
			
			// A range crossing midnight is unwrapped: start 22, end 2 makes end 26, giving samples
			// at 22.0, 22.5 … 25.5 (eight in all).
			if (twilightEnd < twilightStart) twilightEnd+= 24;
			
			// do-while samples at least once, even when start equals end, and stops at the first
			// passing sample.
			double semiday = twilightStart;
			double ra = pos.getRightAscension();
			double dec = pos.getDeclination();
			// Step through the range in half-hour increments.
			do {
				// Compute azimuth.
				double azimuth = StringDecoder.computeAzimuth(semiday, sundh, ra, dec);
				
				// Store in compiler.
				compiledExpression.updateVariable(AppConstants.KEY_AZIMUTH, azimuth);
				
				// Evaluate compiler
				passed = compiledExpression.hasResult();
				
				semiday+=0.5;
			} while ((semiday < twilightEnd) && !passed);
		} catch (Exception e) {
			// Any exception during evaluation counts as not passing.
			passed = false;
		}

		return passed;
	}

	@Override
	public List findNearby(CelestialPoint poi, double bound, double magLimit) {
		List<PlanetPosition> results = new ArrayList<PlanetPosition>();
		if (!AppSettings.isCatalogSelectionFiltered()) return results;
		int obsLimit = AppSettings.getSiteValue();
		boolean planetsType = (catalogType == 9);
		// The planet catalog with a positive magnitude limit always yields an empty list.
		if (planetsType && (magLimit > 0)) return results;
		
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
		} catch (SQLiteException sqle) {
			return results;
		}
		// bound is a diameter in arcminutes. For example, bound 60 gives radius 30', i.e. 0.5°,
		// about 0.00873 rad.
		double radius = bound / 2;
		double niceRa = poi.getRightAscension();
		double niceDec = poi.getDeclination();
		// Uses a calendar for the configured time zone, unlike getAll, which uses the stored sky
		// time.
		Calendar foo = StringDecoder.getCalendar(TimeZone.getDefault());
		
		// This loop does not check for cancelling, so it reads every row.
		while (cursor.moveToNext()) {
			PlanetPosition position = toPosition(cursor);
			position.onTimeChanged(foo);
			// Spherical law of cosines: cos(sep) = sin d1·sin d2 + cos d1·cos d2·cos Δra, whatever
			// the variable names say.
			double tightRad = (radius/60) * Math.PI/180;
			double cosRad = Math.cos(tightRad);
			double decRad = position.getDeclination() * Math.PI/180;
			double cosDec1 = Math.sin(decRad);
			double d2 = niceDec * Math.PI/180.0;
			double cosDec2 = Math.sin(d2);
			double delta = cosDec1*cosDec2;
			double sinDec1 = Math.cos(decRad);
			double cosd2 = Math.cos(d2);
			double sinDec2 = sinDec1*cosd2;
			double raRad = position.getRightAscension() - niceRa;
			// RA is in hours, so ×π/12: Δra of 1 h is 15°, π/12 rad.
			raRad = raRad * Math.PI/12.0;
			double cosRa = Math.cos(raRad);
			double gamma = sinDec2 * cosRa;
			// Objects are kept only while cos(sep) exceeds cos(radius). The negated test also
			// drops NaN results.
			double cosAlpha = delta + gamma;
			
			// Ignore values outside angular bound.
			if (!(cosRad < cosAlpha)) continue;
			// Planets skip the magnitude check.
			if (planetsType) {
				results.add(position);
				continue;
			}
			
			// Filter at magnitude.
			boolean passed = StringDecoder.matchesFilter(position.getMajorArcmin(), position.getMinorArcmin(),
					position.getMagnitude(), magLimit, obsLimit, planetsType ? 14 : 11);
			if (passed) results.add(position);
		}
		cursor.close();
		
		for (SkyObject pp : results) {
		}
		
		return results;
	}

}
