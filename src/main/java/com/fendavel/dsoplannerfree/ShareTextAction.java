/*
 * Sends the held text to another app through an ACTION_SEND intent when execute runs, using the
 * context given at construction to start it.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.Intent;

class ShareTextAction extends com.fendavel.dsoplannerfree.AbstractCallback {

    /**
     * Decoded once when the class is initialized, and used as the intent's MIME type for every
     * share.
     */
    private static final String mimeType = StringDecoder.decode(
            "KNnKj2kyH,", 7);
    String text;
    Context context;

    public ShareTextAction(Context context, String text) {
        super();
        this.text = text;
        this.context = context;
    }

    @Override
    public void execute() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType(mimeType);
        context.startActivity(intent);
    }

}
