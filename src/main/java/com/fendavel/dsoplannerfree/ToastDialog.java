/*
 * InputDialog subtype whose show() displays its message as a short Toast instead of opening a
 * dialog window.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.widget.Toast;

public class ToastDialog extends InputDialog {
    Context context2;
    String message;

    public ToastDialog(Context ctx2, String message) {
        super(ctx2);
        context2 = ctx2;
        this.message = message;
    }

    @Override
    public void show() {
        Toast.makeText(context2, message, Toast.LENGTH_SHORT).show();
    }
}
