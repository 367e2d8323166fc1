package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the NGC/IC database that MainActivity copies from R.raw.ngcic. The table ships inside
 * the file, so creating or upgrading leaves it as it is.
 */
class DbOpenHelper extends SQLiteOpenHelper {
	final DsoDatabase2 owner;

	DbOpenHelper(DsoDatabase2 owner, Context context) {
		super(context, AppConstants.databaseName, null, 1);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
