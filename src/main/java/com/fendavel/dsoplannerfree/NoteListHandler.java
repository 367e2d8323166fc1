/*
 * On a message, sets up NoteListActivity from the note bundle in its launch intent. It finishes
 * when the bundle is missing, picks a layout by note kind, and finishes with a toast while the DSO
 * database import runs. Otherwise it starts a worker thread with its own Handler, attaches the
 * list adapter, builds popup or context menus, and wires the new-note button.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

class NoteListHandler extends Handler {
	final NoteListActivity activity;
	
	NoteListHandler(NoteListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {	
		Intent intent = activity.getIntent();
		Bundle bundle = intent.getBundleExtra(NoteListActivity.EXTRA_NOTE_BUNDLE);
		
		if (bundle == null) {
			activity.finish();
		}
		else {
			activity.noteSource = new NoteData(bundle);
			// Kind 4 uses the notelist2 layout and every other kind uses notelist. The layout must
			// be set before the findViewById calls below.
			if (activity.noteSource.kind == 4) {
				activity.setContentView(R.layout.notelist2);
			}
			else {
				activity.setContentView(R.layout.notelist);
			}
			
			
			// The do-while(false) runs once; it lets the import check break out past all the
			// setup.
			do {
				if (DatabaseImportService.isImporting(AppConstants.DSO_DATABASE_NAME)) {
					InputDialog.makeToast(activity.getString(R.string.import_for_this_database_is_running_), activity).show();
					activity.finish();
					
					break;
				}
				
				activity.workerThread = new HandlerThread("");
				activity.workerThread.start();
				activity.handler = new Handler(activity.workerThread.getLooper());
				activity.countText = (TextView)activity.findViewById(R.id.text_notelist);
				activity.adapter = new NoteListAdapter(activity);
				activity.setListAdapter(activity.adapter);

				if (AppState.usePopupMenus) {
					activity.buildTopMenu();
					activity.buildContextMenu();
				}
				else {
					activity.registerForContextMenu(activity.getListView());
				}
				
				ExportClickListener listener = new ExportClickListener(this);
				activity.actionButton = (Button)activity.findViewById(R.id.bNoteListNewNote);
				
				// Only kind 3 gets a click listener on the button; other kinds leave it without
				// one here.
				if (activity.noteSource.kind == 3) {
					activity.actionButton.setOnClickListener(listener);
				}
			} while (false);
		}
	}
}
