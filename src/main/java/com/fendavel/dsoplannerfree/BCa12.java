/*
 * Folder browser activity that opens at a static start path and hands the chosen file to a static
 * callback. setStartPath and setFileCallback must be called before launch, and both values stay
 * set for later launches. onCreate shows that folder, or the parent folder of a file path, in the
 * FolderView and registers itself for its events.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

import com.fendavel.dsoplannerfree.files.FileListener;

public class BCa12 extends PlannerActivity implements FileListener {

    private static String startPath;
    
    private static FileCallback fileCallback;

    FolderView folderList;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_select_file);

        folderList = (FolderView)findViewById(R.id.localfolders);
        folderList.setIFolderItemListener(this);
        // Without a start path the picker closes, as FilePickerActivity does.
        String moveTo = startPath;
        if (moveTo == null) {
            finish();
            return;
        }
        File newDir = new File(moveTo);
        // A path to a file opens its containing folder, so the file is listed beside its siblings.
        if (newDir.isFile()) {
            moveTo = newDir.getParentFile().getAbsolutePath();
        }
        folderList.setDir(moveTo);
    }

    public static void setStartPath(String path) {
        startPath = path;
    }

    public static void setFileCallback(FileCallback clbk) {
        fileCallback = clbk;
    }

    @Override
    public void onUnreadableFolder(File mFile) {
        trackDialog((Dialog) InputDialog.createTimedDialog(this,
                getString(R.string.error_) + mFile.getName() + getString(R.string._folder_can_t_be_read_), 0)).show();
    }

    @Override
    public void onFileSelected(File mFile) {
        // The callback runs first; then the chosen file's absolute path is stored through
        // saveDirectory and the picker closes.
        fileCallback.onFile(mFile);
        AppSettings.saveDirectory(mFile.getAbsolutePath(), this.getApplicationContext());
        this.finish();
    }
}
