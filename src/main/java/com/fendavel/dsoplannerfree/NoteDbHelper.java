package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class NoteDbHelper extends SQLiteOpenHelper {
	final CrossNameDatabase owner;

	public NoteDbHelper(CrossNameDatabase lookup, Context context) {
		// Version 1 means onUpgrade runs only after this number is raised.
		super(context, AppConstants.DATABASE_NAME, null, 1);
		owner = lookup;
	}

	public void onCreate(SQLiteDatabase database) {
		// The table is created from the statement held in extraText.
		database.execSQL(CrossNameDatabase.extraText); 
	}

	/**
	 * Version numbers are ignored. sharedText (the drop) runs first, then onCreate.
	 */
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL(CrossNameDatabase.sharedText);
		onCreate(database);
	}
}
