package com.fendavel.dsoplannerfree;

import java.io.EOFException;
import java.io.IOException;

/**
 * Reads records from a DataSource into the store and collects an error for each problem line.
 */
class StreamingResultReader extends ObjectListStore {
	
	/** The notification. */
	ImportNotification notification;
	
	/** The store. */
	ObjectStore store;
	
	/** The service. */
	final DatabaseImportService service;
	
	/**
	 * Instantiates a new streaming result reader.
	 *
	 * @param name the name
	 * @param store the store
	 * @param notification the notification
	 */
	public StreamingResultReader(DatabaseImportService service, String name, ObjectStore store, ImportNotification notification) {
		super(name, ObservationRecord.class);
		this.service = service;
		this.store = store;
		this.notification = notification;
	}
	
	/**
	 * Load.
	 *
	 * @param is the is
	 * @return the error log
	 */
	synchronized public ErrorLog load(DataSource is){
		try {
			// If the header cannot be read, this returns a single code 2 error and inserts
			// nothing.
			name = is.readNext();
		} catch (IOException e1) {
			try{
				is.close();
			}catch(IOException ex2){}
			return new ErrorLog(2, "");
		}
		ErrorLog errlog= new ErrorLog();
		int lineNum = 1;
		do{
			try{
				Object value = null;
				StoreError err;
				// Unreadable entries are logged and skipped, each under its own number, until a value
				// arrives or an IOException ends the read.
				do{
					err = new StoreError();
					err.column = lineNum;
					value = is.read(err);
					if(value == null){
						errlog.addError(err);
						lineNum++;
					}
				}while(value == null);
				// A value of the wrong type is logged with code 3 and not inserted.
				if(itemType != null){
					ObservationRecord record = null;
					try{
						record = (ObservationRecord)itemType.cast(value);
						if(record != null){
							store.insert(record, errlog);
						}
					}catch(ClassCastException ex){
						errlog.addErrorDetailed(3, DatabaseImportService.notificationTag, "", lineNum);
					}
				}
			}catch(IOException ex){
				// EOFException is the normal end and logs nothing, while any other IOException
				// logs code 2. Both cases close the reader.
				if(!(ex instanceof EOFException)){
					errlog.addErrorDetailed(2, "", "", lineNum);
				}
				try{
					is.close();
				}catch(IOException ex2){}
				break;
			}
			// Progress is reported every 100 records: 100, 200, 300 and so on.
			if(lineNum % 100 == 0){
				notification.updateProgress(lineNum);
			}
			lineNum++;
		}while(true);
		
		return errlog;
	}
	
}
