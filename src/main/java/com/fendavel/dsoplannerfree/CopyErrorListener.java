/*
 * Value listener that ignores the value it receives and copies the text of the dialog's error text
 * field to the clipboard.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.EditText;

class CopyErrorListener implements ValueListener {
    final ErrorLog errorLog;
    final Context context;
    final InputDialog dialog;

    CopyErrorListener(ErrorLog errorLog2, Context context2, InputDialog inputDialog) {
        this.errorLog = errorLog2;
        this.context = context2;
        this.dialog = inputDialog;
    }

    /**
     * Uses android.text.ClipboardManager.setText, which puts plain text on the clipboard.
     */
    @Override
    public void onValue(String input) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setText(((EditText) this.dialog.findViewById(R.id.err_dialog_tv)).getText().toString());
    }
}
