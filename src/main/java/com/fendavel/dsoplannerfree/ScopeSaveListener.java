/*
 * Saves a telescope entered in an input dialog. On a value it reads the name, note, aperture,
 * focal ratio and maximum magnification fields and inserts one row into DsoDatabase. It then
 * rebuilds list 4 and refreshes the owning activity's adapter.
 */
package com.fendavel.dsoplannerfree;

import android.widget.EditText;

class ScopeSaveListener implements ValueListener {

    final TelescopeButtonListener fragment;
	final InputDialog view;

	ScopeSaveListener(TelescopeButtonListener parse, InputDialog dialog) {
	   this.fragment=parse;
	   this.view=dialog;
	}

	@Override
	public void onValue(String value) {
		String name = ((EditText) view.findViewById(R.id.scope_name)).getText()
		        .toString();
		String note = ((EditText) view.findViewById(R.id.scope_note)).getText()
		        .toString();
		double aperture = AppSettings.parseClamped(((EditText) view
		        .findViewById(R.id.scope_a)).getText().toString(), 0.0, 0.0, 100000.0);
		double focal_ratio = AppSettings.parseClamped(((EditText) view
		        .findViewById(R.id.scope_f)).getText().toString(), 0.0, 0.0, 100000.0);
		double max_mag = AppSettings.parseClamped(((EditText) view
		        .findViewById(R.id.scope_p)).getText().toString(), 70.0, 0.0, 100.0);
		DsoDatabase db = new DsoDatabase();
		// A new DsoDatabase is opened for this single insert and closed again before list 4 is
		// rebuilt.
		db.open();
		db.insert(name, aperture, focal_ratio, max_mag, 0, note);
		db.close();
	    // List 4 is reloaded from the database and sorted with the activity's comparator before the
	    // adapter is told the data changed.
	    SortableList list=ListRegistry.getInstance().getList(4);
	    list.clear();
	    list.addAll(new DsoItemSource());
	    list.sort(new ScopeComparator(fragment.owner.activity));
	    // Without this call the adapter keeps showing the rows it held before the clear and
	    // reload.
	    fragment.owner.activity.listAdapter.notifyDataSetChanged();
	}
}
