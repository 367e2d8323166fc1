/*
 * Creates and upgrades the notes table through Android's SQLiteOpenHelper, building each SQL
 * statement from constants held by ObjectDatabase and AppConstants.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * class NotesDbHelper - helper class for the notes table
 */
public class NotesDbHelper extends SQLiteOpenHelper
{
    final ObjectDatabase owner;

    public NotesDbHelper(ObjectDatabase o, Context context, String databaseName) {
        // Schema version 2, with no cursor factory; a database stored under a lower version makes
        // the helper call onUpgrade.
        super(context, databaseName, null, 2);
        owner = o;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Concatenates constant fragments in a fixed order: the table name, an _id column, then
        // the note object, time, RA, type, Dec, text, path and file keys, followed by the
        // COLUMN_ID_ALT, COLUMN_NAME, COLUMN_OTHER_NAME and extra columns; a change to any
        // fragment changes the stored schema.
        db.execSQL(ObjectDatabase.COLUMN_EXTRA_B + ObjectDatabase.TABLE_NAME + " (_id" +
                ObjectDatabase.COLUMN_EXTRA_A + AppConstants.KEY_NOTE_OBJECT +
                ObjectDatabase.COLUMN_SEP + AppConstants.KEY_NOTE_TIME +
                ObjectDatabase.COLUMN_SEP + AppConstants.KEY_NOTE_RA +
                ObjectDatabase.COLUMN_SEP + AppConstants.KEY_NOTE_TYPE +
                ObjectDatabase.COLUMN_SEP + AppConstants.KEY_NOTE_DEC +
                ObjectDatabase.COLUMN_SEP + AppConstants.KEY_NOTE_TEXT +
                ObjectDatabase.COLUMN_NAME_PREFIX + AppConstants.KEY_NOTE_PATH +
                ObjectDatabase.COLUMN_NAME_PREFIX + AppConstants.KEY_NOTE_FILE +
                ObjectDatabase.COLUMN_SEP + ObjectDatabase.COLUMN_ID_ALT +
                ObjectDatabase.COLUMN_CATALOG + ObjectDatabase.COLUMN_NAME +
                ObjectDatabase.COLUMN_CATALOG + ObjectDatabase.COLUMN_OTHER_NAME +
                ObjectDatabase.COLUMN_CATALOG + AppConstants.KEY_NOTE_EXTRA +
                ObjectDatabase.TABLE_END
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the statement built from COLUMN_TYPE and the table name, then calls onCreate to
        // build the table again; no rows are copied across.
        db.execSQL(ObjectDatabase.COLUMN_TYPE + ObjectDatabase.TABLE_NAME);
        onCreate(db);
    }

};
