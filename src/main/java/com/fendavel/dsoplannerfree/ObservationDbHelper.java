/*
 * Creates and upgrades the observation table through SQLiteOpenHelper, taking the database name
 * and SQL fragments from ObjectDatabase2 constants.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * class ObservationDbHelper - helper class for the observation table
 */
class ObservationDbHelper extends SQLiteOpenHelper
{

    final ObjectDatabase2 owner;

    public ObservationDbHelper(ObjectDatabase2 o, Context context) {
        // Schema version 1, with no cursor factory.
        super(context, ObjectDatabase2.constantG, null, 1);
        owner = o;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table gets an _id column, then name and type columns named by ComparableRecord keys.
        db.execSQL(ObjectDatabase2.constantB +
                ObjectDatabase2.tableName + " (_id" +
                ObjectDatabase2.constantF +
                ComparableRecord.KEY_NAME + ObjectDatabase2.constantD +
                ComparableRecord.KEY_TYPE +
                ObjectDatabase2.constantE
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the constantC statement on the table, then rebuilds the table with onCreate.
        db.execSQL(ObjectDatabase2.constantC + ObjectDatabase2.tableName);
        onCreate(db);
    }

};
