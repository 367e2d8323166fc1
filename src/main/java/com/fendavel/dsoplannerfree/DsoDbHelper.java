/*
 * Creates and upgrades ObjectStore's SQLite database at version 1. onCreate builds one table with
 * an autoincrement id and six more columns. onUpgrade ignores both version numbers: it runs the
 * statement formed from DB_CREATE_SQL and the table name, then calls onCreate.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

class DsoDbHelper extends SQLiteOpenHelper {	
	final ObjectStore store;

	public DsoDbHelper(ObjectStore objectStore, Context context) {
		// SQLiteOpenHelper calls onUpgrade only when an existing database has a lower stored
		// version than this number, so the upgrade path runs only after this is raised.
		super(context, AppConstants.DSO_DATABASE_NAME, null, 1);
		store = objectStore;
	}
    
	public void onCreate(SQLiteDatabase database) {
		// Columns in the order ObjectStore.cursorToItem reads them: id, note text, date, audio
		// file, object subtype, object number, object name.
		database.execSQL("create table " + ObjectStore.TABLE_NAME + " ("
				+ BaseColumns._ID + " integer primary key autoincrement, "
				+ ObjectStore.COL_NAME + " text, "
				+ ObjectStore.COL_DATE + " integer, "
				+ ObjectStore.COL_DESCRIPTION + " text, "
				+ ObjectStore.COL_TYPE + " integer, "
				+ ObjectStore.COL_CATEGORY + " integer, "
				+ ObjectStore.COL_EXTRA + " text)");
	}
	
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// DB_CREATE_SQL is joined directly to the table name, so it must end with whatever spacing
		// the statement needs.
		database.execSQL(ObjectStore.DB_CREATE_SQL + ObjectStore.TABLE_NAME);
		onCreate(database);									
	}
}
