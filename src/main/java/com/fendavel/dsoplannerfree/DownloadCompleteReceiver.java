/*
 * Handles download-finished broadcasts. The intent's download id is looked up in DownloadManager,
 * and on success it is mapped through pendingDownloads to a key that picks the follow-up: clearing
 * a preference flag, starting the import service, or running a minor-planet update thread. The
 * query cursor is closed on every path. migrateDatabase moves the minor-planet database aside,
 * checks the new file and exports notes, and it restores the old file when a step fails.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.fendavel.dsoplannerfree.dbmigration.DatabaseMigrator;

import java.util.HashMap;
import java.util.Map;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    /**
     * Keyed by download id: get is called with a long, so entries must be stored under Long keys
     * to be found, because an Integer key with the same value does not match.
     */
    public static Map pendingDownloads = new HashMap();
    Activity activity;

    public DownloadCompleteReceiver(Activity activity2) {
        this.activity = activity2;
    }

    public void onReceive(Context context, Intent intent) {
        Cursor c;
        // Falls back to -1 when the extra is absent.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(new long[]{id});
        Cursor c2 = manager.query(query);
        int columnIndex = c2.getColumnIndex("status");
        if (c2.moveToFirst()) {
            // 8 is DownloadManager.STATUS_SUCCESSFUL; any other status only closes the cursor.
            if (c2.getInt(columnIndex) == 8) {
                Integer downloadKey = (Integer) pendingDownloads.get(id);
                if (downloadKey != null) {
                    // Keys 2, 3 through 8 act as below; any other key falls through with no
                    // action.
                    switch (downloadKey) {
                        case 1:
                            AppSettings.setPref(AppConstants.PENDING_DOWNLOAD, Boolean.valueOf(false), context);
                            break;
                        case 3:
                            c = c2;
                            launchReader(context);
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            c = c2;
                            // The application context is taken before the activity may be
                            // finished, so the thread holds a context that is not tied to that
                            // activity.
                            Context context2 = this.activity.getApplicationContext();
                            if ((this.activity instanceof ViewDatabaseActivity) && !this.activity.isFinishing()) {
                                this.activity.finish();
                            }
                            new Thread(new MinorPlanetsUpdater(this, context2)).start();
                            break;
                        case 8:
                            AppSettings.setPref(AppConstants.PENDING_UPDATE, Boolean.valueOf(false), context);
                            break;
                    }
                    c = c2;
                } else {
                    c = c2;
                }
            } else {
                c = c2;
            }
        } else {
            c = c2;
        }
        c.close();
    }

    /**
     * Starts DatabaseImportService with source type 9 and CatalogSource's decoded name and file
     * path, closes an open ViewDatabaseActivity, and saves AppState.importPath when it is set.
     */
    private void launchReader(Context context) {
        Intent intent = new Intent(context, DatabaseImportService.class);
        intent.putExtra(AppConstants.EXTRA_SOURCE_TYPE, 9);
        intent.putExtra(AppConstants.EXTRA_SOURCE_NAME, CatalogSource.importName);
        intent.putExtra(AppConstants.EXTRA_USE_CLIPBOARD, false);
        intent.putExtra(AppConstants.EXTRA_FILE_PATH, CatalogSource.importFile);
        intent.putExtra(AppConstants.EXTRA_CATALOG_READER, true);
        // The name is marked as importing before startService, so it is flagged by the time the
        // service begins.
        DatabaseImportService.markImporting(CatalogSource.importName);
        context.startService(intent);
        if ((this.activity instanceof ViewDatabaseActivity) && !this.activity.isFinishing()) {
            this.activity.finish();
        }
        if (AppState.importPath != null) {
            AppSettings.setPref(AppConstants.IMPORT_PATH, AppState.importPath, context);
        }
    }

    /**
     * Moves the current database aside to mp.db and needs StringDecoder.matches to succeed for
     * DB_SOURCE. If the notes export succeeds, mp.db is deleted; if either step fails it is renamed
     * back and false is returned.
     */
    final boolean migrateDatabase(Context context) {
        // If the first rename fails, false is returned with nothing moved.
        if (!context.getDatabasePath(AppConstants.MINOR_PLANETS_DB).renameTo(context.getDatabasePath("mp.db"))) {
            return false;
        }
        if (!StringDecoder.matches(AppConstants.MINOR_PLANETS_SOURCE, context.getDatabasePath(AppConstants.MINOR_PLANETS_DB).getAbsolutePath())) {
            context.getDatabasePath("mp.db").renameTo(context.getDatabasePath(AppConstants.MINOR_PLANETS_DB));
            return false;
        }
        if (DatabaseMigrator.exportNotesToSql(context)) {
            context.getDatabasePath("mp.db").delete();
            return true;
        }
        context.getDatabasePath("mp.db").renameTo(context.getDatabasePath(AppConstants.MINOR_PLANETS_DB));
        return false;
    }
}
