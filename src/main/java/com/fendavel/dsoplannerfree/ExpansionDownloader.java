/*
 * Download task for the expansion pack database. At construction it sets the target file path and
 * URI and builds a licensing ClientConfig. When the download finishes, it shows a wait dialog
 * whose listener, a ThreadStarter, is handed an ExpansionSetupRunnable. The labels and the fixed
 * number 12778220 are passed straight to DownloadTask.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.fendavel.dsoplannerfree.licensing.InstallationId;

import java.io.File;

public class ExpansionDownloader extends DownloadTask {
    /**
     * Prefix placed before the package name in the ClientConfig; it is decoded once, when the
     * class loads.
     */
    private static final String PACKAGE_PREFIX = StringDecoder.decode("c2vlT_*JDw~", 58);
    com.fendavel.dsoplannerfree.licensing.SkyFrame skyFrame;
    com.fendavel.dsoplannerfree.licensing.ClientConfig request;
    com.fendavel.dsoplannerfree.licensing.ExpansionFile expansionFile;
    Dialog progressDialog;

    public ExpansionDownloader(Context context, Handler skyFrame) {
        super(context, skyFrame, "", context.getString(R.string.expansion_pack), "",
                context.getString(R.string.expansion_pack_contains_all_application_databases), "", 12778220L,
                0L);
        // the download is saved at the resolved database path
        filePath = com.fendavel.dsoplannerfree.dbmigration.DatabaseMigrator.resolveDbPath(AppState.getContext(), AppState.expansionFileVersion);

        // mkdirs on the parent creates the directory tree before the download writes there; its
        // false result, such as when the folder already exists, is ignored.
        final File dbFile = new File(filePath);
        dbFile.getParentFile().mkdirs();

        fileUri = Uri.fromFile(dbFile);

        // The client config combines the key data, the prefixed package name and this
        // installation's id.
        request = new com.fendavel.dsoplannerfree.licensing.ClientConfig(MainActivity.keyData,
                PACKAGE_PREFIX + context.getPackageName(),
                InstallationId.getInstallId(context.getApplicationContext()));
    }

    @Override
    public void onFinished() {
        // The runnable is wrapped by ThreadStarter, which the wait dialog gets as its listener;
        // context must be an Activity, or the cast throws ClassCastException.
        ExpansionSetupRunnable task = new ExpansionSetupRunnable(this);
        ThreadStarter listener = new ThreadStarter(this, task);
        InputDialog.createWaitDialog((android.app.Activity) context,
                context
                        .getString(R.string.please_restart_the_application_after_downloading_expansion_pack_to_install_it_),
                listener).show();
    }
}
