/*
 * Reads entries from a DataSource one at a time and appends each non-empty one to a list fetched
 * from ListRegistry. Progress messages are posted to the owning activity's chart handler as it
 * goes. run() calls reset() itself, because reset() supplies both the sink list and the page size
 * used to fetch it. The loop ends at end of input, after a bounded number of reads, or when it
 * finds the activity's loading flag set, which it clears before stopping.
 */
package com.fendavel.dsoplannerfree;

import android.os.Message;

class ImportTask implements Runnable {

    DataSource source;

    SortableList sink;

    /**
     * Read from the PREF_LIST_ID preference in reset(), defaulting to 20, and used as the key for
     * ListRegistry.getList.
     */
    int pageSize;

    /**
     * Counts every read in the current run, including reads that yield no entry, and sets how
     * often progress is reported.
     */
    int count;
    /**
     * One reused single-element wrapper, so each entry reaches SortableList.addAll without
     * building a new iterable.
     */
    ArrayIterable buffer;

    final FileImportRunnable owner;

    public ImportTask(FileImportRunnable owner, DataSource source) {
		super();
		this.owner=owner;
		this.source = source;
        count = 0;
        buffer = new ArrayIterable();
	}

    public void reset() {
      count = 0;
      pageSize = AppSettings.getPreferences(owner.source.activity.getApplicationContext()).getInt(
              AppConstants.PREF_LIST_ID, 20);
      sink = ListRegistry.getInstance().getList( pageSize );
    }

    @Override
    public void run() {
        ErrorLog errorLog = new ErrorLog();
        ItemList entNames = new ItemList("");
        reset();
        boolean eof=false;
    	// The check below first passes when gg is 5001 before the increment, so the 5002nd read is
    	// treated as the last one.
    	int gg = 0;
        while (true) {
            Pair parser = entNames.readNext(source, errorLog);
            // parser.second is unboxed, so readNext must always fill it in, while parser.first may
            // be null when nothing was read.
            eof=(Boolean) parser.second;
            // stop after a bounded number of entries
            if ( gg++ >5000) {
            	eof = true;
            }

            if (parser.first != null) {
            	SelectableEntry objects = (SelectableEntry) parser.first;
                if (objects.first != null) {
                    addEntry(objects);
                }
            }
            count++;

            // Progress goes out at counts 100, 200 and so on, plus once on the final read, and
            // only that final message carries the error log.
            boolean finished = (count % 100 == 0) || eof;
            if (finished) {
            	Message message = Message.obtain();
                message.obj = new MessageData(owner.source.activity, count+" imported", eof ? errorLog : null);
                owner.source.activity.chartListener.sendMessage( message );
            }
            // A set loading flag stops the import early and is cleared here. A stop on this path
            // sends a message only if the current count was also a reporting point.
            if (true == owner.source.activity.isLoading() ) {
            	owner.source.activity.setLoading(false);
            	break;
            }
            if (eof) {
                break;
            }
        }
    }

    public void addEntry(SelectableEntry objectDto) {
        // The buffer is overwritten on each call, so the sink must consume it within addAll.
        buffer.setItems(new Object[]{objectDto});
        sink.addAll(buffer);
    }
}
