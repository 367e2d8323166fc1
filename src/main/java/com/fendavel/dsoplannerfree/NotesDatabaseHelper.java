/*
 * SQLite helper that creates the objects table when the database is first made. The table gets a
 * fixed run of columns built from shared name and type constants. After those come extra columns
 * from the columns map, each typed by the integer code it maps to.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;
import java.util.Set;

public class NotesDatabaseHelper extends NotesDbHelper {
	
	final AdvancedQuery owner;
	
	/**
	 * Maps an extra column name to an index into the type array in columnDefinitions.
	 */
	DefaultOptions columns;
	
	
	
	
	
	public NotesDatabaseHelper(AdvancedQuery owner, Context context, String filename, DefaultOptions flags) {
		super(owner, context, filename);
		this.owner = owner;
		
		this.columns = flags;
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	// The constants are joined with no added separators, so each must carry its own spacing and
	// commas.
	db.execSQL(AdvancedQuery.CREATE_TABLE + ObjectDatabase.TABLE_NAME + " (_id" + AdvancedQuery.PRIMARY_KEY + //$NON-NLS-1$
           AppConstants.DEC_COLUMN + AdvancedQuery.INTEGER_TYPE + AppConstants.RA_COLUMN + AdvancedQuery.INTEGER_TYPE + AppConstants.SIZE_MAJOR_COLUMN + AdvancedQuery.INTEGER_TYPE +
           AppConstants.ANGLE_COLUMN + AdvancedQuery.INTEGER_TYPE + AppConstants.SIZE_MINOR_COLUMN + AdvancedQuery.INTEGER_TYPE + AppConstants.CONSTELLATION_COLUMN + AdvancedQuery.REAL_TYPE +
           AppConstants.TYPE_COLUMN + AdvancedQuery.REAL_TYPE + AppConstants.EXTRA_DOUBLE_COLUMN + AdvancedQuery.INTEGER_TYPE + ObjectDatabase.COLUMN_ID_ALT +
           AdvancedQuery.TEXT_TYPE + ObjectDatabase.COLUMN_NAME + AdvancedQuery.TEXT_TYPE + ObjectDatabase.COLUMN_OTHER_NAME + AdvancedQuery.TEXT_TYPE +
           AppConstants.NOTES_COLUMN + AdvancedQuery.CLOSE_PAREN +
           this.columnDefinitions());
	}
	
	
	private String columnDefinitions() {
		// The index is the type code: 0 adds no type, 1, 4 and 5 add TEXT_TYPE, 2 adds
		// INTEGER_TYPE and 3 adds REAL_TYPE. Any other code throws ArrayIndexOutOfBoundsException.
		String[] cm = new String[]{ 
				"", //$NON-NLS-1$
				AdvancedQuery.TEXT_TYPE, 
				AdvancedQuery.INTEGER_TYPE, 
				AdvancedQuery.REAL_TYPE, 
				AdvancedQuery.TEXT_TYPE,
				AdvancedQuery.TEXT_TYPE };
		
		String fields = ""; //$NON-NLS-1$		
		// Keys must be Strings and values Integers, or the unchecked cast fails during iteration.
		for (Map.Entry<String, Integer> field : (Set<Map.Entry<String, Integer>>) this.columns.getMap().entrySet()) {
			// [field name] [type]
			fields += field.getKey() + cm[field.getValue()];
		}
		
		// Text longer than two characters loses its last two characters, gets a leading ", " and a
		// closing ");". An empty map, or text of two characters or fewer, yields only ");".
		fields = fields.length() > 2 ? ", " + fields.substring(0, fields.length() - 2) + ");" : ");";
		
		return fields;
	}
    
}
