/*
 * SQLiteOpenHelper for DsoDatabase.DATABASE_NAME at schema version 1. It creates one table from
 * concatenated DsoDatabase and ItemRecord constants, and on upgrade drops that table and recreates
 * it empty.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class NotesDbHelper2 extends SQLiteOpenHelper {
	final DsoDatabase provider;
	
	public NotesDbHelper2(DsoDatabase provider, Context context) {
		super(context, DsoDatabase.DATABASE_NAME, null, 1);
		this.provider = provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The SQL text comes entirely from the separator and name constants, so changing any of
		// them changes the created schema. onCreate runs only for a new database, so existing
		// databases keep the old table while the version stays 1.
		db.execSQL(DsoDatabase.CREATE_TABLE + DsoDatabase.tableName + " (_id" +
				DsoDatabase.ID_TYPE + ItemRecord.keyName + DsoDatabase.NAME_SEP +
				ItemRecord.keyWidth + DsoDatabase.COMMA + ItemRecord.keyHeight + DsoDatabase.COMMA +
				ItemRecord.keyExtra + DsoDatabase.COMMA +
				ItemRecord.keyCount + DsoDatabase.TYPE_SEP + ItemRecord.keyNote + DsoDatabase.CLOSE_PAREN);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every stored row is discarded on upgrade.
		db.execSQL(DsoDatabase.DROP_PREFIX + DsoDatabase.tableName);
		onCreate(db);
	}

}
