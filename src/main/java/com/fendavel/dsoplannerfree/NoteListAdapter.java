/*
 * Supplies the note list with one row per entry in the activity's noteList. Each row shows the
 * date and time, the comment and the name, plus a thumbnail when refreshNeeded is set.
 * refreshNeeded chooses between a layout with an image and one without. A recycled row is kept
 * only when its layout matches the current mode, which getView checks by looking for a note_image
 * view. Thumbnails come from noteCache and are loaded through
 * ObservationListActivity.loadThumbnail with the activity's handlers.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

class NoteListAdapter extends BaseAdapter {
	final NoteListActivity noteListActivity;
    private LayoutInflater inflater;
    
    public NoteListAdapter(NoteListActivity activity) {
    	noteListActivity = activity;
    	inflater = (LayoutInflater)
        activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }
    
	public int getCount() {		
		return noteListActivity.noteList.size();
	}

	public Object getItem(int position) {
		return noteListActivity.noteList.get(position);
	}

	/**
	 * The id is just the position, so an item's id changes whenever noteList is reordered or
	 * shrinks.
	 */
	public long getItemId(int position) {
		return position;
	}

	// Creates each list item
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean needsInflate = false;

		if (convertView != null) {
			ImageView imageViewToSet = (ImageView)convertView.findViewById(R.id.note_image);
			
			// In picture mode, a recycled row without note_image is the plain layout and must be
			// replaced. Otherwise, a row that has note_image is the picture layout and must be
			// replaced.
			if (noteListActivity.refreshNeeded) {
				needsInflate = imageViewToSet == null;
			} else {
				needsInflate = imageViewToSet != null;
			}
		}
		
		View view;
		
		if (convertView == null || needsInflate) {			
			// The view is inflated with no parent, so layout parameters from the list are not
			// applied at inflation.
			view = inflater.inflate(noteListActivity.refreshNeeded ? R.layout.notelist_item : R.layout.notelist_item_no_pic, null);			
		} else {
			view = convertView;
		}
		ObservationRecord item = (ObservationRecord)noteListActivity.noteList.get(position);
		
		if (noteListActivity.refreshNeeded) {		
			SkyObject obj = null;
			
			// A key that is present but mapped to null leaves obj null and falls through to the
			// hidden-image branch below.
			if (noteListActivity.noteCache.containsKey(item)) {
				obj = (SkyObject) noteListActivity.noteCache.get(item);
				
				if (obj != null) {
					ObservationListActivity.loadThumbnail(noteListActivity.getApplicationContext(), view, obj, noteListActivity.thumbnailHandler, 
						R.id.note_image, noteListActivity.handler, true); 
				}
			}

			// With no cached object, the image is cleared and hidden, so a recycled row does not
			// show an earlier row's picture. The item is set as its tag.
			if (obj == null) {							
				ImageView imageViewToSet = (ImageView)view.findViewById(R.id.note_image);		
				imageViewToSet.setTag(item);
				imageViewToSet.setImageBitmap(null);
				imageViewToSet.setVisibility(View.GONE);
			}

		}
				
		Calendar calendar = Calendar.getInstance();
		// timestamp is read as milliseconds since the epoch.
		calendar.setTimeInMillis(item.timestamp);	
		String timeDate = ObjectDetailActivity.formatDate(calendar, true) + " " + ObjectDetailActivity.formatTime(calendar ,false);
		
		// source must be non-null, since equals is called on it.
		if (!item.source.equals("")) {
			timeDate += NoteListActivity.unusedStringKey;
		}
		
		TextView textView = (TextView)view.findViewById(R.id.notelist_datetime);
		textView.setText(timeDate);
		textView = (TextView)view.findViewById(R.id.notelist_dso);
		// Prefixing with "" turns a null comment into the text "null" instead of throwing.
		textView.setText("" + item.comment);
		textView = (TextView)view.findViewById(R.id.notelist_note);
		textView.setText("" + item.name);
		
		if (AppSettings.isAmoledMode() || AppSettings.isNightMode()) {
			view.setBackgroundColor(Color.BLACK);
		}
		
		return view;
	}
}
