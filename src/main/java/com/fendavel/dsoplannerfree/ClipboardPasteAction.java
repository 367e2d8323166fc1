/*
 * Pastes clipboard text into a list. execute checks that the clipboard holds text, then runs a
 * CacheWriteTask built from this action and the source list's name, either at once or behind a
 * dialog that shows the confirmation text. readClipboard separately wraps the clipboard text in a
 * strict reader whose type depends on a code.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.text.ClipboardManager;

class ClipboardPasteAction extends AbstractCallback {
    SortableList source;
    Runnable onDone;
    Activity activity;
    int requestCode;
    String confirmText;

    public ClipboardPasteAction(SortableList paramSortableList, int paramInt, Runnable paramRunnable, Activity paramActivity, String paramString) {
        source = paramSortableList;
        onDone = paramRunnable;
        activity = paramActivity;
        requestCode = paramInt;
        confirmText = paramString;
    }

    /**
     * Wraps the clipboard text in a strict reader. Codes 20 to 23 get a TypedValueReader and all
     * other codes get a plain PropertyStreamReader. An empty clipboard gives an empty string, not null.
     */
    final DataSource readClipboard(int paramInt) {
        ClipboardManager mgr = (ClipboardManager) activity.getSystemService("clipboard");
        String str = "";
        if (mgr.hasText()) {
            CharSequence clipText = mgr.getText();
            str = clipText.toString();
        }

        PropertyStreamReader reader;
        if (paramInt >= 20 && paramInt <= 23) {
            TypedValueReader typedReader = new TypedValueReader(str);
            reader = typedReader;
            typedReader.enableStrictMode();
        } else {
            reader = new PropertyStreamReader(str);
            reader.enableStrictMode();
        }

        return reader;
    }

    @Override
    public void execute() {
        String name = source.getName();
        // The task is built before the clipboard is checked, but only the two branches that find
        // text run it.
        Runnable r = new CacheWriteTask(this, name);
        ClipboardManager mgr = (ClipboardManager) activity.getSystemService("clipboard");

        if (!mgr.hasText()) {
            InputDialog.createDialogFromRes(activity, R.string.no_data_to_paste_).show();
        } else if ("".equals(confirmText) || confirmText == null) {
            r.run();
        } else {
            InputDialog.createWaitDialog(activity, confirmText, r).show();
        }
    }
}
