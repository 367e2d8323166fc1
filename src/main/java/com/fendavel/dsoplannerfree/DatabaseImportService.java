/*
 * Runs catalog imports on a single background worker thread. Each queued intent's extras pick a
 * source (a file path or clipboard text), a reader and a target database, then the rows are loaded
 * and the result is reported through a foreground notification. A static set of database names,
 * guarded by the class lock, lets other code ask whether a given name is being imported, and
 * finishImport removes the name when a run ends with a known name. onStartCommand must run before
 * onHandleIntent, because it creates the notification helper that every later step writes to.
 * Errors collected in an ErrorLog are broadcast locally and appended to a log file in the export
 * directory.
 */
package com.fendavel.dsoplannerfree;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.ClipboardManager;

import com.fendavel.dsoplannerfree.cleanup.DatabaseCleaner;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class DatabaseImportService extends IntentService {

    private static final String cleanupMessage = StringDecoder.decode("]XEon/CS=pI", 40);
    private static final String workerName = StringDecoder.decode("d", 77);
    private static final String importTag = StringDecoder.decode(")8?M", 73);
    static final String notificationTag = StringDecoder.decode("I{E__HIE_gHwFF|F", 86);
    /**
     * Used as the startForeground id, so every start of the service reuses one notification slot
     * and a new start replaces what the previous one showed.
     */
    static int notificationId = 1337;
    /**
     * Raw set of database names. Every read and write goes through the synchronized static methods
     * below, so the class monitor guards it between the worker thread and callers on other
     * threads.
     */
    private static Set activeImports = new HashSet();
    private static final String databaseFileName = StringDecoder.decode("*oCsmVZ8KVKFKj&Z&mmsmZws;'V~V", 27);
    /**
     * Assigned in onStartCommand. onHandleIntent and finishImport use it without a null check, so
     * they rely on a start command having run first.
     */
    private ImportNotification progressNotification;

    public DatabaseImportService() {
        // IntentService runs onHandleIntent on one worker thread with this name, handling queued
        // intents one at a time in arrival order.
        super(workerName);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new helper is built on every start command and replaces the field, so the worker
        // thread uses whichever helper is current when it reads the field.
        progressNotification = new ImportNotification(this);
    	startForeground(notificationId,
                progressNotification.showProgress(
                        this.getString(R.string.importing_database),
                        this.getString(R.string.importing_database)));
        // The superclass call queues the intent for onHandleIntent. Its return value is dropped in
        // favour of START_STICKY, so after the process is killed the system may restart the
        // service with a null intent, which the check at the top of onHandleIntent accepts.
        super.onStartCommand(intent, flags, startId);
    	return START_STICKY;
    }

    public synchronized static void markImporting(String dbname) {
        activeImports.add(dbname);
    }

    public synchronized static boolean isImporting(String dbname) {
        return activeImports.contains(dbname);
    }

    private synchronized static void unmarkImporting(String dbname) {
        activeImports.remove(dbname);
    }

    /**
     * Ends one run. It clears the name's busy mark when a name is known and switches the
     * notification to an error or a completion state. Only when the log holds errors does it
     * broadcast their text and append it to the file. A run reported as finished can still carry
     * errors: it then shows completion and also broadcasts them.
     */
    private void finishImport(boolean finished, ErrorLog errorLog, String databaseName) {
        if (databaseName != null) {
            unmarkImporting(databaseName);
        }
        if (!finished) {
            progressNotification.showError(
                        this.getString(R.string.error_importing_database));
        }
        else {
            progressNotification.showImportComplete();
        }
        if (errorLog != null) {
        	if (errorLog.hasErrors()) {
	            Intent intent = new Intent(AppConstants.ACTION_SHOW_ERROR);
	            String errorText = errorLog.describeErrors();
	            intent.putExtra(AppConstants.EXTRA_ERROR, errorText);
	            LocalBroadcastManager.getInstance(
	                    this).sendBroadcast(intent);
	            // Every database appends to the same fixed file name in AppState.exportDirPath.
	            File logFile = new File(AppState.exportDirPath, databaseFileName);
	            ErrorLogger.appendLog(logFile, errorText, null);
        	}
        }
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // The helper can be reused by several queued intents, so status text from the previous one
        // is cleared first.
        progressNotification.clearStatusText();
        boolean success = false;
        if (intent == null) {
            // A null intent or an intent without extras counts as finished, so the notification
            // shows completion and not an error.
            finishImport(true, null, null);
        }
        else {
            Bundle bundle = intent.getExtras();
            if (null == bundle) {
                finishImport(true, null, null);
            }
            else {
                boolean cleanup = false;
                for (String key : bundle.keySet()) {
                }
                // When cleanup is requested, the cleaner runs instead of any import. Any exception
                // it throws is swallowed, so this branch always reports success and never touches
                // the busy set.
                cleanup = intent.getBooleanExtra(
                        AppConstants.EXTRA_CLEANUP, false);
                if (cleanup) {
                    progressNotification.setTaskName(cleanupMessage);
                    try {
                        DatabaseCleaner dbCleaner = new DatabaseCleaner(this);
                        dbCleaner.run();
                    }
                    catch (Exception ex) {
                    }
                    success = true;
                    finishImport(success, null, null);
                    return;
                }
                boolean useClipboard = intent.getBooleanExtra(
                                                            AppConstants.EXTRA_USE_CLIPBOARD, false);
                String clipboardText = "";
                // The clipboard is read only when asked. Without text it stays empty, and that
                // empty string is later handed to the reader as the source.
                if (useClipboard) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard.hasText()) {
                        clipboardText = clipboard.getText().toString();
                    }
                    else {
                        clipboardText = "";
                    }
                }
                boolean catalogReader = intent.getBooleanExtra(
                        AppConstants.EXTRA_CATALOG_READER, false);
                String path = intent.getStringExtra(AppConstants.EXTRA_FILE_PATH);
                String filename = "";
                if (path != null) {
                    File intentFile = new File(path);
                    filename = intentFile.getName();
                }
                String databaseName = intent.getStringExtra(AppConstants.EXTRA_SOURCE_NAME);
                // The name check comes first: a missing name fails with nothing to unmark. A
                // missing path without the clipboard fails and also clears the busy mark for that
                // name.
                if (databaseName == null) {
                    success = false;
                    finishImport(success, null, null);
                }
                else if (!useClipboard && path == null) {
                    success = false;
                    finishImport(success, null, databaseName);
                }
                else {
                    progressNotification.setTaskName(
                            useClipboard ? getString(R.string.clipboard) :
                                filename);
                    boolean objectStore = intent.getBooleanExtra(
                            AppConstants.EXTRA_USE_OBJECT_STORE, false);
                    int filetype = intent.getIntExtra(
                            AppConstants.EXTRA_SOURCE_TYPE, -1);
                    InputStream srcFile = null;
                    // A type of -1 means the extra was absent. That is accepted only for
                    // object-store imports, which do not use the type.
                    if (filetype == -1 && !objectStore) {
                        success = false;
                        finishImport(success, null, databaseName);
                    }
                    else {
                        boolean lenient = intent.getBooleanExtra(
                                AppConstants.EXTRA_LENIENT_MODE,false);
                        boolean strict = intent.getBooleanExtra(
                                AppConstants.EXTRA_STRICT_MODE,false);
                        byte[] json = intent.getByteArrayExtra(
                                        AppConstants.EXTRA_OPTIONS);
                        DefaultOptions flags = null;
                        // If the options bytes are missing or do not parse, the DefaultOptions is empty,
                        // which selects ObjectDatabase below. Types 9 and 10 use
                        // EphemerisQuery whatever the flags.
                        if (json != null) {
                            ByteArrayInputStream bais = new ByteArrayInputStream(json);
                            try {
                                DataInputStream in = new DataInputStream(bais);
                                flags = new DefaultOptions(in);
                            }
                            catch (Exception ex) {
                                flags = null;
                            }
                        }
                        if (flags == null) {
                            flags = new DefaultOptions();
                        }
                        ObjectDatabase odb = null;
                        ObjectStore objOdb = null;
                        // Exactly one of odb and objOdb is set, chosen by objectStore. The rest of
                        // the method branches on the same flag to reach the one that is not null.
                        if (!objectStore) {
                            switch (filetype) {
                            case 9:
                                { odb = new EphemerisQuery(this, filetype);

                                }
                            break;

                            case 10:
                                { odb = new EphemerisQuery(this, filetype);

                                }
                            break;

                            default:
                            {
                                if (flags.isEmpty()) {
                                    odb = new ObjectDatabase(this,
                                            databaseName, filetype);
                                }
                                else {
                                    odb = new AdvancedQuery(this, databaseName,
                                            filetype, flags);
                                }
                            }
                            }

                        }
                        else {
                            objOdb = new ObjectStore(this);
                        }
                        ErrorLog errorLog = new ErrorLog();
                        // The name leaves the busy set while update or open runs and is put back
                        // right after, so isImporting answers false for this name during that
                        // step.
                        unmarkImporting(databaseName);
                        if (!objectStore) {
                            odb.update(errorLog);
                        }
                        else {
                            objOdb.open(errorLog);
                        }
                        markImporting(databaseName);
                        // Loading runs only when update or open logged no errors. Otherwise the
                        // database is closed and the run fails with those errors.
                        if (!errorLog.hasErrors()) {
                            ObjectListStore objectListStore = null;
                            try {
                                if (!objectStore) {
                                    // Types 9 and 10 with the catalog-reader flag get a processor
                                    // built with an extra true argument. Every other
                                    // non-object-store case uses the plain constructor, and
                                    // markDirty is called on all of them before loading.
                                    if ((filetype == 9
                                        ||filetype == 10) && catalogReader) {
                                        objectListStore = new StandardImportProcessor(this,
                                                importTag, CatalogObject.class, odb, progressNotification, true);
                                    }
                                    else {
                                        objectListStore = new StandardImportProcessor(this,
                                                importTag, CatalogObject.class, odb,  progressNotification);
                                    }
                                    objectListStore.markDirty();
                                }
                                else {
                                    objectListStore = new StreamingResultReader(this,
                                            importTag, objOdb, progressNotification);
                                }

                                DataSource source = null;
                                // Reader choice: a file of type 9 with catalogReader uses
                                // CatalogLineReader, and type 10 with catalogReader uses
                                // CatalogLineReader2. Every other file, and all clipboard text,
                                // uses PropertyStreamReader with the parsed options. For example,
                                // a type 9 file without catalogReader goes to an EphemerisQuery
                                // database but is read by PropertyStreamReader.
                                if (!useClipboard) {
                                    srcFile = new FileInputStream(new File(path));
                                    if (filetype == 9
                                            && catalogReader) {
                                        source = new CatalogLineReader(srcFile);
                                    }
                                    else if (filetype == 10
                                                && catalogReader) {
                                        source = new CatalogLineReader2(srcFile);
                                    }
                                    else {
                                        source = new PropertyStreamReader(srcFile, flags);
                                    }
                                }
                                else {
                                    source = new PropertyStreamReader(clipboardText, flags);
                                }
                                // Strict mode is enabled before lenient mode when both flags are
                                // set. Both apply only to PropertyStreamReader, so the catalog
                                // line readers ignore them.
                                if (strict && source instanceof PropertyStreamReader) {
                                    PropertyStreamReader textSource = (PropertyStreamReader)source;
                                    textSource.enableStrictMode();
                                }
                                if (lenient && source instanceof PropertyStreamReader) {
                                    PropertyStreamReader textSource = (PropertyStreamReader)source;
                                    textSource.enableLenientMode();
                                }
                                // load returns its own log, which is merged into the update log so
                                // finishImport sees errors from both phases.
                                ErrorLog importErrors = objectListStore.load(source);
                                errorLog.addAll(importErrors);
                            }

                            catch (Exception fe) {
                                // Any exception during setup or loading fails the run. If nothing
                                // was logged yet, a StoreError with code 2 and empty text is added
                                // so finishImport has something to broadcast. The finally block
                                // still runs before this return.
                                if (!errorLog.hasErrors()) {
                                    errorLog.addError(new StoreError(2, ""));
                                }
                                success = false;
                                finishImport(success, errorLog,
                                        databaseName);
                                return;
                            }
                            finally {
                                // Runs on both the normal and the exceptional path. It closes the
                                // file stream for file imports, ignoring close failures, and then
                                // closes whichever database object is in use.
                                if (!useClipboard) {
                                    try {
                                        srcFile.close();
                                    } catch (Exception fe) {
                                        // ignore
                                    }
                                }
                                if (errorLog.hasErrors()) {
                                }
                                if (!objectStore) {
                                    odb.close();
                                }
                                else {
                                    objOdb.close();
                                }
                            }

                            // Reached only when nothing threw. Success is reported even if load
                            // logged errors, and finishImport still broadcasts and logs those
                            // errors.
                            success = true;
                            finishImport(success, errorLog, databaseName);
                        }
                        else {
                            if (!objectStore) {
                                odb.close();
                            }
                            else {
                                objOdb.close();
                            }
                            success = false;
                            finishImport(success, errorLog, databaseName);
                        }
                    }
                }
            }
        }
    }

}
