/*
 * Keeps user location records in an SQLite table reached through a ScopeDbHelper. open() sets the
 * db field that every data method uses, and close() releases the helper. Rows are read into
 * UserObject instances by fixed column positions and written through ContentValues keyed by
 * UserObject's KEY_ constants. Inserts and updates swallow failures, while delete and deleteAll
 * let exceptions reach the caller.
 */
package com.fendavel.dsoplannerfree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class LocationStore {
	//this class loads and store location objects
	
	static final String FIELD_SEP = StringDecoder.decode("#,;mgcbO#",87);
    
    static final String TABLE_END = StringDecoder.decode("8oY&o8#1",90);
    static final String TYPE_SEP = StringDecoder.decode("qV7BVtq",61);

    /**
     * Table name used by every query and write in this class.
     */
    static final String TABLE_NAME = StringDecoder.decode("TKgJ&A",57);
    
    static final String SCHEMA_COLUMNS = StringDecoder.decode("1A[G(<Y8U2(M#(2'Mv<v(",75);
    
    static final String COLUMN_SEP = StringDecoder.decode("@A2KfQfd@8dAYXd'@]f'@X3KkA2jdfYf2Ka@",41);
    static final String CREATE_TABLE_PREFIX =  StringDecoder.decode("wn%K %r KxC%r",18);

	//context
	Context context;
	SQLiteDatabase db;
	private ScopeDbHelper helper;
    static final String DATABASE_NAME = AppConstants.SCOPE_DATABASE_NAME;

	/**
	 * Only builds the helper; no database is opened until open() is called.
	 */
	public LocationStore(Context cntx){
		this.context = cntx;
		helper = new ScopeDbHelper(this, this.context);
	}

	public LocationStore()
	{
		this(AppState.getContext());
	}
	
	/**
	 * A failure while opening is ignored and leaves db unchanged, so on a fresh store db stays
	 * null and getAll then returns an empty list.
	 */
	public void open(){
		try {
			db = helper.getReadableDatabase();
		} catch (Exception e) {
		}
	}
	
	public void close() {
	    try {
			helper.close();	
		} catch (Exception e) {
		}
	}

    /**
     * Reads the current row by position: 0 id, 1 label, 2 and 3 the two coordinates, 4 address, 5
     * note, so the table's columns must keep this order.
     */
    private UserObject toLocation(Cursor cur){		
		int id = cur.getInt(0);
		String label = cur.getString(1);
		double lat = cur.getDouble(2);
		double long2 = cur.getDouble(3);
		String addr = cur.getString(4);
		String note = cur.getString(5);
		
		return new UserObject(id, label, lat, long2, addr, note);		
	}
	
    
	public List getAll(){
		final List list = new ArrayList();
		
		if(db!=null)
		{
			Cursor cur = db.query(TABLE_NAME, null, null, null, null, null, null);
		
			while (cur.moveToNext()) {
				UserObject loc = toLocation(cur);
				if (cur != null) {
					list.add(loc);
				}
			}
			cur.close();
		}

		return list;
	}
	
	/**
	 * Returns the new row id, or -1 if the insert throws, including when db is still null; the
	 * coordinates go into the KEY_RA and KEY_DEC columns and the address into KEY_CONSTELLATION.
	 */
	public long insert(String name, double lat, double long2, String address, String note){
		ContentValues args = new ContentValues();
		args.put(UserObject.KEY_NAME, name);
		args.put(UserObject.KEY_RA, Double.valueOf(lat));
		args.put(UserObject.KEY_DEC, Double.valueOf(long2));
		args.put(UserObject.KEY_CONSTELLATION, address);
		args.put(UserObject.KEY_COMMENT, note);
		long _ref;
		
		try{
		_ref = db.insertOrThrow(TABLE_NAME, null, args);
		}
		catch (Exception ignore){
			_ref= -1;
		}
		
		return _ref;
	}
	
	/**
	 * Same as insert but takes its fields from the object, and always stores an empty string under
	 * KEY_CONSTELLATION.
	 */
	public long insertLocation(UserObject loc){
		ContentValues args = new ContentValues();
		args.put(UserObject.KEY_NAME, loc.name);
		args.put(UserObject.KEY_RA, Double.valueOf(loc.ra));
		args.put(UserObject.KEY_DEC, Double.valueOf(loc.dec));
		args.put(UserObject.KEY_CONSTELLATION, "");
		args.put(UserObject.KEY_COMMENT, loc.comment);
		
		long _ref;
		
		try{
		_ref = db.insertOrThrow(TABLE_NAME, null, args);
		}
		catch (Exception ignore){
			_ref= -1;
		}
		
		return _ref;
	}
	
	/**
	 * Rewrites the row whose _id equals loc.id; an id with no row changes nothing, and errors are
	 * ignored.
	 */
	public void update(UserObject loc){
		ContentValues args = new ContentValues();
		args.put(UserObject.KEY_NAME, loc.name);
		args.put(UserObject.KEY_RA, Double.valueOf(loc.ra));
		args.put(UserObject.KEY_DEC, Double.valueOf(loc.dec));
		args.put(UserObject.KEY_CONSTELLATION, loc.constellation);
		args.put(UserObject.KEY_COMMENT, loc.comment);
		
		try{
		db.update(TABLE_NAME, args, "_id="+loc.id, null);
		}
		catch(Exception ignore){}		
	}
	
	/**
	 * Unlike update, failures here propagate to the caller.
	 */
	public void delete(UserObject loc){
		db.delete(TABLE_NAME, "_id="+loc.id,null);
	}
	
	public void deleteAll(){
		db.delete(TABLE_NAME,null,null);
	}

}
