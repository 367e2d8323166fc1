/*
 * Stores observation records in one SQLite table reached through DsoDbHelper. Each query builds
 * its SQL from table, column and operator strings decoded by StringDecoder when the class loads.
 * open must run first; the read methods return empty results when the database is missing or a
 * query fails, and the write methods report failure as -1 or an ErrorLog entry. loadObject turns a
 * stored record back into a SkyObject by picking a data source from the record's category. Planets
 * and bright stars are taken from AppState, and other categories come from their own databases.
 */
package com.fendavel.dsoplannerfree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ObjectStore {
	/**
	 * Null until open succeeds. The list and set queries check for null, but findById and delete
	 * use it directly, so they need a successful open first.
	 */
	public SQLiteDatabase database;

	private DsoDbHelper helper;

	static final String TABLE_NAME = StringDecoder.decode("|SOVhR5|", 26);

	static final String COL_ID = StringDecoder.decode("<H>WX>]XWiM>]", 64);

	static final String COL_TYPE = StringDecoder.decode("VW)W<Jk", 73);

	static final String COL_CATEGORY = StringDecoder.decode("0FGF a?yi", 16);

	static final String COL_NAME = StringDecoder.decode("wFZw1LwF", 87);

	static final String COL_DATE = StringDecoder.decode("h-N[", 8);

	static final String COL_DESCRIPTION = StringDecoder.decode("7v^]", 85);

	static final String COL_EXTRA = StringDecoder.decode("S>w(", 58);

	static final String COL_FLAG = StringDecoder.decode("t8Sc85J", 16);

	static final String COL_ORDER = StringDecoder.decode("~N:OU UEB~", 60);

	static final String COL_SORT = StringDecoder.decode("2,6!,=2", 65);

	private static final String BASE_SELECT = StringDecoder.decode("lHJHMCWe2RHW%#PRWePCHR2IeWY9H#HW", 69);

	private static final String ORDER_CLAUSE = StringDecoder.decode(">jo>", 54);

	private static final String LIKE_OPERATOR = StringDecoder.decode("x%)IKx", 33);

	private static final String SELECT_CLAUSE = StringDecoder.decode(",yDNskH8Nsu", 7);

	private static final String LIKE_CLAUSE = StringDecoder.decode(".2QmTQA@s", 69);

	private static final String AND_OPERATOR = StringDecoder.decode("# !,#", 87);

	private static final String SELECT_BY_TYPE = StringDecoder.decode("P'LP)m.|Pxun|P0", 49);

	private static final String OPEN_ERROR_MESSAGE = StringDecoder.decode("Q^^d^kdP%f{f_k>isizi8%", 83);

	private static final String INSERT_ERROR_MESSAGE = StringDecoder.decode("WAA$Ai(UU|/)i(i/$y-", 79);

	static final String UNUSED_KEY = StringDecoder.decode("{m=.g[{", 70);

	Context context;

	static final String DB_CREATE_SQL = StringDecoder.decode("/)eNLPoEO<LfiL<4fQPQL", 67);

	static final String DB_VERSION_KEY = StringDecoder.decode("36KQvfv43946}-4i3Rvi3-PQ@6K:4v}vKQX3", 91);

	private static final String SCHEMA_SQL = StringDecoder.decode("p';^};qAdp!;vAdp';^};qA,", 33);

	/**
	 * Only builds the helper; no database is opened until open is called.
	 */
	public ObjectStore(Context context) {
		this.context = context;

		this.helper = new DsoDbHelper(this, this.context);
	}

	/**
	 * Takes its context from AppState, so that context must already be set.
	 */
	public ObjectStore() {
		this(AppState.getContext());
	}

	public void open(ErrorLog errorLog) {
		// the database cannot be opened while it is being imported
		if (DatabaseImportService.isImporting(AppConstants.DSO_DATABASE_NAME)) {
			// While an import is running, error code 5 is logged and database keeps its previous
			// value.
			errorLog.addError(new StoreError(5, AppState.busyMessage));
		} else {
			try {
				this.database = this.helper.getReadableDatabase();
			} catch (Exception e) {
				// A failed open logs error code 4 and leaves database unchanged.
				errorLog.addError(new StoreError(4, OPEN_ERROR_MESSAGE));
			}
		}
	}

	public void close() {
		// Errors while closing are ignored.
		try {
			this.helper.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Reads columns by position: 0 id, 1 name, 2 date, 3 description, 4 type, 5 flags, 6 extra.
	 * The callers pass null for columns, so rows arrive in table order and these positions hold.
	 */
	private ObservationRecord cursorToItem(Cursor cursor) {
		int id = cursor.getInt(0);
		String name = cursor.getString(1);
		String descr = cursor.getString(3);
		Long date = cursor.getLong(2);
		int type = cursor.getInt(4);
		int flags = cursor.getInt(5);
		String extra = cursor.getString(6);

		// The fourth constructor argument is always 1 for rows read here.
		return new ObservationRecord(flags, type, id, 1, date.longValue(), name, descr, extra);
	}

	/**
	 * Both bounds are exclusive: with 100 and 200, only values strictly between them match. The
	 * first column of each row is upper-cased, so names that differ only in case collapse into one
	 * set entry.
	 */
	public Set getNamesInRange(long minSortKey, long maxSortKey) {
		HashSet result = new HashSet();
		if (this.database != null) {
			StringBuilder builder = new StringBuilder();
			builder.append(BASE_SELECT);
			builder.append(COL_DATE);
			builder.append(">");
			builder.append(minSortKey);
			builder.append(AND_OPERATOR);

			builder.append(COL_DATE);
			builder.append("<");
			builder.append(maxSortKey);

			Cursor cursor;

			try {
				cursor = this.database.rawQuery(builder.toString(), null);
				// A null cursor or an SQLiteException yields the empty set rather than an error.
				if (cursor == null) {
					return result;
				}
			} catch (SQLiteException e11) {
				return result;
			}

			while (cursor.moveToNext()) {
				// Locale.US keeps upper-casing independent of the device locale.
				result.add(cursor.getString(0).toUpperCase(Locale.US));
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * With a null filter the where clause is null and every row is returned. Otherwise a row
	 * matches when both its category equals the filter's number and its type equals the filter's
	 * subtype, or when its name matches the filter's name.
	 */
	public List findByFilter(final SkyObject filter) {
		ArrayList result = new ArrayList();
		if (this.database != null) {
			int type = 0;
			int subtype = 0;
			if (filter != null) {
				type = filter.getNumber();
				subtype = filter.getSubtype();
			}
			StringBuilder builder = new StringBuilder();
			if (filter != null) {
				builder.append("(");
				builder.append(COL_CATEGORY);
				builder.append("=");
				builder.append(type);
				builder.append(AND_OPERATOR);
				builder.append(COL_TYPE);
				builder.append("=");
				builder.append(subtype);
				// Single quotes are doubled to keep the literal intact, so O'Neil becomes
				// 'O''Neil'. LIKE without % wildcards needs a whole-name match, which SQLite
				// compares case-insensitively for ASCII letters by default.
				builder.append(") or (name like'" + filter.getName().replace("'", "''") + "')");
			} else {
				builder = null;
			}
			Cursor cursor;
			try {
				cursor = this.database.query(TABLE_NAME, null, builder != null ? builder.toString() : null, null, null,
						null, null);
			} catch (SQLiteException e) {
				return result;
			}

			while (cursor.moveToNext()) {
				result.add(cursorToItem(cursor));
			}
			cursor.close();
		}
		return result;
	}

	public List searchByName(String text) {
		// Wraps the text in % so it matches anywhere inside the COL_EXTRA column; String.valueOf
		// turns a null argument into the text "null".
		return queryList(COL_EXTRA + LIKE_OPERATOR + "'%" + String.valueOf(text).replace("'", "''") + "%'");
	}

	public List searchByDescription(String descriptionPattern) {
		// Same substring match as searchByName, applied to the COL_NAME column.
		return queryList(COL_NAME + LIKE_OPERATOR + "'%" + String.valueOf(descriptionPattern).replace("'", "''") + "%'");
	}

	/**
	 * Uses the where string exactly as given and returns an empty list when there is no database,
	 * the query throws, or the cursor is null.
	 */
	private List queryList(String queryString) {
		Cursor cursor;
		List result = new ArrayList();
		if (this.database != null) {
			try {
				cursor = this.database.query(TABLE_NAME, null, queryString, null, null, null, null);
				if (cursor == null) {
					return result;
				}
			} catch (SQLiteException e) {
				return result;
			}

			while (cursor.moveToNext()) {
				result.add(cursorToItem(cursor));
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Returns the first row with that _id, or null when none exists.
	 */
	public ObservationRecord findById(int id) {
		Cursor cursor = this.database.query(TABLE_NAME, null, "_id=" + id, null, null, null, null);
		ObservationRecord record = null;
		if (cursor.moveToNext()) {
			record = cursorToItem(cursor);
		}
		cursor.close();
		return record;
	}

	/**
	 * Resolves an item by type: 1 from DsoDatabase2, 2 from AppState.planetList by body ordinal, 3
	 * from AppState.brightStars, others from the file entry for that type. Returns null for
	 * types 20, 4, 6, 7 and 11, on errors, or when nothing matches.
	 */
	public SkyObject loadObject(ObservationRecord item, ErrorLog errorLog) {
		SkyObject obj = null;
		// types 20, 4, 6, 7 and 11 are not resolved to an object
		if (item.category != 20 && item.category != 4 && item.category != 6 && item.category != 7 && item.category != 11) {
			if (item.category == 1) {
				// The data source is updated first; if that logs an error it is closed and null is
				// returned.
				ObjectDao dataSource = new DsoDatabase2(this.context);

				dataSource.update(errorLog);
				if (errorLog.hasErrors()) {
					dataSource.close();
					return null;
				}
				obj = dataSource.getById(item.id);
				dataSource.close();
				return obj;
			} else if (item.category == 2) {
				// A planet whose body ordinal matches item.id is returned directly. If none
				// matches, control falls through to the file entry lookup below for category 2.
				for (Object entry : AppState.planetList) {
					PlanetSymbol planetPos = (PlanetSymbol) entry;
					int planetId = planetPos.getBody().ordinal();
					if (planetId == item.id) {
						return planetPos;
					}
				}
			}
			if (item.category == 3) {
				// The id is mapped through HrData.unadjustedIndex before it is used as the
				// array index.
				obj = new HrStar(AppState.brightStars[HrData.unadjustedIndex(item.id)]);
			} else {
				FileEntry source = DatabaseImporter.findEntry(item.category);
				if (source != null) {
					ObjectDao dataSource1;
					// An empty payload uses ObjectDatabase; otherwise AdvancedQuery is given the
					// payload.
					if (source.payload.isEmpty()) {
						dataSource1 = new ObjectDatabase(this.context, source.body, item.category);
					} else {
						dataSource1 = new AdvancedQuery(this.context, source.body, item.category, source.payload);
					}
					dataSource1.update(errorLog);
					if (!errorLog.hasErrors()) {
						obj = dataSource1.getById(item.id);
					}
					// The source is closed even when the update logged errors and obj stayed null.
					dataSource1.close();
					return obj;
				}
			}
		}
		return obj;
	}

	/**
	 * Records that resolve to null are dropped, so the result can be shorter than items. One
	 * ErrorLog collects errors for all of them.
	 */
	public List loadObjects(List items, ErrorLog errorLog) {
		List result = new ArrayList();
		for (Object currentItem : items) {
			SkyObject obj = loadObject((ObservationRecord) currentItem, errorLog);
			if (obj != null) {
				result.add(obj);
			}
		}
		return result;
	}

	public long insert(ObservationRecord item, ErrorLog errorLog) {
		boolean failure;
		ContentValues values = new ContentValues();
		// Each record's category is stored in COL_TYPE and its id in COL_CATEGORY; update writes
		// the same mapping.
		values.put(COL_TYPE, Integer.valueOf(item.category));
		values.put(COL_CATEGORY, Integer.valueOf(item.id));
		values.put(COL_NAME, item.name);
		values.put(COL_DATE, Long.valueOf(item.timestamp));
		values.put(COL_DESCRIPTION, item.source);
		values.put(COL_EXTRA, item.comment);

		// Returns -1 on failure. A thrown exception and a -1 row id both add a single StoreError
		// with code 4.
		long rowId = -1;
		try {
			rowId = this.database.insertOrThrow(TABLE_NAME, null, values);
			failure = rowId == -1;
		} catch (Exception e) {
			failure = true;
		}

		if (failure) {
			errorLog.addError(new StoreError(4, INSERT_ERROR_MESSAGE));
		}
		return rowId;
	}

	public long insertNew(SkyObject obj, String name, long date, String description, String customName) {
		// Without an object the row gets type 20 and category 0. Type 20 is among those loadObject
		// never resolves, so such rows stay plain records.
		if (obj == null) {
			long rowId = -1;
			ContentValues values = new ContentValues();
			values.put(COL_TYPE, Integer.valueOf(20));
			values.put(COL_CATEGORY, Integer.valueOf(0));
			values.put(COL_NAME, name);
			values.put(COL_DATE, Long.valueOf(date));
			values.put(COL_DESCRIPTION, description);
			values.put(COL_EXTRA, customName);
			try {
				rowId = this.database.insertOrThrow(TABLE_NAME, null, values);
			} catch (Exception e) {
			}
			return rowId;
		}

		long rowId = -1;
		ContentValues values = new ContentValues();
		values.put(COL_TYPE, Integer.valueOf(obj.getSubtype()));
		values.put(COL_CATEGORY, Integer.valueOf(obj.getNumber()));
		values.put(COL_NAME, name);
		values.put(COL_DATE, Long.valueOf(date));
		values.put(COL_DESCRIPTION, description);
		// With an object, its own name goes into COL_EXTRA and customName is not stored.
		values.put(COL_EXTRA, obj.getName());

		try {
			rowId = this.database.insertOrThrow(TABLE_NAME, null, values);
		} catch (Exception e) {
		}

		return rowId;
	}

	/**
	 * Rewrites the same columns insert sets, on the row whose _id is item.objectNumber; failures are
	 * ignored.
	 */
	public void update(ObservationRecord item) {
		ContentValues values = new ContentValues();
		values.put(COL_TYPE, Integer.valueOf(item.category));
		values.put(COL_CATEGORY, Integer.valueOf(item.id));
		values.put(COL_NAME, item.name);
		values.put(COL_DATE, Long.valueOf(item.timestamp));
		values.put(COL_DESCRIPTION, item.source);
		values.put(COL_EXTRA, item.comment);
		try {
			this.database.update(TABLE_NAME, values, "_id=" + item.objectNumber, null);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Removes the row by item.objectNumber, not by item.id.
	 */
	public void delete(ObservationRecord item) {
		this.database.delete(TABLE_NAME, "_id=" + item.objectNumber, null);
	}
}
