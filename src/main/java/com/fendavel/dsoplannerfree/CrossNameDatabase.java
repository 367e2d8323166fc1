/*
 * Looks up alternative names for an object in a cross-identification database that NoteDbHelper
 * opens with getReadableDatabase. A lookup first finds ids for the given name, either through
 * exactQuery or by name prefix, and then runs one more query per id to collect the names linked to
 * it. open must run before any find method, and a failed open is recorded in an ErrorLog instead
 * of being thrown. The static helpers wrap open, find and close in one call, and they return an
 * empty list when opening fails.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CrossNameDatabase {
    Context context;
    NoteDbHelper dbHelper;
    /**
     * Stays null until open succeeds; the find methods then fail inside their try blocks and
     * return an empty list.
     */
    SQLiteDatabase database;
    private final static String description = 
            StringDecoder.decode("oA$HHM]", 79);
    private final static String linkedQuery = (StringDecoder.decode("v3p3&8TR{/3T5 >/T& >vvTCJ3 3Tqm.", 74));
    private final static String exactQuery = StringDecoder.decode("4f8fl+*_b*mGH$*lGH44*[CfGf*>g$f*j*",14);
    private final static String errorMessage = (StringDecoder.decode("k!!Q!_Q$r@Y@w_])e)0)%r",1));
    
    final static String sharedText = StringDecoder.decode("aVAk[@4g^O[FI[OpFG@G[r,Lff",25);
    final static String extraText = StringDecoder.decode("3ZawYaSYw4QaS3Z9FFv+wmaSYaDYJcpSc+Ya}aZy",6);
    private final static String defaultDescription = description;
    
    public CrossNameDatabase(Context context) {
        super();
        this.context = context;
        this.dbHelper = new NoteDbHelper(this, this.context);
    }
    
    public CrossNameDatabase() {
        // Falls back to the application-wide context held by AppState.
        this(AppState.getContext());
    }
    
    public void open(ErrorLog errorLog) {
        try {
            database = dbHelper.getReadableDatabase();
        }catch(Exception ex) {
            // Error code 4 is recorded instead of throwing, and callers check errorLog.hasErrors()
            // before they query.
            errorLog.addError( new StoreError(4, errorMessage) );
        }
    }
    
    public void close() {
        // Any exception while closing is swallowed, so close can also be called after a failed
        // open.
        try {
            dbHelper.close();
        }catch(Exception ex) {
        }
    }

    @Override
    public String toString() {
        return description;
    }
    
    public List findNames(String mainName) {
        List result = new ArrayList();
        // Any exception ends the search silently, and whatever names were collected up to that
        // point are returned.
        try {
            // Single quotes are doubled so the name stays one SQL string literal, for example
            // O'Neil becomes 'O''NEIL'. Locale.US keeps the uppercasing independent of the device
            // locale.
            String quotedName = "'" + mainName.replace("'", "''").toUpperCase(Locale.US) + "'";
            Cursor cr1 = database.rawQuery(exactQuery + quotedName, null);
            while(cr1.moveToNext()) {
                String id = cr1.getString(0);
                Cursor cr2 = database.rawQuery(linkedQuery + id, null);
                while(cr2.moveToNext()) {
                    String name = cr2.getString(0);
                    // The main name is compared case-sensitively against the original input, not
                    // the uppercased one.
                    if(!mainName.equals(name)) {
                        result.add(name);
                    }
                }
                cr2.close();
            }
            cr1.close();
        }catch(Exception ex) {
        }
        
        return result;
    }

    public List findNamesByPrefix(String mainName) {
        List result = new ArrayList();
        // A 3-character input such as "M31" returns an empty list without touching the database.
        if(mainName.length() < 4) {
            // require at least 4 characters
            return result;
        }
        try {
            // Unlike findNames, the prefix goes in as a bound argument and keeps its case, and the
            // trailing % makes LIKE match any name that starts with it.
            Cursor cr1 = database.rawQuery("select id from cross where name like ?", new String[] { mainName + "%" });
            while(cr1.moveToNext()) {
                String id = cr1.getString(0);
                Cursor cr2 = database.rawQuery(linkedQuery + id, null);
                while(cr2.moveToNext()) {
                    String name = cr2.getString(0);
                    if(!mainName.equals(name)) {
                        result.add(name);
                    }
                }
                cr2.close();
            }
            cr1.close();
        }catch(Exception ex) {
        }
        
        return result;
    }
    
    /**
     * Finds and returns names from cross-identification table
     */
    public static List queryNames(String mainName, Context context) {
        List result = new ArrayList();
        ErrorLog errorLog = new ErrorLog();
        CrossNameDatabase db = new CrossNameDatabase(context);
        // When open fails, the empty list is returned and close is not called.
        db.open(errorLog);
        if(!errorLog.hasErrors()) {
            result = db.findNames(mainName);
            db.close();
        }
        return result;
    }
    
    /**
     * Finds and returns names from cross-identification table by starting prefix
     */
    public static List queryNamesByPrefix(String mainName, Context context) {
        List result = new ArrayList();
        ErrorLog errorLog = new ErrorLog();
        CrossNameDatabase db = new CrossNameDatabase(context);
        db.open(errorLog);
        if(!errorLog.hasErrors()) {
            result = db.findNamesByPrefix(mainName);
            db.close();
        }
        return result;
    }
    
    /**
     * Returns one list per matching id, each holding every name linked to that id, the main name
     * included. Unlike queryNames, it closes the database in a finally block.
     */
    public static List queryGroups(String mainName, Context context) {
        List result = new ArrayList();
        ErrorLog errorLog = new ErrorLog();
        CrossNameDatabase db = new CrossNameDatabase(context);
        db.open(errorLog);
        if(!errorLog.hasErrors()) {
            try {
                // Quotes are doubled before the name is wrapped, the same escaping that findNames
                // applies.
                mainName = mainName.replace("'", "''");
                mainName = "'" + mainName + "'";
                Cursor cr1 = db.database.rawQuery(exactQuery + mainName.toUpperCase(),
                                               null);
                while(cr1.moveToNext()) {
                    String id = cr1.getString(0);
                    List subresult = new ArrayList();
                    Cursor cr2 = db.database.rawQuery(linkedQuery + id, null);
                    while(cr2.moveToNext()) {
                        String name = cr2.getString(0);
                        subresult.add(name);
                    }
                    cr2.close();
                    result.add(subresult);
                }
                cr1.close();
            }catch(Exception ex) {
            }finally {
                db.close();
            }
        }
        
        return result;
    }
}
