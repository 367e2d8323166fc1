/*
 * Maps sky catalog objects to and from rows of one SQLite table whose optional extra columns are
 * described by DefaultOptions. fromCursor reads the fixed columns by position and the extra
 * columns by name into a KeyValueStore, and picks the object class from catalogType. insert and
 * update go the other way: NaN becomes SQL NULL, and each stored extra is written under its own
 * key as a column name. searchAllKeys matches one term against every group B key column with OR
 * and rebuilds each matching row through fromCursor.
 */
package com.fendavel.dsoplannerfree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdvancedQuery extends ObjectDatabase {

	/**
	 * These three fragments build the search in searchAllKeys: equalsOperator sits between a key
	 * and its placeholder, orOperator joins the key tests, and orderSuffix follows COLUMN_NAME in
	 * the orderBy argument.
	 */
	private static final String orderSuffix = StringDecoder.decode("1n@Z", 35);
	private static final String equalsOperator = StringDecoder.decode(")]J=i)", 89);
	private static final String orOperator = StringDecoder.decode("@kd@", 41);
	static final String CLOSE_PAREN = StringDecoder.decode("8oY&o", 90);
	static final String TEXT_TYPE = StringDecoder.decode("t8Sc8dt", 16);
	static final String REAL_TYPE = StringDecoder.decode("Jeb1VCV(%J", 53);
	static final String INTEGER_TYPE = StringDecoder.decode("b)D/E$Gb", 77);
	static final String PRIMARY_KEY = StringDecoder.decode("Ki,A565mKomicZmwKX5wKZQA2i,tm5c5,A{K", 23);
	static final String CREATE_TABLE = StringDecoder.decode("Mzu7ZuXZ7q4uX", 46);

    /**
     * Text of the StoreError with code 4 that insert logs when a row cannot be added.
     */
    private static final String insertErrorMessage = StringDecoder.decode("f$$4$@;FFZv7@;v@4?(pw<", 41);

	/**
	 * Gives the extra-column map (column name to type code) that fromCursor reads, and the key set
	 * that searchAllKeys searches.
	 */
	DefaultOptions options;

	/**
	 * Installs a NotesDatabaseHelper that is given the options, and keeps the options for use when
	 * rows are read and searched.
	 */
	public AdvancedQuery(Context context, String dbFileName, int dbVersion, DefaultOptions options) {
		super(context, dbFileName, dbVersion);
		this.dbHelper = new NotesDatabaseHelper(this, context, dbFileName, options);
		this.options = options;
	}

    /**
     * Builds an object from the cursor's current row by fixed positions: 0 number, 1 declination,
     * 2 right ascension, 3 major size, 4 magnitude, 5 minor size, 6 constellation, 7 type, 8
     * angle, 9 to 12 name, subtitle, detail and notes, and 13 reference when deepSky is set. The
     * cursor must already be on a row, and its columns must follow this order.
     */
    @Override
	public SkyObject fromCursor(Cursor cursor) {
        cursor.getColumnNames();
		int number = cursor.getInt(0);
		// Coordinates are read with getFloat and then widened, so they keep only float precision,
		// about seven significant digits.
		double rightAscension = cursor.getFloat(2);
		double declination = cursor.getFloat(1);

		double sizeMajor = Double.NaN;
		// For optional numbers, a SQL NULL is detected through getString and becomes NaN. A read
		// that throws also leaves NaN, so one bad column does not stop the row from being built.
		try {
            sizeMajor = (cursor.getString(3) == null ? Double.NaN : (double) (cursor.getFloat(3)));
		} catch (Exception e) {
		}

		double sizeMinor = Double.NaN;
		try {
            sizeMinor = (cursor.getString(5) == null ? Double.NaN : (double) (cursor.getFloat(5)));
		} catch (Exception e) {
		}

		double magnitude = Double.NaN;
		try {
            magnitude = (cursor.getString(4) == null ? Double.NaN : (double) (cursor.getFloat(4)));
		} catch (Exception e) {
		}

		int constellation = cursor.getInt(6);
		int type = cursor.getInt(7);

		double angle = Double.NaN;
		try {
            angle = (cursor.getString(8) == null ? Double.NaN : (double) (cursor.getFloat(8)));
		} catch (Exception e) {
		}

		// These four text columns turn NULL into an empty string, so the constructed object never
		// receives null for them.
		String name = cursor.getString(9);
		if (name == null)
			name = "";
		String subtitle = cursor.getString(10);
		if (subtitle == null)
			subtitle = "";
		String detail = cursor.getString(11);
		if (detail == null)
			detail = "";
		String notes = cursor.getString(12);
		if (notes == null)
			notes = "";

		int reference = 0;
		// Column 13 is read only when deepSky is set, and a failed read leaves 0. A value of 0
		// means the object's reference is left as its constructor set it.
		if (deepSky) {
			try {
				reference = cursor.getInt(13);
			} catch (Exception e) {
			}
		}
		CatalogObject object;
		ExtendedObjectRecord eo = null;

		// Type codes are 1 string (null becomes ""), 2 double, 3 integer, 4 TextRef and 5
		// StringHolder. Other codes are skipped. An exception ends reading the remaining extras, but
		// the record is still built from what was read.
		KeyValueStore extra = new KeyValueStore();
		try {
			Set<Map.Entry<String, Integer>> map = options.getMap().entrySet();
			for (Map.Entry<String, Integer> entry : map) {
				int fieldType = entry.getValue();
				String value;
				switch (fieldType) {
				case 1:
					value = cursor.getString(cursor.getColumnIndex(entry.getKey()));
					if (value == null)
						value = "";

					extra.putString(entry.getKey(), value);
					break;
				// Unlike code 1, a NULL here is not replaced, so the TextRef is built from null.
				case 4:

					value = cursor.getString(cursor.getColumnIndex(entry.getKey()));
					extra.putTextRef(entry.getKey(), new TextRef(value));
					break;
				case 5:

					value = cursor.getString(cursor.getColumnIndex(entry.getKey()));
					extra.putTextExtra(entry.getKey(), new StringHolder(value));
					break;
				case 2:
					double valueD = cursor.getFloat(cursor.getColumnIndex(entry.getKey()));
					extra.putDouble(entry.getKey(), valueD);
					break;
				case 3:
					int valueI = cursor.getInt(cursor.getColumnIndex(entry.getKey()));
					extra.putInteger(entry.getKey(), valueI);
					break;
				}
			}
		} catch (Exception e) {

		}
		// Catalogs 71 and 31 produce a NamedDsoObject. Every other catalogType produces an
		// ExtendedObjectRecord.
		if (catalogType == 71 || catalogType == 31) {
			object = new NamedDsoObject(catalogType, number, rightAscension, declination, constellation, type, name, sizeMajor, sizeMinor, magnitude,
					angle, subtitle, detail, notes, extra);
		} else {
			eo = new ExtendedObjectRecord(catalogType, number, rightAscension, declination, constellation, type, name, sizeMajor, sizeMinor,
					magnitude, angle, subtitle, detail, notes, extra);
			object = eo;
		}
		if (reference != 0) {
			object.reference = reference;
		}
		return object;
	}

	/**
	 * Writes an ExtendedObjectRecord as a new row and returns its row id. Any other item type is
	 * ignored and gives -1 with nothing logged. A failed insert, whether by exception or by a -1
	 * id, adds one StoreError with code 4 to errorLog and returns -1.
	 */
	@Override
	public long insert(SkyObject item, ErrorLog errorLog) {
		long id = -1;
		if (item instanceof ExtendedObjectRecord) {
			ExtendedObjectRecord dso = (ExtendedObjectRecord) item;
			ContentValues values = new ContentValues();

			values.put(AppConstants.RA_COLUMN, item.getRightAscension());
			values.put(AppConstants.DEC_COLUMN, item.getDeclination());
			// NaN marks an unknown value, so the column gets SQL NULL, which fromCursor turns back
			// into NaN.
			if (Double.isNaN(item.getMajorArcmin()))
				values.putNull(AppConstants.SIZE_MAJOR_COLUMN);
			else
				values.put(AppConstants.SIZE_MAJOR_COLUMN, item.getMajorArcmin());
			if (Double.isNaN(item.getMinorArcmin()))
				values.putNull(AppConstants.SIZE_MINOR_COLUMN);
			else
				values.put(AppConstants.SIZE_MINOR_COLUMN, item.getMinorArcmin());
			if (Double.isNaN(item.getMagnitude()))
				values.putNull(AppConstants.ANGLE_COLUMN);
			else
				values.put(AppConstants.ANGLE_COLUMN, item.getMagnitude());
			values.put(AppConstants.CONSTELLATION_COLUMN, item.getConstellationIndex());
			values.put(AppConstants.TYPE_COLUMN, item.getType());
			if (Double.isNaN(dso.positionAngle))
				values.putNull(AppConstants.EXTRA_DOUBLE_COLUMN);
			else
				values.put(AppConstants.EXTRA_DOUBLE_COLUMN, dso.positionAngle);
			values.put(COLUMN_ID_ALT, dso.name);
			values.put(COLUMN_NAME, dso.getSubtitle());
			values.put(COLUMN_OTHER_NAME, dso.getDetail());
			values.put(AppConstants.NOTES_COLUMN, dso.notes);

			KeyValueStore extraData = dso.getExtras();

			// Each extra becomes a column named by its key. The five groups are put in this order,
			// so if one key appears in two groups, the later put replaces the earlier value.
			Set<Map.Entry<String, String>> entries = extraData.getStrings().entrySet();
			for (Map.Entry<String, String> entry : entries) {
				values.put(entry.getKey(), entry.getValue());
			}

			Set<Map.Entry<String, Double>> entriesD = extraData.getDoubles().entrySet();
			for (Map.Entry<String, Double> entry : entriesD) {
				values.put(entry.getKey(), entry.getValue());
			}

			Set<Map.Entry<String, Integer>> entriesI = extraData.getIntegers().entrySet();
			for (Map.Entry<String, Integer> entry : entriesI) {
				values.put(entry.getKey(), entry.getValue());
			}

			Set<Map.Entry<String, String>> entries1 = extraData.getTextRefs().entrySet();
			for (Map.Entry<String, String> entry : entries1) {
				values.put(entry.getKey(), entry.getValue());
			}

			Set<Map.Entry<String, String>> entries5 = extraData.getTextExtras().entrySet();
			for (Map.Entry<String, String> entry : entries5) {
				values.put(entry.getKey(), entry.getValue());
			}

			// insertOrThrow signals failure by exception, so the flag and the -1 test together
			// make either kind of failure log exactly one error.
			boolean errorFlag = false;
			try {
				id = database.insertOrThrow(TABLE_NAME, null, values);
			} catch (Exception e) {
				errorFlag = true;
			}
			if (id == -1 || errorFlag) {
				errorLog.addError(new StoreError(4, insertErrorMessage));
			}
		}
		return id;
	}

	/**
	 * Rewrites the row whose _id equals the item's number, using the same column mapping as
	 * insert, and returns how many rows changed. A non-ExtendedObjectRecord item or any exception
	 * gives -1, and nothing is logged.
	 */
	@Override
	public long update(CatalogObject item) {
		long result = -1;
		if (item instanceof ExtendedObjectRecord) {
			ExtendedObjectRecord dso = (ExtendedObjectRecord) item;
			ContentValues values = new ContentValues();

			values.put(AppConstants.RA_COLUMN, item.getRightAscension());
			values.put(AppConstants.DEC_COLUMN, item.getDeclination());
			if (Double.isNaN(item.getMajorArcmin()))
				values.putNull(AppConstants.SIZE_MAJOR_COLUMN);
			else
				values.put(AppConstants.SIZE_MAJOR_COLUMN, item.getMajorArcmin());
			if (Double.isNaN(item.getMinorArcmin()))
				values.putNull(AppConstants.SIZE_MINOR_COLUMN);
			else
				values.put(AppConstants.SIZE_MINOR_COLUMN, item.getMinorArcmin());
			if (Double.isNaN(item.getMagnitude()))
				values.putNull(AppConstants.ANGLE_COLUMN);
			else
				values.put(AppConstants.ANGLE_COLUMN, item.getMagnitude());
			values.put(AppConstants.CONSTELLATION_COLUMN, item.getConstellationIndex());
			values.put(AppConstants.TYPE_COLUMN, item.getType());
			if (Double.isNaN(item.positionAngle))
				values.putNull(AppConstants.EXTRA_DOUBLE_COLUMN);
			else
				values.put(AppConstants.EXTRA_DOUBLE_COLUMN, item.positionAngle);
			values.put(COLUMN_ID_ALT, dso.name);
			values.put(COLUMN_NAME, dso.getSubtitle());
			values.put(COLUMN_OTHER_NAME, dso.getDetail());
			values.put(AppConstants.NOTES_COLUMN, dso.notes);

			KeyValueStore extraData = dso.getExtras();

			Set<Map.Entry<String, String>> entries = extraData.getStrings().entrySet();
			for (Map.Entry<String, String> entry : entries) {
				values.put(entry.getKey(), entry.getValue());
			}

			Set<Map.Entry<String, Double>> entriesD = extraData.getDoubles().entrySet();
			for (Map.Entry<String, Double> entry : entriesD) {
				values.put(entry.getKey(), entry.getValue());
			}

			Set<Map.Entry<String, Integer>> entriesI = extraData.getIntegers().entrySet();
			for (Map.Entry<String, Integer> entry : entriesI) {
				values.put(entry.getKey(), entry.getValue());
			}

			Set<Map.Entry<String, String>> entries1 = extraData.getTextRefs().entrySet();
			for (Map.Entry<String, String> entry : entries1) {
				values.put(entry.getKey(), entry.getValue());
			}

			Set<Map.Entry<String, String>> entries5 = extraData.getTextExtras().entrySet();
			for (Map.Entry<String, String> entry : entries5) {
				values.put(entry.getKey(), entry.getValue());
			}
			try {
				// The number is concatenated directly into the where clause; a result of 0 means
				// no row matched it.
				result = database.update(TABLE_NAME, values, "_id=" + item.getNumber(), null);
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Returns rows in which any group B key column equals the term exactly, ordered by COLUMN_NAME
	 * plus orderSuffix. With keys a and b, the clause is a, equalsOperator, ?, orOperator, b,
	 * equalsOperator, ?, with the term bound twice. With no keys no query runs and the list is
	 * empty; an SQLiteException also gives an empty list.
	 */
	public List searchAllKeys(String term) {
		String where = "";
		List<String> args = new ArrayList<String>();
		Set<String> keys = options.getGroupBKeys();
		for (String key : keys) {
			if (!"".equals(where)) {
				where += orOperator;
			}
			// the search term is bound as an argument instead of being quoted into the clause
			where += key + equalsOperator + "?";
			args.add(String.valueOf(term));
		}
		List found = new ArrayList();
		if (!"".equals(where)) {
			Cursor c;
			try {
				c = database.query(TABLE_NAME, null, where, args.toArray(new String[args.size()]), null, null, COLUMN_NAME + orderSuffix);
			} catch (SQLiteException e) {
				return found;
			}
			while (c.moveToNext()) {
				CatalogObject dso = (CatalogObject) fromCursor(c);
				found.add(dso);
				// The check comes after the add, so the list stops at 15001 objects.
				if (found.size() > 15000)
					break;
			}
			c.close();
		}
		return found;
	}
}
