/*
 * Full-screen picker that lists a folder and hands the chosen file to a callback. Callers set the
 * start path and callback through the static setters before launching it. Both fields are static,
 * so every instance shares them and they keep their last value. The FolderView reports choices and
 * unreadable folders back through the FileListener methods.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.fendavel.dsoplannerfree.files.FileListener;

import java.io.File;

public class FilePickerActivity extends PlannerActivity implements FileListener {

    /* File picker activity */
    FolderView folderView;
    private static String startFolder;
    private static FileCallback fileCallback;
    private static final String errorSuffix = StringDecoder.decode("c8'{TqBt8~H}/*8(B8tBHqe", 90);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_file_picker);

        // listFiles gives null when the path is not a readable directory, so an unset or unusable
        // start folder closes the activity before any view is wired.
        if (FilePickerActivity.startFolder == null
                || new File(FilePickerActivity.startFolder).listFiles() == null) {
            finish();
            return;
        }

        folderView = ((FolderView) this.findViewById(R.id.localfolders));
        folderView.setIFolderItemListener(this);
        folderView.setDir(FilePickerActivity.startFolder);

        this.findViewById(R.id.bncancelfileopen)
                .setOnClickListener(new FileCancelClickListener(this));
    }

    public static void setStartPath(String path) {
        startFolder = path;
    }

    public static void setFileCallback(FileCallback callback) {
        fileCallback = callback;
    }

    @Override
    public void onUnreadableFolder(File file) {
        // The message is "Error\n[" plus the file name plus the suffix, and the timed dialog is
        // passed to trackDialog before it is shown.
        trackDialog((Dialog) InputDialog.createTimedDialog(this, "Error\n["
                + file.getName()
                + FilePickerActivity.errorSuffix, 0)).show();
    }

    @Override
    public void onFileSelected(File file) {
        finish();
        // The chosen file's absolute path is saved as the directory setting. The static callback
        // is then used without a null check, so setFileCallback must have been called before a
        // file can be chosen.
        AppSettings.saveDirectory(file.getAbsolutePath(), getApplicationContext());
        FilePickerActivity.fileCallback.onFile(file);
    }

    @Override
    public boolean onSearchRequested() {
        return StringDecoder.showSearchDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyDisplaySettings();
    }

}
