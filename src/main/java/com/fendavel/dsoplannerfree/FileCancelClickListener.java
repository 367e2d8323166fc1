/*
 * Click listener that closes the file picker: any click finishes the FilePickerActivity it was
 * built with.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class FileCancelClickListener implements View.OnClickListener {
    final FilePickerActivity activity;

    FileCancelClickListener(FilePickerActivity filePickerActivity) {
        this.activity = filePickerActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
