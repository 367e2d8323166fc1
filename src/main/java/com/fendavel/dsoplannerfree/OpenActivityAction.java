/*
 * Action that starts the note list screen from a stored Context. Each execute call builds and
 * sends a new Intent.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.Intent;

class OpenActivityAction extends AbstractCallback
{
    
    private Context context;
    
    private static final String extraKey;
    static
    {
        // Decoded once, when the class loads.
        extraKey = StringDecoder.decode("U^5uPE", 65);
    }
    
    public OpenActivityAction(Context context)
    {
        // The context is kept for the object's lifetime and used on every execute call.
        this.context = context;
    }
    
    @Override
    public  void execute()
    {
        // Opens NoteListActivity with a NoteData(null, 4) bundle stored under NoteListActivity.EXTRA_NOTE_BUNDLE.
        NoteData data = new NoteData(null, 4);
        Intent intent = new Intent(context, NoteListActivity.class);
        
        intent.putExtra(NoteListActivity.EXTRA_NOTE_BUNDLE, data.toBundle());
        
        context.startActivity(intent);
    }
    
}
