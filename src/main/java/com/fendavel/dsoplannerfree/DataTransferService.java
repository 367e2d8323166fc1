/*
 * Performs one data import per queued intent and reports the outcome by local broadcast. The
 * boolean extra picks the branch: the main branch imports note records for the expansion file
 * version, then builds three runtime lists; the patch branch imports database files for the patch
 * version, then loads offsets, points, a fourth runtime list and catalog components. Each branch
 * resets its own attempt marker to -1 on both success and failure, but sets its checked flag only
 * on success, just before broadcasting.
 */
package com.fendavel.dsoplannerfree;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fendavel.dsoplannerfree.dbmigration.DatabaseMigrator;

public class DataTransferService extends IntentService {

  public DataTransferService() {
    // IntentService names its worker thread with this string and handles queued intents on it one
    // at a time.
    super("0");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // A false or absent patch extra selects the main expansion file. True selects the patch file.
    boolean upgrade = intent.getBooleanExtra(AppConstants.lastPatchAttempt, false);

    if (!upgrade) {
      try {
        DatabaseMigrator.importNoteRecords(this, AppState.expansionFileVersion);
      } catch (Exception e) {
        // On failure the pending marker is cleared and 1 is broadcast. PREF_EXPANSION_CHECKED is
        // set only after a successful import.
        AppSettings.setPref(AppConstants.lastExpansionAttempt, -1L, this);
        broadcastStatus(1);
        
        return;
      }
      
      // The runtime lists are built only after the import returns normally, in the order first,
      // third, then second.
      StartupThread.initFirstRuntimeList();
      StartupThread.initThirdRuntimeList(this);
      StartupThread.initSecondRuntimeList();
      
      AppSettings.setPref(AppConstants.PREF_EXPANSION_CHECKED, true, AppState.getContext());      
      AppSettings.setPref(AppConstants.lastExpansionAttempt, -1L, this);
      
      broadcastStatus(2);
    } else {
      try {
        DatabaseMigrator.importDatabaseFiles(this, AppState.patchFileVersion);
      } catch (Exception e) {
        AppSettings.setPref(AppConstants.lastPatchAttempt, -1L, this);
        broadcastStatus(1);

        return;
      }
      
      StartupThread.loadFirstOffsets();
      StartupThread.loadSecondOffsets();      
      StartupThread.initFourthRuntimeList(getApplicationContext());
      StartupThread.loadThirdOffsets();
      StartupThread.loadPoints();
      
      CatalogLoader.loadComponents(getApplicationContext());
      
      AppSettings.setPref(AppConstants.PREF_PATCH_CHECKED, true, AppState.getContext());
      AppSettings.setPref(AppConstants.lastPatchAttempt, -1L, this);

      broadcastStatus(2);
    }
  }
  
  // Reports the transfer outcome: 1 on failure, 2 on success.
  private void broadcastStatus(int result) {
    Intent intent = new Intent(AppConstants.progressAction);
    intent.putExtra(AppConstants.EXTRA_STATUS, result);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }
}
