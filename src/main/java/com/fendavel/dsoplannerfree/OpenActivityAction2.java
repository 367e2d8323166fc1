package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the note list for the given object.
 */

class OpenActivityAction2 extends AbstractCallback {
  private static final String EXTRA_KEY=StringDecoder.decode("l1Mc(t",91);
	
	private Context context;
  private SkyObject session;


  public OpenActivityAction2(Context context2,
		SkyObject session2) {
	this.context=context2;
  this.session=session2;	
}

@Override
public void execute() {
	
    final NoteData dto = new NoteData(session,
        3);

    // The note list reads the object, wrapped in NoteData with mode 3, from the bundle stored
    // under NoteListActivity.EXTRA_NOTE_BUNDLE.
    Intent intent = new Intent(context, NoteListActivity.class);
     intent.putExtra(NoteListActivity.EXTRA_NOTE_BUNDLE, dto.toBundle());
    context.startActivity(intent); 
}
}
