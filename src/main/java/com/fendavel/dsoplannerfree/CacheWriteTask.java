/*
 * Runnable that loads data read through its loader into the loader's source and shows any logged
 * errors in a dialog, then names the source with the key and runs the loader's completion
 * callback.
 */
package com.fendavel.dsoplannerfree;

class CacheWriteTask implements Runnable {
    final String key;
    final ClipboardPasteAction loader;

    CacheWriteTask(ClipboardPasteAction clipboardPasteAction, String key) {
        this.loader = clipboardPasteAction;
        this.key = key;
    }

    @Override // java.lang.Runnable
    public void run() {
        ErrorLog errorLog;
        try {
            errorLog = this.loader.source.load(this.loader.readClipboard(this.loader.requestCode));
            if (errorLog.hasErrors()) {
                errorLog.showDialog(this.loader.activity);
            }
        } catch (Exception e) {
        }
        // Runs even when loading threw, because the catch above ends every exception.
        this.loader.source.setName(this.key);
        this.loader.onDone.run();
    }
}
