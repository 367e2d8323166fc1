/*
 * Wraps one SQLite database opened through a DatabaseHelper and runs raw SQL strings against it.
 * open must run before query or execute, because both use the database it sets, and close hands
 * the release to the helper.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
    String databaseName;
    SQLiteDatabase database;
    Context context;
    DatabaseHelper helper;

    public DatabaseManager(Context context, String str) {
        this.context = context;
        this.helper = new DatabaseHelper(this, context, str);
    }

    public void open() {
        this.database = this.helper.getReadableDatabase();
    }

    public void close() {
        this.helper.close();
    }

    public String toString() {
        return this.databaseName;
    }

    public Cursor query(String str) {
        return this.database.rawQuery(str, null);
    }

    public void execute(String str) {
        this.database.execSQL(str);
    }
}
