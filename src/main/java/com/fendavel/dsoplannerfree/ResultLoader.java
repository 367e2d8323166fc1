/*
 * Background thread that loads the sky object for each observation record and returns them through
 * a Handler. The constructor snapshots the records. run() fills the activity's noteCache from an
 * ObjectStore, closes the store, then posts one message whose arg1 is 1 if an alias was found,
 * else 2.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ResultLoader extends Thread {
    final NoteListActivity activity;
    Handler handler;
    List<ObservationRecord> results;

    /**
     * Copies noteList into a new list here, so later changes to noteList do not affect run(). Any
     * element that is not a ObservationRecord throws ClassCastException.
     */
    public ResultLoader(NoteListActivity noteListActivity, Handler handler) {
        this.results = new ArrayList();
        this.activity = noteListActivity;
        this.handler = handler;
        for (Object item : noteListActivity.noteList) {
            this.results.add((ObservationRecord) item);
        }
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        ObjectStore objectStore = new ObjectStore(this.activity);
        ErrorLog errorLog = new ErrorLog();
        objectStore.open(errorLog);
        // On an open failure the handler gets no message from this run.
        if (errorLog.hasErrors()) {
            objectStore.close();
            return;
        }
        Iterator<ObservationRecord> it = this.results.iterator();
        while (it.hasNext()) {
            ObservationRecord next = it.next();
            SkyObject note = objectStore.loadObject(next, errorLog);
            if (note != null) {
                // Writes to the activity's map from this thread; a record whose object loads as
                // null gets no entry.
                this.activity.noteCache.put(next, note);
            }
        }
        objectStore.close();
        boolean hasAliases = false;
        // Aliases are checked only when this returns true; otherwise arg1 is 2 regardless.
        if (this.activity.unregisterBatteryReceiver()) {
            for (Map.Entry<ObservationRecord, SkyObject> entry : this.activity.noteCache.entrySet()) {
                if (ObjectDetailActivity.findAliases(this.activity.getApplicationContext(), entry.getValue()).size() > 0) {
                    hasAliases = true;
                }
            }
        }
        Message message = new Message();
        if (hasAliases) {
            message.arg1 = 1;
        } else {
            message.arg1 = 2;
        }
        message.obj = this.activity.noteCache;
        this.handler.sendMessage(message);
    }
}
