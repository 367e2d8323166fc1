package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.Intent;

/**
 * Command that opens the note list for the stored value.
 */
class SearchTask2 extends AbstractCallback {
    private Context context;
    private String value;
    
    private static final String EXTRA_VALUE = StringDecoder.decode("rWQ-eU", 33);

    public SearchTask2(Context paramContext, String paramString) {
        context = paramContext;
        value = paramString;
    }

    /**
     * Wraps the value in a NoteData and passes it to NoteListActivity as a bundle under
     * NoteListActivity.EXTRA_NOTE_BUNDLE.
     */
    @Override
    public void execute() {
        NoteData data = new NoteData(value);
        Intent intent = new Intent(context, NoteListActivity.class);
        intent.putExtra(NoteListActivity.EXTRA_NOTE_BUNDLE, data.toBundle());
        context.startActivity(intent);
    }
}
