/*
 * Wraps one SQLite table of item records. The helper is made in the constructor, open fetches the
 * database from it, and every query method goes through the database field. Until open succeeds,
 * getAll returns an empty list, insert returns -1 and update does nothing because their exceptions
 * are swallowed, while delete and deleteAll throw. The static strings are decoded once at class
 * load, and the helper reads them under the alias names below.
 */
package com.fendavel.dsoplannerfree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DsoDatabase {

    static final String DECODED_TEXT_17 = StringDecoder.decode("WM$|e3RG:seQ'esdQK3Ke",17);
    static final String DECODED_TEXT_56 = StringDecoder.decode("I}Xg}IJ_",56);
    static final String DECODED_TEXT_11 = StringDecoder.decode("wL1C_V_xpw",11);
    static final String DECODED_TEXT_32 = StringDecoder.decode("G:TE,sRiG",32);
    static final String DECODED_TEXT_71 = StringDecoder.decode("hJq[J?h",71);
    static final String DECODED_TEXT_39 = StringDecoder.decode("Myd4'h'qMaqy0&q/Mc'/M&)4vydGq'0'd4HM",39);

    static final String DECODED_TEXT_90 = StringDecoder.decode("k=YyoY8oy52Y8",90);
    static final String TABLE_NAME = StringDecoder.decode("VSt.JvGKl",36);
    static final String DB_FILE = AppConstants.DB_FILE;
    // the schema pieces NotesDbHelper2 joins, under the names it uses
    static final String DATABASE_NAME = DB_FILE;
    static final String tableName = TABLE_NAME;
    static final String CREATE_TABLE = DECODED_TEXT_90;
    static final String DROP_PREFIX = DECODED_TEXT_17;
    static final String ID_TYPE = DECODED_TEXT_39;
    static final String NAME_SEP = DECODED_TEXT_32;
    static final String COMMA = DECODED_TEXT_71;
    static final String TYPE_SEP = DECODED_TEXT_11;
    static final String CLOSE_PAREN = DECODED_TEXT_56;
    /**
     * Null until open succeeds; the methods below use it without reopening.
     */
    SQLiteDatabase database;
    Context context;
    private NotesDbHelper2 dbHelper;

    public DsoDatabase(Context paramContext) {
        context = paramContext;
        dbHelper = new NotesDbHelper2(this, context);
    }

    public DsoDatabase() {
        this(AppState.getContext());
    }

    public void open() {
        // Any failure is swallowed and leaves the field unchanged, so it stays null if open never
        // succeeded, and callers get no signal.
        try {
            database = dbHelper.getReadableDatabase();
        } catch (Exception e) {

        }
    }

    /**
     * The database field is not cleared, so later calls still use the handle that the helper
     * closed.
     */
    public void close() {
        try {
            dbHelper.close();
        } catch (Exception e) {
        }
    }

    /**
     * Reads columns by position 0 to 6, so the table's column order must match the constructor:
     * int id, string, three doubles, int, string.
     */
    private ItemRecord readRow(Cursor cursor) {
        ItemRecord note = new ItemRecord(
                cursor.getInt(0),
                cursor.getString(1),
                cursor.getDouble(2),
                cursor.getDouble(3),
                cursor.getDouble(4),
                cursor.getInt(5),
                cursor.getString(6)
        );

        return note;
    }

    public List getAll() {
        Cursor cursor;
        List records = new ArrayList();

        if (database != null) {
            String selectQuery = TABLE_NAME;
            // A null column list selects every column in table order, which readRow relies on. No
            // selection or ordering is given.
            cursor = database.query(selectQuery, null, null, null, null, null, null);

            while (cursor.moveToNext()) {
                ItemRecord note = readRow(cursor);
                if (cursor != null) {
                    records.add(note);
                }
            }
            cursor.close();
        }

        return records;
    }

    /**
     * Returns the new row id, or -1 when the insert throws, which includes a database that open
     * never set.
     */
    public long insert(String name, double width, double height, double extra, int count, String note) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(ItemRecord.keyName, name);
        contentValues.put(ItemRecord.keyWidth, width);
        contentValues.put(ItemRecord.keyHeight, height);
        contentValues.put(ItemRecord.keyExtra, extra);
        contentValues.put(ItemRecord.keyCount, count);
        contentValues.put(ItemRecord.keyNote, note);

        long rowId = -1;

        try {
            rowId = database.insertOrThrow(TABLE_NAME, null, contentValues);
        } catch (Exception e) {

        }
        return rowId;
    }

    /**
     * Same as the six-argument insert, but the values come from the record; the record's rowId is
     * not put in the values.
     */
    public long insert(ItemRecord note) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(ItemRecord.keyName, note.name);
        contentValues.put(ItemRecord.keyWidth, note.width);
        contentValues.put(ItemRecord.keyHeight, note.height);
        contentValues.put(ItemRecord.keyExtra, note.extra);
        contentValues.put(ItemRecord.keyCount, note.count);
        contentValues.put(ItemRecord.keyNote, note.note);

        long rowId = -1;

        try {
            rowId = database.insertOrThrow(TABLE_NAME, null, contentValues);
        } catch (Exception e) {

        }
        return rowId;
    }

    public void update(ItemRecord note) {

        ContentValues contentValues = new ContentValues();

        contentValues.put(ItemRecord.keyName, note.name);
        contentValues.put(ItemRecord.keyWidth, note.width);
        contentValues.put(ItemRecord.keyHeight, note.height);
        contentValues.put(ItemRecord.keyExtra, note.extra);
        contentValues.put(ItemRecord.keyCount, note.count);
        contentValues.put(ItemRecord.keyNote, note.note);

        try {
            // Matches by the record's rowId. If no row matches, nothing changes, and exceptions
            // are dropped without a result.
            database.update(TABLE_NAME, contentValues, "_id=" + note.rowId, null);
        } catch (Exception e) {

        }

    }

    public void delete(ItemRecord note) {
        // Unlike insert and update, failures here, including a null database, are not caught.
        database.delete(TABLE_NAME, "_id=" + note.rowId, null);
    }
    
    public void deleteAll() {
        // A null where clause removes every row of the table.
        database.delete(TABLE_NAME, null, null);
    }
}
