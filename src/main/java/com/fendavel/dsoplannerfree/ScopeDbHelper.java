/*
 * Creates and upgrades LocationStore's SQLite database at version 1. It holds one table: an id
 * plus columns named by UserObject's name, RA, Dec, constellation and comment keys. onUpgrade
 * ignores both version numbers, runs the statement formed from SCHEMA_COLUMNS and the table name,
 * then recreates the table.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

class ScopeDbHelper extends SQLiteOpenHelper {
	final LocationStore store;

	public ScopeDbHelper(LocationStore store1, Context context) {	
		super(context, LocationStore.DATABASE_NAME, null, 1);
		store = store1;
	}

	public void onCreate(SQLiteDatabase database) {
		// The statement depends on LocationStore's separators. COLUMN_SEP follows the id, TYPE_SEP
		// follows name and constellation, FIELD_SEP follows RA and Dec, and TABLE_END closes the
		// statement. A changed column list must keep the same pattern.
		database.execSQL(LocationStore.CREATE_TABLE_PREFIX
				+ LocationStore.TABLE_NAME
				+ " ("
				+ BaseColumns._ID
				+ LocationStore.COLUMN_SEP
				+ UserObject.KEY_NAME
				+ LocationStore.TYPE_SEP
				+ UserObject.KEY_RA
				+ LocationStore.FIELD_SEP
				+ UserObject.KEY_DEC
				+ LocationStore.FIELD_SEP
				+ UserObject.KEY_CONSTELLATION
				+ LocationStore.TYPE_SEP
				+ UserObject.KEY_COMMENT
				+ LocationStore.TABLE_END);
	}

	public void onUpgrade(SQLiteDatabase database, int oldVer, int newVer) {
		// SCHEMA_COLUMNS is joined directly to the table name, and onCreate then runs on the same
		// database.
		database.execSQL(LocationStore.SCHEMA_COLUMNS + LocationStore.TABLE_NAME);
		onCreate(database);
	}
}
