/*
 * Loads and saves registry lists as files in the app's private files directory, one file per list
 * id, named OBJECT_FILE_PREFIX plus the id. initialize reads a fixed set of ids and then seeds
 * lists 2 and 3 when they are empty. saveLists writes each requested list that the registry
 * returns and collects write failures in an ErrorLog, and saveList wraps a single id. Both
 * directions build the file name the same way, so a list saved here is read back by the next
 * initialize.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public class DatabaseInitializer {
	
	private Context context;
	
	/**
	 * Instantiates a new database initializer.
	 */
	public DatabaseInitializer(Context context){
		this.context = context;
	}

    public static final String CATEGORY_VALUE = StringDecoder.decode(",5g2uy,5H;yL>ezhq:", 51);

    public static final String CATEGORY_LABEL = StringDecoder.decode("<}b:heBLbd7d%>:T", 67);

    /** The Constant TABLE_PREFIX. */
	public static final String TABLE_PREFIX = StringDecoder.decode("+rUa=", 34);
	
	public static final String DEFAULT_LIST_NAME = StringDecoder.decode("dQRDTDoVu-4W%^D|'4B", 56);

    public static final String MAIN_TABLE_NAME = StringDecoder.decode("DVM|l$+My&Vl$|(6b|$6&M9l$}MbX1Ms", 59);

    private static final String ALL_OBJECTS_VALUE = StringDecoder.decode("v2IY", 2);
    
    /**
     * Loads the stored lists from files and fills in the default entries.
     */
    public void initialize(){
		
    	java.util.Set listIds = new java.util.HashSet();
		// Ids 20 to 23 inclusive, plus 1, 2, 3, 7, 10 and 11, make ten lists; a HashSet gives no
		// defined load order.
		for(int i=20; i<=23; i++){
			listIds.add(i);
		}
		listIds.add(1);
		listIds.add(3);
		listIds.add(2);
		listIds.add(7);
		listIds.add(10);
		listIds.add(11);
		Iterator it = listIds.iterator();
		while(it.hasNext()){
			int listId = (Integer)it.next();
			SortableList list = ListRegistry.getInstance().getList(listId);
		
			InputStream is = null;
			try{

				File dir = context.getFilesDir();
				File f = new File(dir, AppConstants.OBJECT_FILE_PREFIX + listId);
				is = new FileInputStream(f);
				list.load(new InputReader(is));
			}catch(Exception ex1){
				ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
				PrintStream ps = new PrintStream(baos);
				ex1.printStackTrace(ps);
			}finally{
				try{
					is.close();
				}catch (Exception e) {
				}
			}
		
		}

		SortableList testLists = ListRegistry.getInstance().getList(2);
		// List 2 is reset when it holds more than five entries and is then seeded below with one
		// catalog record: for example, six entries are cleared, leaving one entry and the name
		// "1".
		if(testLists.size() > 5){
			testLists.clear();
		}
		
		if(testLists.size() == 0){
			
			FileEntry rec1 = new FileEntry(1000, 1, "NgcIc Catalog", "ngcic.db", new DefaultOptions());
			testLists.addAll(new CollectionIterable(Arrays.asList(rec1)));
			testLists.setName("1");
		}
		SortableList testList = ListRegistry.getInstance().getList(3);
		// When list 3 is empty it gets two custom fields, the all-objects entry and the category
		// entry, in that order.
		if(testList.size() == 0){
			testList.addAll(new SingleItemIterable(this, 
						new CustomField(context.getString(R.string.all_objects_in_database), ALL_OBJECTS_VALUE, "")));
			
			testList.addAll(new SingleItemIterable(this,
					new CustomField(CATEGORY_LABEL, CATEGORY_VALUE, "")));
			
		}
		it = testLists.iterator();
		while(it.hasNext()){
			Object record = it.next();
			
		}
		
		testLists = ListRegistry.getInstance().getList(11);
		
		
    }
    
    
    private static final String WRITE_ERROR = StringDecoder.decode("s11)1eN5S-</e(1j9j1j<ijN", 17);

	/**
     * Save lists.
     *
     * @param listIds the ids of the lists to save
     * @return the error log
     */
    public ErrorLog saveLists(java.util.Set listIds) {
    	// Ids with no registered list are skipped without an error. A false return from save and a
    	// thrown exception both add the same StoreError with code 2, so the log counts failed
    	// lists but does not tell the two cases apart.
    	ErrorLog errs = new ErrorLog();
    	Iterator it = listIds.iterator();
		while(it.hasNext()){
			int listId = (Integer)it.next();
			SortableList store = ListRegistry.getInstance().getList(listId);
	    	if(store != null){
				OutputStream os = null;
				try{

					File dir = context.getFilesDir();
					File f = new File(dir, AppConstants.OBJECT_FILE_PREFIX + listId);
					os = new FileOutputStream(f);
					if(!store.save(new DataResultWriter(new BufferedOutputStream(os)))){
						errs.addError(new StoreError(2, WRITE_ERROR));
					}
				}catch(Exception ex1){
					errs.addError(new StoreError(2, WRITE_ERROR));
					ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
					PrintStream ps = new PrintStream(baos);
					ex1.printStackTrace(ps);
				}finally{
					try{
						os.close();
					}catch (Exception e) {
					}
				}
			} 
    	}

		
		
		return errs;
	}


	/**
	 * The ErrorLog returned by saveLists is dropped here, so callers of this method get no failure
	 * report.
	 */
	public void saveList(int listId) {
		java.util.Set listIds = new HashSet();
		listIds.add(listId);
		saveLists(listIds);
	}

}
