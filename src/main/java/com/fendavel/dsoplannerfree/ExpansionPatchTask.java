/*
 * Sets up a DownloadTask for the expansion patch. The constructor fixes the destination path from
 * the patch version, creates its folders and builds the ClientConfig request. onFinished shows a
 * wait dialog asking for a restart, with a handler built from InitRunnable and ThreadStarter2.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.fendavel.dsoplannerfree.dbmigration.DatabaseMigrator;
import com.fendavel.dsoplannerfree.licensing.ClientConfig;
import com.fendavel.dsoplannerfree.licensing.ExpansionFile;
import com.fendavel.dsoplannerfree.licensing.InstallationId;
import com.fendavel.dsoplannerfree.licensing.SkyFrame;

import java.io.File;

public class ExpansionPatchTask
  extends DownloadTask
{
  private static final String expansionPrefix = StringDecoder.decode("g5'NR@>_ 7%", 6);
  
  SkyFrame skyFrame;
  ExpansionFile expansionFile;
  ClientConfig request;
  Runner callback;
  
  public ExpansionPatchTask(Context context, Handler handler) {
    super(context, handler, "", context.getString(R.string.expansion_patch), "", context.getString(R.string.expansion_patch_contains), "", 1000000L, 0L);
    this.filePath = DatabaseMigrator.resolveBackupPath(AppState.getContext(), AppState.patchFileVersion);
    File destinationFile = new File(this.filePath);
    // The parent folders are created before the Uri is built, so the target folder exists; the
    // resolved path must have a parent folder.
    destinationFile.getParentFile().mkdirs();
    this.fileUri = Uri.fromFile(destinationFile);
    request = new ClientConfig(MainActivity.keyData, expansionPrefix + context.getPackageName(), InstallationId.getInstallId(context.getApplicationContext()));
  }
  
  @Override
  public void onFinished() {
    InitRunnable r = new InitRunnable(this);
    ThreadStarter2 handler = new ThreadStarter2(this, r);
    // This cast needs the task to have been constructed with an Activity context.
    InputDialog.createWaitDialog((android.app.Activity) this.context, context.getString(R.string.please_restart_the_application_after_downloading_expansion_patch_to_install_it_), handler).show();
  }
}
