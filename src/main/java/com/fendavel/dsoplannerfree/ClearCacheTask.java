/*
 * On run, if the note is of kind 1, releases the activity's recorder and then deletes the note's
 * audio file from the extra directory; an empty audio path skips the delete.
 */
package com.fendavel.dsoplannerfree;

import java.io.File;

class ClearCacheTask implements Runnable {
    final NoteEditActivity activity;

    ClearCacheTask(NoteEditActivity noteEditActivity) {
        this.activity = noteEditActivity;
    }

    @Override
    public void run() {
        if (this.activity.noteData.kind == 1) {
            this.activity.releaseRecorder();
            if (!"".equals(this.activity.audioPath)) {
                new File(AppState.extraDirPath, this.activity.audioPath).delete();
            }
        }
    }
}
