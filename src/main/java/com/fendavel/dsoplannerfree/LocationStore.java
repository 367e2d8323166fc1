package com.fendavel.dsoplannerfree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads and stores location rows in one SQLite table through ScopeDbHelper.
 */
public class LocationStore {
	//this class loads and store location objects
	
	static final String COLUMN_NOTE = StringDecoder.decode("#,;mgcbO#",87);
    
    static final String COLUMN_ADDRESS = StringDecoder.decode("8oY&o8#1",90);
    static final String COLUMN_ID = StringDecoder.decode("qV7BVtq",61);

    static final String TABLE_NAME = StringDecoder.decode("TKgJ&A",57);
    
    static final String SCHEMA_COLUMNS = StringDecoder.decode("1A[G(<Y8U2(M#(2'Mv<v(",75);
    
    static final String CREATE_TABLE_SQL = StringDecoder.decode("@A2KfQfd@8dAYXd'@]f'@X3KkA2jdfYf2Ka@",41);
    static final String DROP_TABLE_SQL =  StringDecoder.decode("wn%K %r KxC%r",18);

	//context
	Context context;
	SQLiteDatabase db;
	private ScopeDbHelper helper;
    static final String DATABASE_NAME = AppConstants.SCOPE_DATABASE_NAME;

	public LocationStore(Context cntx){
		this.context = cntx;
		helper = new ScopeDbHelper(this, this.context);
	}

	public LocationStore()
	{
		this(AppState.getContext());
	}
	
	/**
	 * A failure here is swallowed and leaves db null. getAll checks for null; the insert methods
	 * catch errors and return -1; update swallows errors; delete and deleteAll do not catch.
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
     * Columns are read by position: id, name, latitude, longitude, address, note. This relies on
     * the table's column order.
     */
    private LocationRecord toLocation(Cursor cur){		
		int id = cur.getInt(0);
		String label = cur.getString(1);
		double lat = cur.getDouble(2);
		double long2 = cur.getDouble(3);
		String addr = cur.getString(4);
		String note = cur.getString(5);
		
		return new LocationRecord(id, label, lat, long2, addr, note);		
	}
	
    
	public List getAll(){
		final List list = new ArrayList();
		
		if(db!=null)
		{
			// A null projection returns every column in table order, which toLocation depends on.
			Cursor cur = db.query(TABLE_NAME, null, null, null, null, null, null);
		
			while (cur.moveToNext()) {
				LocationRecord loc = toLocation(cur);
				if (cur != null) {
					list.add(loc);
				}
			}
		}

		return list;
	}
	
	/**
	 * Returns the new row id, or -1 if the insert throws.
	 */
	public long insert(String name, double lat, double long2, String address, String note){
		ContentValues args = new ContentValues();
		args.put(LocationRecord.COLUMN_NAME, name);
		args.put(LocationRecord.COLUMN_LATITUDE, Double.valueOf(lat));
		args.put(LocationRecord.COLUMN_LONGITUDE, Double.valueOf(long2));
		args.put(LocationRecord.COLUMN_ADDRESS, address);
		args.put(LocationRecord.COLUMN_NOTE, note);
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
	 * The address is always stored as an empty string here, whatever loc holds.
	 */
	public long insertLocation(LocationRecord loc){
		ContentValues args = new ContentValues();
		args.put(LocationRecord.COLUMN_NAME, loc.name);
		args.put(LocationRecord.COLUMN_LATITUDE, Double.valueOf(loc.latitude));
		args.put(LocationRecord.COLUMN_LONGITUDE, Double.valueOf(loc.longitude));
		args.put(LocationRecord.COLUMN_ADDRESS, "");
		args.put(LocationRecord.COLUMN_NOTE, loc.note);
		
		long _ref;
		
		try{
		_ref = db.insertOrThrow(TABLE_NAME, null, args);
		}
		catch (Exception ignore){
			_ref= -1;
		}
		
		return _ref;
	}
	
	public void update(LocationRecord loc){
		ContentValues args = new ContentValues();
		args.put(LocationRecord.COLUMN_NAME, loc.name);
		args.put(LocationRecord.COLUMN_LATITUDE, Double.valueOf(loc.latitude));
		args.put(LocationRecord.COLUMN_LONGITUDE, Double.valueOf(loc.longitude));
		args.put(LocationRecord.COLUMN_ADDRESS, loc.address);
		args.put(LocationRecord.COLUMN_NOTE, loc.note);
		
		try{
		// The row is matched on _id; if no row has that id, nothing changes.
		db.update(TABLE_NAME, args, "_id="+loc.id, null);
		}
		catch(Exception ignore){}		
	}
	
	public void delete(LocationRecord loc){
		db.delete(TABLE_NAME, "_id="+loc.id,null);
	}
	
	/**
	 * Removes every row in the table.
	 */
	public void deleteAll(){
		db.delete(TABLE_NAME,null,null);
	}

}
