package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.FileOutputStream;

/**
 * Processes search and export events on a dedicated worker thread: it populates a
 * {@link ListSearcher} from the cursor produced by a query and walks the
 * matches, reporting progress and results through messages.
 */
public class SearchController extends EventDispatcher {
	
	private static final String threadName = StringDecoder.decode("K?];d]XZ[]dOe", 46); //$NON-NLS-1$
	private static final String missingDataError = StringDecoder.decode("F~YU~LZUL7AZUAY!~NZ7s", 80); //$NON-NLS-1$

	private HandlerThread handlerThread;
	private Handler handler;
	private ListSearcher searchTask;
	Activity activity;

	public SearchController(Activity sc) {
		this.activity = sc;
		handlerThread = new HandlerThread(threadName);
		
		// Activate the async thread
		handlerThread.start();
		
		// start() has to run before getLooper(), which returns null for a thread not yet started.
		// Posts through this handler then run in order on the worker thread, off the UI thread.
		handler = new Handler(handlerThread.getLooper());
		searchTask = new ListSearcher();
		searchTask.setPredicate(new NameFilter(this));
	}

	
	@Override
	public void onReset() {
		super.onReset();
		// After quit, runnables still queued are dropped and later posts through handler are not
		// run.
		handlerThread.getLooper().quit();
		paused = true;
	}
	
	@Override
	public synchronized boolean handleEvent(int id, Object data) {
		boolean result = false;
		switch (id) {
		case 11:
			handler.post(new DeliverTask(this, data));
			result = true;
			break;

		case 1:
			handler.post(new UiUpdater(this, data));
			result = true;
			break;

		case 5:
			notifyMatchCount();
			result = true;
			break;

		case 4:
			Triple resultData = (Triple) data;
			// A result missing its cursor or data store sends message 7 and returns false, leaving
			// the searcher on its previous source.
			if (resultData.second == null || resultData.third == null) {
				this.sendMessage(7, 0, 0,
						missingDataError);
				break;
			}
			CursorItemSource cs = new CursorItemSource(
					(Cursor) resultData.second, (ObjectDao) resultData.third);
			searchTask.start(cs, (String) resultData.first);
			notifyMatchCount();

			result = true;
			break;

		case 12:
			handler.post(new DeliverTask(this, data));
			result = true;
			break;

		case 10:
			searchTask.reset();
			result = true;
			break;

		}
		return result;
	}

	private void notifyMatchCount() {
		// A negative index means no match: message 6 carries the found index as its first
		// argument, message 13 the no-match text.
		int foundIndex = searchTask.findNext();
		if (foundIndex > -1) {
			sendMessage(6, foundIndex, 0, null);
		} else {
			sendMessage(13, 0, 0,
					this.activity.getString(R.string.no_match_found_));
		}
	}


	void runExport(ObjectDao db) {

		// Message 8 opens the operation. Only the error path sends 9 here; on success the cursor
		// is handed on in message 3.
		sendMessage(8, 0, 0, null);

		// Update the data store, collecting any errors
		ErrorLog mylog = new ErrorLog();
			db.update(mylog);
			if (mylog.hasErrors()) {
				sendMessage(9, 0, 0, null);
				sendMessage(2, 0, 0, mylog);
			} else {
				// Query the implementation for a result set
				sendMessage(3, 0, 0, db.queryAll());
			}
		}

		void exportToFile(String fileName, ObjectDao db) {
			QueryStreamWriter writer = null;
			boolean result = false;

			sendMessage(8, 0, 0, null);
			ErrorLog errorLog = new ErrorLog();
			Cursor c = null;
			// Check whether the export target is available
			try {
				// If the target is unavailable, the log built by StringDecoder replaces errorLog,
				// nothing is written and result stays false.
				if (!StringDecoder.hasPermission(1)) {
					errorLog = StringDecoder.createErrorLog(
							1, this.activity);
				} else {
					c = db.queryAll();
					// A null cursor also leaves result false and is reported as an export error.
					if (c != null) {

						writer = new QueryStreamWriter(new FileOutputStream(
								fileName));
						writer.writeLine("");

						// Walk through and write the records to file
						while (c.moveToNext()) {
							writer.write(db.fromCursor(c));
						}
						result = true;
					}
				}
			} catch (Throwable oex) {
				// The export failed; result stays false
			} finally {
				try {
					writer.close();
				} catch (Exception e) {
					// The writer is null when nothing was opened
				}
				if (c != null) {
					c.close();
				}
			}
			// Messages 9, 2 and 7 are sent on every path, including after a Throwable was caught.
			sendMessage(9, 0, 0, null);
			sendMessage(2, 0, 0, errorLog);
			sendMessage(
					7,
					0,
					0,
					(result == false) ? this.activity
							.getString(R.string.export_error) : this.activity
							.getString(R.string.export_successfull_));
		}

		/*
		 * Clears the data store and then updates and queries it again
		 */
		final void runQuery(ObjectDao db) {
			sendMessage(8, 0, 0, null);

			try {
				// The store is emptied before runExport refills it. An
				// UnsupportedOperationException from either call reports message 7 instead.
				db.clearAll();
				runExport(db);
			} catch (UnsupportedOperationException e) {
				sendMessage(7, 0, 0, activity.getString(R.string.operation_not_supported));
			}
			// Sent on both paths, so message 8 is always paired with a 9.
			sendMessage(9, 0, 0, null);
		}
	}
