package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

class DsoDbHelper extends SQLiteOpenHelper {	
	final ObjectStore store;

	public DsoDbHelper(ObjectStore objectStore, Context context) {
		// The schema version is fixed at 1, so onUpgrade runs only if this number is raised.
		super(context, AppConstants.DSO_DATABASE_NAME, null, 1);
		store = objectStore;
	}
    
	public void onCreate(SQLiteDatabase database) {
		// The column constants are joined in this exact order with no separators added here, so
		// each constant carries its own type and comma text.
		database.execSQL(ObjectStore.CREATE_TABLE_PREFIX
				+ ObjectStore.TABLE_NAME
				+ " ("
				+ BaseColumns._ID
				+ ObjectStore.DB_VERSION_KEY
				+ ObjectStore.COL_NAME
				+ ObjectStore.COL_SORT
				+ ObjectStore.COL_DATE
				+ ObjectStore.COL_TYPE
				+ ObjectStore.COL_VALUE
				+ ObjectStore.COL_SORT
				+ ObjectStore.COL_EXTRA
				+ ObjectStore.COL_ORDER
				+ ObjectStore.COL_CATEGORY
				+ ObjectStore.COL_ORDER
				+ ObjectStore.COL_LINK
				+ ObjectStore.COL_FLAG); 
	}
	
	/**
	 * Both version numbers are ignored. Every upgrade runs the same statement, then onCreate.
	 */
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL(ObjectStore.DB_CREATE_SQL + ObjectStore.TABLE_NAME);
		onCreate(database);									
	}
}
