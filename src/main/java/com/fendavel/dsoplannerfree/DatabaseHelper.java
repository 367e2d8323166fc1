package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens an existing, shipped database file for DatabaseManager; it creates and upgrades nothing.
 */
class DatabaseHelper extends SQLiteOpenHelper {
	final DatabaseManager manager;

	DatabaseHelper(DatabaseManager manager, Context context, String name) {
		super(context, name, null, 1);
		this.manager = manager;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}
}
