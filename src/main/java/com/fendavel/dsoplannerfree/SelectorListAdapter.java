/*
 * Shows the rows of the selector activity's result cursor. It shares that cursor and the
 * activity's selectMode, and moves the cursor on each read. A null cursor gives a count of zero.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapts a Cursor to a ListView for showing entries for selection.
 */
class SelectorListAdapter extends BaseAdapter {
	
	final FieldSelectorActivity activity; private LayoutInflater inflater;


	/**
	 * Creates the adapter.
	 * @param pa the selector activity
	 */
	public SelectorListAdapter(FieldSelectorActivity pa) {
		super();
		this.activity = pa;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int pindex, View pconvertView, ViewGroup pparent) {
		// Reuses a recycled row view and inflates one only when none is given.
		if (pconvertView == null) pconvertView = inflater.inflate(R.layout.selector_item, null);
		// Every row positions the shared cursor first, so any other reader must reposition it
		// before reading.
		activity.resultCursor.moveToPosition(pindex);
		// Mode 1 shows name, catalog, right ascension and declination from columns 0, 2, 3 and 4;
		// any other mode shows only the column 0 name.
		if (activity.selectMode == 1) {
			String name = activity.resultCursor.getString(0);
			String catalog = activity.resultCursor.getString(2);
			double ra = activity.resultCursor.getDouble(3);
			double dec = activity.resultCursor.getDouble(4);
			TextView tv = (TextView)pconvertView.findViewById(R.id.selector_name);
			tv.setText(name + ", " + catalog + ", " + StringDecoder.formatRightAscension(ra) + " " + StringDecoder.formatDeclination(dec));
		} else {
			String name = activity.resultCursor.getString(0);
			TextView tv = (TextView)pconvertView.findViewById(R.id.selector_name);
			tv.setText(name);
		}
		return pconvertView;
	}

	@Override
	public int getCount() {	
		return (activity.resultCursor == null)? 0 : activity.resultCursor.getCount();
	}

	@Override
	public Object getItem(int pposition) {
		activity.resultCursor.moveToPosition(pposition);
		// The item is the column 0 string at that position.
		return activity.resultCursor.getString(0);
	}

	@Override
	public long getItemId(int pposition) {
		// The list position also serves as the id.
		return pposition;
	}
}
