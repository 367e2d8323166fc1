/*
 * Wraps an SQLite table reached through ObservationDbHelper and maps each row's first three
 * columns into ComparableRecord objects. getRow and deleteAll use the database field directly, so
 * open must have run first. getAll returns an empty list while database is null, and insert turns
 * any failure into -1. open and close swallow every exception, so a failed open leaves database as
 * it was.
 */
package com.fendavel.dsoplannerfree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ObjectDatabase2 {
    /**
     * The table name comes from StringDecoder when the class loads and is used by every query
     * here.
     */
    static final String tableName = StringDecoder.decode("HSXUov/Z6S)U", 10);
    static final String constantB = StringDecoder.decode("a[C%bCyb%r{Cy", 3);
    static final String constantC = StringDecoder.decode("6[mDyb%r{Cy$ByCP$^b^y", 3);
    static final String constantD = StringDecoder.decode("hJq[Jhzt", 71);
    static final String constantE = StringDecoder.decode("@Kf#Ka@", 41);
    static final String constantF = StringDecoder.decode("0Og~zrz%01%O[k%|0^z|0ku~ZOgh%z[zg~x0", 78);
    static final String constantG = AppConstants.dbConstant;
    Context context;
    private ObservationDbHelper helper;
    SQLiteDatabase database;

    public ObjectDatabase2(Context context) {
        this.context = context;
        this.helper = new ObservationDbHelper(this, this.context);
    }

    public ObjectDatabase2() {
        this(AppState.getContext());
    }

    public void open() {
        try {
            // Android's getReadableDatabase normally returns the writable database, which insert
            // and deleteAll also use.
            this.database = this.helper.getReadableDatabase();
        }
        catch (Exception exception) {
        }
    }

    public void close() {
        try {
            this.helper.close();
        }
        catch (Exception exception) {
        }
    }

    private ComparableRecord rowFromCursor(Cursor cursor) {
        // Reads columns by position, with 0 as the int id and 1 and 2 as strings, so the table's
        // column order must match.
        return new ComparableRecord(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
    }

    public ComparableRecord getRow(int n) {
        ComparableRecord comparableRecord = null;
        // Selects by _id; because n is an int, the concatenated clause holds only digits and an
        // optional minus sign.
        Cursor cursor = this.database.query(tableName, null, "_id=" + n, null, null, null, null);
        // With no matching row the method returns null.
        if (cursor.moveToNext()) {
            comparableRecord = this.rowFromCursor(cursor);
        }
        cursor.close();
        return comparableRecord;
    }

    public long insert(String string, String string2) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ComparableRecord.KEY_NAME, string);
        contentValues.put(ComparableRecord.KEY_TYPE, string2);
        try {
            // insertOrThrow returns the new row id; any exception, including a constraint
            // violation or a null database, becomes -1.
            return this.database.insertOrThrow(tableName, null, contentValues);
        }
        catch (Exception exception) {
            return -1L;
        }
    }

    public void deleteAll() {
        // A null where clause deletes every row.
        this.database.delete(tableName, null, null);
    }

    public List getAll() {
        ArrayList<ComparableRecord> arrayList = new ArrayList<ComparableRecord>();
        // With no open database the result is an empty list instead of an exception.
        if (this.database != null) {
            Cursor cursor = this.database.query(tableName, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                ComparableRecord comparableRecord = this.rowFromCursor(cursor);
                if (cursor == null) continue;
                arrayList.add(comparableRecord);
            }
            cursor.close();
        }
        return arrayList;
    }
}
