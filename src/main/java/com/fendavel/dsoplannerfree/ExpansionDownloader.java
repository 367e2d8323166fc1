package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.io.File;

public class ExpansionDownloader extends DownloadTask {
    private static final String PACKAGE_PREFIX = StringDecoder.decode("c2vlT_*JDw~", 58);
    com.fendavel.dsoplannerfree.sky.SkyFrame skyFrame;
    com.fendavel.dsoplannerfree.sky.DownloadRequest request;
    com.fendavel.dsoplannerfree.sky.ExpansionFile expansionFile;

    public ExpansionDownloader(Context context, Handler skyFrame) {
        super(context, skyFrame, "", context.getString(R.string.expansion_pack), "",
                context.getString(R.string.expansion_pack_contains_all_application_databases), "", 12778220L,
                0L);
        // the download is saved at the resolved database path
        filePath = com.fendavel.dsoplannerfree.dbmigration.DatabaseMigrator.resolveDbPath(AppState.getContext(), AppState.expansionFileVersion);

        final File dbFile = new File(filePath);
        dbFile.getParentFile().mkdirs();

        fileUri = Uri.fromFile(dbFile);

        expansionFile = new com.fendavel.dsoplannerfree.sky.ExpansionFile(StartupActivity.keyData,
                PACKAGE_PREFIX + context.getPackageName(),
                InstallationId.getInstallId(context.getApplicationContext()));
    }

    @Override
    public void onFinished() {
        DownloadCallback task = new DownloadCallback(this);
        ThreadStarter listener = new ThreadStarter(this, task);
        InputDialog.createWaitDialog((android.app.Activity) context,
                context
                        .getString(R.string.please_restart_the_application_after_downloading_expansion_pack_to_install_it_),
                listener).show();
    }
}
