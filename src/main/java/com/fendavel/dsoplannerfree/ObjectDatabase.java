/*
 * Stores and searches sky-catalog objects in an SQLite table through an Android SQLiteDatabase,
 * implementing ObjectDao. update(ErrorLog) must run first, because it is the only place that sets
 * the database field every other method uses. Rows come back through fromCursor, which maps fixed
 * column positions into a CatalogObject, while insert and update(CatalogObject) write the same
 * fields back, storing NaN as NULL. The search methods build WHERE text by string concatenation,
 * scan the cursor and apply settings-driven tests such as a sky radius, visibility or a
 * RecordFilter; most scans stop at 15001 results or when QueryListActivity reports cancellation.
 * commit, rebuildIndex and open begin, mark successful and end a transaction, and must be called
 * in that order.
 */
package com.fendavel.dsoplannerfree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ObjectDatabase
implements ObjectDao {
	/**
	 * Column, table, operator and message texts, each assigned once in the static block below; the
	 * queries concatenate them straight into SQL, so each value must fit the position where it is
	 * inserted.
	 */
	static final String COLUMN_TYPE;
	static final String COLUMN_CATALOG;
	static final String COLUMN_NAME_PREFIX;
	static final String COLUMN_EXTRA_VALUE;
	static final String COLUMN_EXTRA_A;
	static final String COLUMN_EXTRA_B;
	protected static final String COLUMN_ID_ALT;
	protected static final String COLUMN_NAME;
	protected static final String COLUMN_OTHER_NAME;
	private static final String openErrorMessage;
	private static final String displayName;
	protected static final String TABLE_NAME;
	private static final String orderSuffix;
	private static final String insertErrorMessage;
	private static final String nearbySelectClause;
	private static final String rawSelectPrefix;
	private static final String rawSelectSuffix;
	public static final String orSeparator;
	public static final String likeOperator;
	static final String COLUMN_SEP;
	private static final String COLUMN_LATITUDE;
	private static final String COLUMN_LONGITUDE;
	static final String TABLE_END;
	/**
	 * Kept for the import-in-progress check in update(ErrorLog).
	 */
	private String databasePath;
	protected Context context;
	/**
	 * Null until update(ErrorLog) succeeds; every query, insert and transaction call dereferences
	 * it.
	 */
	protected SQLiteDatabase database;
	protected NotesDbHelper dbHelper;
	/**
	 * Catalog code fixed at construction; it is passed to each CatalogObject and selects the
	 * search patterns in findByCatalog and searchByName.
	 */
	protected int catalogType;
	int schemaVersion;
	/**
	 * True for deep-sky catalogs other than type 64; it enables reading column 13 in fromCursor
	 * and the duplicate-search raw SQL.
	 */
	boolean deepSky;

	static {
		// Runs once at class load, before any constructor, so every method can rely on these
		// values.
		COLUMN_TYPE = StringDecoder.decode("6[mDyb%r{Cy$ByCP$^b^y", 3);
		COLUMN_CATALOG = StringDecoder.decode("V[x)[8V", 43);
		COLUMN_NAME_PREFIX = StringDecoder.decode("Ki,A565m{K", 23);
		COLUMN_EXTRA_VALUE = StringDecoder.decode("b)D/E$Gb", 77);
		COLUMN_EXTRA_A = StringDecoder.decode("6!i;m#mb6Fb!.~bV60mV6~5;A!i9bm.mi;g6", 55);
		COLUMN_EXTRA_B = StringDecoder.decode("P0Xq}XI}qhfXI", 56);
		COLUMN_LONGITUDE = StringDecoder.decode("%5G~%k", 8);
		COLUMN_LATITUDE = StringDecoder.decode("?fU0?", 26);
		TABLE_END = StringDecoder.decode("v5", 27);
		COLUMN_NAME = StringDecoder.decode("GY;^/", 84);
		COLUMN_OTHER_NAME = StringDecoder.decode(".Ush/", 54);
		COLUMN_ID_ALT = StringDecoder.decode("%#U^3%g", 84);
		displayName = StringDecoder.decode("VH<|+ygX|X1X<L", 50);
		openErrorMessage = StringDecoder.decode("BVVAV[AkO2F21[a4@4g4GO", 25);
		TABLE_NAME = StringDecoder.decode("? dou^/@@", 56);
		orderSuffix = StringDecoder.decode("4?/*", 21);
		insertErrorMessage = StringDecoder.decode("SjjajtFiiyI?tFIta_Ux0G", 16);
		nearbySelectClause = StringDecoder.decode("Zf/h.fP9cfr}fhw,fhLBBf@PwL)ftjfP9cfLhrwhf}9B9_,fmfcPwlf_L},wl.ttfOg9P9f*", 31);
		rawSelectPrefix = StringDecoder.decode("Kx x0Gt+t,jaqt0DKGaqi__t/#xjxt3", 16);
		rawSelectSuffix = StringDecoder.decode("(0T?P0-ye02C0?RccK", 78);
		orSeparator = StringDecoder.decode("8n=8", 90);
		likeOperator = StringDecoder.decode("hX1.qh", 71);
		COLUMN_SEP = StringDecoder.decode(";!/k!jT", 37);
	}

	/**
	 * The helper is created before the path check, so AppConstants.IN_MEMORY_PATH still builds a
	 * NotesDbHelper and then throws UnsupportedOperationException.
	 */
	public ObjectDatabase(Context context, String databasePath, int catalogType) {
		this.schemaVersion = 3;
		this.deepSky = false;
		this.dbHelper = new NotesDbHelper(this, context, databasePath);
		this.context = context;
		this.catalogType = catalogType;
		this.databasePath = databasePath;
		if (AppConstants.IN_MEMORY_PATH.equals(databasePath)) {
			throw new UnsupportedOperationException();
		}
		// For example, catalogType 64 gives false even when CatalogQuery.isDeepSky(64) is true.
		this.deepSky = CatalogQuery.isDeepSky(catalogType) && catalogType != 64 ? true : false;
	}

	@Override
	public String toString() {
		return displayName;
	}

	/**
	 * Opens the database for reading and stores it. While DatabaseImportService reports an import
	 * on this path, it logs code 5 and leaves the field unchanged. An open failure logs code 4
	 * instead of throwing.
	 */
	@Override
	public void update(ErrorLog errorLog) {
		if (DatabaseImportService.isImporting(this.databasePath)) {
			errorLog.addError(new StoreError(5, AppState.busyMessage));
			return;
		}
		try {
			this.database = this.dbHelper.getReadableDatabase();
		}
		catch (Exception ignored) {
			errorLog.addError(new StoreError(4, openErrorMessage));
		}
	}

	/**
	 * Any exception from the helper is swallowed, so no error escapes even if the database was
	 * never opened.
	 */
	@Override
	public void close() {
		try {
			this.dbHelper.close();
		}
		catch (Exception ignored) {
		}
	}

	/**
	 * Reads one row by fixed column position, so every query feeding it must return the table's
	 * columns in table order. Column 0 is the id, and columns 2 and 1 are the first two values
	 * passed to the constructor. Columns 3, 5, 4 and 8 are optional numbers that become NaN when
	 * NULL or unreadable. Columns 6 and 7 are ints, and columns 9 to 12 are strings that become
	 * empty when NULL.
	 */
	@Override
	public SkyObject fromCursor(Cursor cursor) {
		int n = cursor.getInt(0);
		// getFloat narrows the stored value to float precision before it is widened to double.
		double d = cursor.getFloat(2);
		double d2 = cursor.getFloat(1);
		double d3 = Double.NaN;
		try {
			// The getString null test detects SQL NULL, so a NULL column stays NaN instead of
			// going through getFloat.
			if (cursor.getString(3) != null) {
				d3 = cursor.getFloat(3);
			}
		}
		catch (Exception ignored) {}
		double d5 = Double.NaN;
		try {
			if (cursor.getString(5) != null) {
				d5 = cursor.getFloat(5);
			}
		}
		catch (Exception ignored) {}
		double d7 = Double.NaN;
		try {
			if (cursor.getString(4) != null) {
				d7 = cursor.getFloat(4);
			}
		}
		catch (Exception ignored) {}
		int n2 = cursor.getInt(6);
		int n3 = cursor.getInt(7);
		double d9 = Double.NaN;
		try {
			if (cursor.getString(8) != null) {
				d9 = cursor.getFloat(8);
			}
		}
		catch (Exception ignored) {}
		String string = cursor.getString(9);
		if (string == null) {
			string = "";
		}
		String string2 = cursor.getString(10);
		if (string2 == null) {
			string2 = "";
		}
		String string3 = cursor.getString(11);
		if (string3 == null) {
			string3 = "";
		}
		String string4 = cursor.getString(12);
		if (string4 == null) {
			string4 = "";
		}
		SkyObject skyObject = new CatalogObject(this.catalogType, n, d, d2, n2, n3, string, d3, d5, d7, d9, string2, string3, string4);
		// Only deep-sky catalogs read column 13; a failed read or a 0 leaves the reference as the
		// constructor set it.
		if (this.deepSky) {
			int reference = 0;
			try {
				reference = cursor.getInt(13);
			}
			catch (Exception ignored) {}
			if (reference != 0) {
				skyObject.reference = reference;
			}
		}
		return skyObject;
	}

	/**
	 * Writes the object's fields as a new row and returns the row id from insertOrThrow. NaN
	 * sizes, magnitude and position angle become SQL NULL, which fromCursor reads back as NaN.
	 * Both an exception and a -1 result log code 4 and return -1.
	 */
	@Override
	public long insert(SkyObject skyObject, ErrorLog errorLog) {
		long l;
		// Anything other than a CatalogObject returns -1 without logging an error.
		if (skyObject instanceof CatalogObject) {
			CatalogObject entry = (CatalogObject)skyObject;
			ContentValues contentValues = new ContentValues();
			contentValues.put(AppConstants.COLUMN_RA, skyObject.getRightAscension());
			contentValues.put(AppConstants.COLUMN_DEC, skyObject.getDeclination());
			double d = skyObject.getMajorArcmin();
			if (Double.isNaN(d)) {
				contentValues.putNull(AppConstants.COLUMN_MAJOR);
			} else {
				contentValues.put(AppConstants.COLUMN_MAJOR, d);
			}
			double d2 = skyObject.getMinorArcmin();
			if (Double.isNaN(d2)) {
				contentValues.putNull(AppConstants.COLUMN_MINOR);
			} else {
				contentValues.put(AppConstants.COLUMN_MINOR, d2);
			}
			double d3 = skyObject.getMagnitude();
			if (Double.isNaN(d3)) {
				contentValues.putNull(AppConstants.COLUMN_MAGNITUDE);
			} else {
				contentValues.put(AppConstants.COLUMN_MAGNITUDE, d3);
			}
			contentValues.put(AppConstants.COLUMN_CONSTELLATION, skyObject.getConstellationIndex());
			contentValues.put(AppConstants.COLUMN_TYPE, skyObject.getType());
			double d4 = entry.positionAngle;
			if (Double.isNaN(d4)) {
				contentValues.putNull(AppConstants.COLUMN_EXTRA_VALUE);
			} else {
				contentValues.put(AppConstants.COLUMN_EXTRA_VALUE, d4);
			}
			contentValues.put(COLUMN_ID_ALT, entry.name);
			contentValues.put(COLUMN_NAME, entry.getSubtitle());
			contentValues.put(COLUMN_OTHER_NAME, entry.getDetail());
			contentValues.put(AppConstants.COLUMN_NOTES, entry.notes);
			boolean failed = false;
			l = -1L;
			try {
				l = this.database.insertOrThrow(TABLE_NAME, null, contentValues);
			}
			catch (Exception ignored) {
				failed = true;
			}
			if (l == -1L || failed) {
				errorLog.addError(new StoreError(4, insertErrorMessage));
			}
		} else {
			l = -1L;
		}
		return l;
	}

	@Override
	public void deleteById(int n) {
		// The id is an int, so the concatenated clause is always a plain numeric comparison.
		this.database.delete(TABLE_NAME, "_id=" + n, null);
	}

	@Override
	public void clearAll() {
		// A null where-clause removes every row in the table.
		this.database.delete(TABLE_NAME, null, null);
	}

	@Override
	public SkyObject getById(int n) {
		Cursor cursor;
		SkyObject skyObject = null;
		try {
			cursor = this.database.query(TABLE_NAME, null, "_id=" + n, null, null, null, null);
		}
		catch (SQLiteException sQLiteException) {
			return skyObject;
		}
		SkyObject result = skyObject;
		if (cursor.moveToNext()) {
			result = this.fromCursor(cursor);
		}
		cursor.close();
		return result;
	}

	@Override
	public Cursor queryAll() {
		Cursor cursor = null;
		try {
			cursor = this.database.query(TABLE_NAME, null, null, null, null, null, "_id" + orderSuffix);
		}
		catch (SQLiteException sQLiteException) {
			return cursor;
		}
		if (!AppSettings.isCatalogSelectionFiltered()) {
			cursor.close();
			cursor = null;
		}
		return cursor;
	}

	/**
	 * Final test after fromCursor in rawQueryList, getAll and findNearbyByType; findByType,
	 * findByCatalog, searchByName, findByTag and findNearby add objects without it.
	 */
	protected boolean matchesFilter(SkyObject skyObject) {
		// When StringDecoder.showAllObjects() is true, every object passes. Otherwise only a
		// SkyObjectSymbol that is in view passes.
		if (!StringDecoder.showAllObjects()) {
			if (skyObject instanceof SkyObjectSymbol) {
				return ((SkyObjectSymbol)skyObject).isInView();
			}
			return false;
		}
		return true;
	}

	/**
	 * Runs caller-supplied SQL, which must return columns in the order fromCursor expects; any
	 * failure to start the query yields an empty list.
	 */
	public List rawQueryList(String sql) {
		ArrayList arrayList = new ArrayList();
		Cursor cursor;
		try {
			cursor = this.database.rawQuery(sql, null);
		}
		catch (Exception exception) {
			return arrayList;
		}
		while (cursor.moveToNext()) {
			SkyObject skyObject = this.fromCursor(cursor);
			if (this.matchesFilter(skyObject)) {
				arrayList.add(skyObject);
			}
			// The size test follows the add, so the list can hold 15001 objects: at 15000 the size
			// is not yet above the limit, and one more row is added before the break.
			if (arrayList.size() > 15000) {
				break;
			}
		}
		cursor.close();
		return arrayList;
	}

	@Override
	public List getAll() {
		ArrayList arrayList = new ArrayList();
		if (!AppSettings.isCatalogSelectionFiltered()) {
			return arrayList;
		}
		// Catalog types 71 and 31 pass true as the last argument to buildFullFilterQuery.
		boolean allSky = this.catalogType == 71 || this.catalogType == 31;
		String selection = CatalogQuery.buildFullFilterQuery(this.context, false, false, allSky);
		// Duplicate search places the selection twice in one raw statement, between
		// rawSelectPrefix, nearbySelectClause and rawSelectSuffix, so it must be valid SQL in both
		// places.
		boolean duplicates = AppSettings.isDuplicatesSearch() && this.deepSky;
		Cursor cursor;
		try {
			if (!duplicates) {
				cursor = this.database.query(TABLE_NAME, null, selection, null, null, null, null);
			} else {
				String sql = rawSelectPrefix + selection + nearbySelectClause + selection + rawSelectSuffix;
				cursor = this.database.rawQuery(sql, null);
			}
		}
		catch (SQLiteException sQLiteException) {
			return arrayList;
		}
		int n4 = AppSettings.getFilterType();
		boolean limitRadius = AppSettings.registerActionReceiver();
		CelestialPoint center = AppSettings.getCurrentPoint();
		double d = AppSettings.getMaxMagnitude();
		// A radius of 0 turns the radius test off instead of excluding every row.
		if (d == 0.0) {
			limitRadius = false;
		}
		double d2;
		double d4;
		// Without a current point there is no center, so the radius test is dropped.
		if (center == null) {
			d4 = 0.0;
			d2 = 0.0;
			limitRadius = false;
		} else {
			d2 = center.getRightAscension();
			d4 = center.getDeclination();
		}
		AppSettings.loadSiteValue();
		int n = 0;
		double d3 = AppSettings.getFilterMaxValue();
		int n3 = AppSettings.getSiteValue();
		// One SavedValues instance is passed to isVisible for every row of the scan.
		SavedValues region = new SavedValues();
		// The scan also stops as soon as QueryListActivity.isCancelled() returns true.
		// Objects gathered so far are still returned.
		while (cursor.moveToNext() && !QueryListActivity.isCancelled()) {
			if (n++ % 100 == 0) {
				// empty if block
			}
			// Column 2 is used as right ascension in hours and column 1 as declination in degrees,
			// matching the conversions in the radius test.
			double ra = cursor.getFloat(2);
			double d6 = cursor.getFloat(1);
			double d5 = Double.NaN;
			try {
				if (cursor.getString(3) != null) {
					d5 = cursor.getFloat(3);
				}
			}
			catch (Exception exception) {}
			double d7 = Double.NaN;
			try {
				if (cursor.getString(5) != null) {
					d7 = cursor.getFloat(5);
				}
			}
			catch (Exception exception) {}
			double d8 = Double.NaN;
			try {
				if (cursor.getString(4) != null) {
					d8 = cursor.getFloat(4);
				}
			}
			catch (Exception exception) {}
			int n5 = cursor.getInt(7);
			// skip objects farther from the center than the radius (given in arc minutes)
			if (limitRadius && Math.cos(d / 60.0 * Math.PI / 180.0) >= Math.sin(d6 * Math.PI / 180.0) * Math.sin(d4 * Math.PI / 180.0) + Math.cos(d6 * Math.PI / 180.0) * Math.cos(d4 * Math.PI / 180.0) * Math.cos((ra - d2) * Math.PI / 12.0)) continue;
			if (!StringDecoder.isVisible(ra, d6, region)) continue;
			boolean bl;
			// Filter type 0 tests the optional values from columns 3, 5 and 4 (NaN when NULL)
			// against the filter maximum, the site value and the column 7 value; every other
			// filter type lets the row through.
			switch (n4) {
				case 0: {
					bl = StringDecoder.matchesFilter(d5, d7, d8, d3, n3, n5);
					break;
				}
				default: {
					bl = true;
					break;
				}
			}
			if (!bl) continue;
			SkyObject skyObject = this.fromCursor(cursor);
			if (this.matchesFilter(skyObject)) {
				arrayList.add(skyObject);
			}
			// Same 15001-object cap as rawQueryList.
			if (arrayList.size() > 15000) {
				break;
			}
		}
		cursor.close();
		return arrayList;
	}

	@Override
	public List findByType(String selection) {
		ArrayList arrayList = new ArrayList();
		Cursor cursor;
		try {
			cursor = this.database.query(TABLE_NAME, null, selection, null, null, null, "_id" + orderSuffix);
		}
		catch (SQLiteException ignored) {
			return arrayList;
		}
		while (cursor.moveToNext()) {
			arrayList.add(this.fromCursor(cursor));
			if (arrayList.size() > 15000) {
				break;
			}
		}
		cursor.close();
		return arrayList;
	}

	@Override
	public List findByCatalog(String string) {
		String object;
		Cursor cursor;
		ArrayList arrayList = new ArrayList();
		String string3 = string.replace("'", "''");
		if (CatalogQuery.isPlanetary(this.catalogType)) {
			switch (this.catalogType) {
				case 30: 
				case 60: 
				case 61: {
					// Types 30, 60 and 61 search the second name column only when the text has 4
					// or more characters, and then as a substring, while the first column stays a
					// whole-value match.
					object = string3.length() >= 4 ? COLUMN_NAME + likeOperator + "'" + string3 + "' or " + COLUMN_OTHER_NAME + likeOperator + "'%" + string3 + "%'" : COLUMN_NAME + likeOperator + "'" + string3 + "'";
					break;
				}
				case 9: 
				case 10: {
					object = string3.length() >= 4 ? COLUMN_NAME + likeOperator + "'%" + string3 + "%' or " + COLUMN_OTHER_NAME + likeOperator + "'%" + string3 + "%'" : COLUMN_NAME + likeOperator + "'" + string3 + "' or " + COLUMN_OTHER_NAME + likeOperator + "'" + string3 + "'";
					break;
				}
				case 71: {
					// Type 71 and the default case compare with = against upper-cased text;
					// Locale.US keeps the case mapping independent of the device language.
					object = COLUMN_NAME + "='" + string3.toUpperCase(Locale.US) + "' or " + COLUMN_OTHER_NAME + "='" + string3.toUpperCase(Locale.US) + "'";
					break;
				}
				case 66: 
				case 67: {
					object = COLUMN_NAME + likeOperator + "'" + string3 + "' or " + COLUMN_OTHER_NAME + likeOperator + "'" + string3 + "'";
					break;
				}
				default: {
					object = COLUMN_NAME + "='" + string3.toUpperCase(Locale.US) + "'";
				}
			}
		} else {
			object = string3.length() >= 4 ? COLUMN_NAME + likeOperator + "'%" + string3 + "%' or " + COLUMN_OTHER_NAME + likeOperator + "'%" + string3 + "%'" : COLUMN_NAME + likeOperator + "'" + string3 + "'" + orSeparator + COLUMN_OTHER_NAME + likeOperator + "'" + string3 + "'";
		}
		try {
			// Results are ordered by the name column followed by orderSuffix.
			cursor = this.database.query(TABLE_NAME, null, object, null, null, null, COLUMN_NAME + orderSuffix);
		}
		catch (SQLiteException ignored) {
			return arrayList;
		}
		while (cursor.moveToNext()) {
			arrayList.add(this.fromCursor(cursor));
			if (arrayList.size() > 15000) {
				break;
			}
		}
		cursor.close();
		return arrayList;
	}

	@Override
	public List searchByName(String string) {
		String object;
		Cursor cursor;
		ArrayList arrayList = new ArrayList();
		String string2 = string.replace("'", "''");
		if (CatalogQuery.isPlanetary(this.catalogType)) {
			switch (this.catalogType) {
				case 30: 
				case 60: 
				case 61: {
					object = COLUMN_NAME + likeOperator + "'" + string2 + "'";
					break;
				}
				case 9: 
				case 10: {
					object = COLUMN_NAME + likeOperator + "'" + string2 + "' or " + COLUMN_OTHER_NAME + likeOperator + "'" + string2 + "'";
					break;
				}
				case 71: {
					object = COLUMN_NAME + "='" + string2.toUpperCase(Locale.US) + "' or " + COLUMN_OTHER_NAME + "='" + string2.toUpperCase(Locale.US) + "'";
					break;
				}
				case 66: 
				case 67: {
					object = COLUMN_NAME + likeOperator + "'" + string2 + "' or " + COLUMN_OTHER_NAME + likeOperator + "'" + string2 + "'";
					break;
				}
				default: {
					object = COLUMN_NAME + "='" + string2.toUpperCase(Locale.US) + "'";
				}
			}
		} else {
			object = COLUMN_NAME + likeOperator + "'" + string2 + "'" + orSeparator + COLUMN_OTHER_NAME + likeOperator + "'" + string2 + "'";
		}
		try {
			cursor = this.database.query(TABLE_NAME, null, object, null, null, null, COLUMN_NAME + orderSuffix);
		}
		catch (SQLiteException ignored) {
			return arrayList;
		}
		while (cursor.moveToNext()) {
			arrayList.add(this.fromCursor(cursor));
			if (arrayList.size() > 15000) {
				break;
			}
		}
		cursor.close();
		return arrayList;
	}

	@Override
	public List findByTag(String string) {
		Cursor cursor;
		ArrayList arrayList = new ArrayList();
		String string2 = string.replace("'", "''");
		String string3 = AppConstants.COLUMN_NOTES + likeOperator + "'" + string2 + "'";
		try {
			cursor = this.database.query(TABLE_NAME, null, string3, null, null, null, COLUMN_NAME + orderSuffix);
		}
		catch (SQLiteException ignored) {
			return arrayList;
		}
		while (cursor.moveToNext()) {
			arrayList.add(this.fromCursor(cursor));
			if (arrayList.size() > 15000) {
				break;
			}
		}
		cursor.close();
		return arrayList;
	}

	@Override
	public List findNearbyByType(String string, RecordFilter recordFilter, double d, double d2) {
		if (!AppSettings.isCatalogSelectionFiltered()) {
			return new ArrayList();
		}
		boolean bl = AppSettings.isDuplicatesSearch() && this.deepSky;
		if (recordFilter == null) {
			ArrayList arrayList = new ArrayList();
			Cursor cursor;
			try {
				if (!bl) {
					cursor = this.database.query(TABLE_NAME, null, string, null, null, null, null);
				} else {
					String sql = rawSelectPrefix + string + nearbySelectClause + string + rawSelectSuffix;
					cursor = this.database.rawQuery(sql, null);
				}
			}
			catch (SQLiteException sQLiteException) {
				return arrayList;
			}
			while (cursor.moveToNext() && !QueryListActivity.isCancelled()) {
				SkyObject skyObject = this.fromCursor(cursor);
				if (this.matchesFilter(skyObject)) {
					arrayList.add(skyObject);
				}
				if (arrayList.size() > 15000) {
					break;
				}
			}
			cursor.close();
			return arrayList;
		}
		ArrayList arrayList2 = new ArrayList();
		Cursor cursor;
		try {
			if (!bl) {
				cursor = this.database.query(TABLE_NAME, null, string, null, null, null, null);
			} else {
				String sql = rawSelectPrefix + string + nearbySelectClause + string + rawSelectSuffix;
				cursor = this.database.rawQuery(sql, null);
			}
		}
		catch (SQLiteException sQLiteException) {
			return arrayList2;
		}
		// Instruction names are compared upper-cased, so the set has to hold them in upper case to
		// be found.
		Set instructions = recordFilter.getInstructions();
		boolean bl2 = instructions.contains(AppConstants.FILTER_UHOR_FILL.toUpperCase());
		boolean bl3 = instructions.contains(AppConstants.FILTER_UHOR_STEP.toUpperCase());
		Calendar.getInstance();
		double d6 = AppSettings.getLatitude();
		int n3 = 0;
		while (cursor.moveToNext() && !QueryListActivity.isCancelled()) {
			if (n3++ % 10 == 0) {
				// empty if block
			}
			double d7 = cursor.getFloat(2);
			double d4 = cursor.getFloat(1);
			double d3 = Double.NaN;
			try {
				if (cursor.getString(3) != null) {
					d3 = cursor.getFloat(3);
				}
			}
			catch (Exception exception) {}
			double d8 = Double.NaN;
			try {
				if (cursor.getString(5) != null) {
					d8 = cursor.getFloat(5);
				}
			}
			catch (Exception exception) {}
			double d5 = Double.NaN;
			try {
				if (cursor.getString(4) != null) {
					d5 = cursor.getFloat(4);
				}
			}
			catch (Exception exception) {}
			int type = cursor.getInt(7);
			// When the filter uses FILTER_UHOR_STEP, that variable is set from columns 3, 5 and 4
			// and the column 7 type before hasResult is asked.
			if (bl3) {
				double score = StringDecoder.computeMagnitude(d3, d8, d5, type);
				recordFilter.setVariable(AppConstants.FILTER_UHOR_STEP, score);
			}
			// An exception while evaluating the filter skips only the current row, and the scan
			// goes on.
			try {
				if (!bl2) {
					// Without FILTER_UHOR_FILL, a single hasResult call decides the row using the
					// variables set so far.
					if (recordFilter.hasResult()) {
						SkyObject skyObject = this.fromCursor(cursor);
						if (this.matchesFilter(skyObject)) {
							arrayList2.add(skyObject);
						}
						if (arrayList2.size() > 15000) {
							break;
						}
					}
				} else {
					// step through the time range in half-hour steps until the filter matches
					double end = d2 < d ? 24.0 + d2 : d2;
					// An end before the start wraps past midnight: d = 22 and d2 = 2 give end 26,
					// so times 22, 22.5 … 25.5 are tried, at most 8 evaluations. The do-while
					// always evaluates the start time once, even when d equals d2.
					double time = d;
					boolean bl4;
					do {
						// Each step sets FILTER_UHOR_FILL from the row's position and the latitude
						// at that time, and the loop stops at the first step where hasResult is
						// true.
						double separation = StringDecoder.computeAltitude(time, d6, d7, d4);
						recordFilter.setVariable(AppConstants.FILTER_UHOR_FILL, separation);
						bl4 = recordFilter.hasResult();
						time += 0.5;
					} while (time < end && !bl4);
					if (bl4) {
						SkyObject skyObject = this.fromCursor(cursor);
						if (this.matchesFilter(skyObject)) {
							arrayList2.add(skyObject);
						}
						if (arrayList2.size() > 15000) {
							break;
						}
					}
				}
			}
			catch (Exception exception) {}
		}
		cursor.close();
		return arrayList2;
	}

	/**
	 * Rewrites the row whose _id equals entry.getNumber() with the same field mapping as insert.
	 * It returns the number of rows changed, which is 0 when no row has that id. Unlike insert, it
	 * logs nothing and lets database exceptions propagate.
	 */
	public long update(CatalogObject entry) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(AppConstants.COLUMN_RA, entry.getRightAscension());
		contentValues.put(AppConstants.COLUMN_DEC, entry.getDeclination());
		if (Double.isNaN(entry.getMajorArcmin())) {
			contentValues.putNull(AppConstants.COLUMN_MAJOR);
		} else {
			contentValues.put(AppConstants.COLUMN_MAJOR, entry.getMajorArcmin());
		}
		if (Double.isNaN(entry.getMinorArcmin())) {
			contentValues.putNull(AppConstants.COLUMN_MINOR);
		} else {
			contentValues.put(AppConstants.COLUMN_MINOR, entry.getMinorArcmin());
		}
		if (Double.isNaN(entry.getMagnitude())) {
			contentValues.putNull(AppConstants.COLUMN_MAGNITUDE);
		} else {
			contentValues.put(AppConstants.COLUMN_MAGNITUDE, entry.getMagnitude());
		}
		contentValues.put(AppConstants.COLUMN_CONSTELLATION, entry.getConstellationIndex());
		contentValues.put(AppConstants.COLUMN_TYPE, entry.getType());
		if (Double.isNaN(entry.positionAngle)) {
			contentValues.putNull(AppConstants.COLUMN_EXTRA_VALUE);
		} else {
			contentValues.put(AppConstants.COLUMN_EXTRA_VALUE, entry.positionAngle);
		}
		contentValues.put(COLUMN_ID_ALT, entry.name);
		contentValues.put(COLUMN_NAME, entry.getSubtitle());
		contentValues.put(COLUMN_OTHER_NAME, entry.getDetail());
		contentValues.put(AppConstants.COLUMN_NOTES, entry.notes);
		return this.database.update(TABLE_NAME, contentValues, "_id=" + entry.getNumber(), null);
	}

	@Override
	public List findNearby(CelestialPoint celestialPoint, double d, double d2) {
		ArrayList arrayList = new ArrayList();
		if (!AppSettings.isCatalogSelectionFiltered()) {
			return arrayList;
		}
		String string = CatalogQuery.buildFilterQuery(this.context);
		boolean bl = AppSettings.isDuplicatesSearch() && this.deepSky;
		Cursor cursor;
		try {
			if (!bl) {
				cursor = this.database.query(TABLE_NAME, null, string, null, null, null, null);
			} else {
				String sql = rawSelectPrefix + string + nearbySelectClause + string + rawSelectSuffix;
				cursor = this.database.rawQuery(sql, null);
			}
		}
		catch (SQLiteException sQLiteException) {
			return arrayList;
		}
		d /= 2.0;
		double d3 = celestialPoint.getRightAscension();
		double d4 = celestialPoint.getDeclination();
		int n = AppSettings.getFilterType();
		// Every row is built with fromCursor before the position test, and this loop checks
		// neither cancellation nor the 15000 limit.
		while (cursor.moveToNext()) {
			SkyObject skyObject = this.fromCursor(cursor);
			if (Math.cos(d / 60.0 * Math.PI / 180.0) < Math.sin(skyObject.getDeclination() * Math.PI / 180.0) * Math.sin(d4 * Math.PI / 180.0) + Math.cos(skyObject.getDeclination() * Math.PI / 180.0) * Math.cos(d4 * Math.PI / 180.0) * Math.cos((skyObject.getRightAscension() - d3) * Math.PI / 12.0) && (d2 < 0.0 || StringDecoder.matchesFilter(skyObject.getMajorArcmin(), skyObject.getMinorArcmin(), skyObject.getMagnitude(), d2, n, skyObject.getType()))) {
				arrayList.add(skyObject);
			}
		}
		cursor.close();
		return arrayList;
	}

	@Override
	public void commit() {
		this.database.beginTransaction();
	}

	@Override
	public void rebuildIndex() {
		this.database.setTransactionSuccessful();
	}

	@Override
	public void open() {
		this.database.endTransaction();
	}
}
