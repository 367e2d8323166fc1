/*
 * Shows a checklist dialog from the labels, checked flags and title passed in the starting Intent.
 * Row 0 clears every mark, and each other row toggles the label before it. On BACK the adapter's
 * checked array is returned with RESULT_OK.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Used for little list selector custom dialog
 *
 */
public class ListSelectorActivity extends MainListActivity {

	private ListSelectorAdapter selectionAdapter;

	
	@Override
	protected void onResume(){
		super.onResume();
		this.applyDisplaySettings();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_selector);
		
		
		// obtain args in Intent
		Intent intent = this.getIntent();
		String[] labels = intent.getStringArrayExtra (AppConstants.EXTRA_LABELS);
		boolean[] checked = intent.getBooleanArrayExtra (AppConstants.EXTRA_CHECKED);
		// A missing checked array, or one whose length differs from labels, is replaced by an
		// all-false array of the labels' length, so labels must be present.
		if (checked == null)
			checked = new boolean[labels.length];
		else if(checked.length != labels.length)
			checked = new boolean[labels.length];
		
		String title = intent.getStringExtra (AppConstants.EXTRA_TITLE);
		this.setTitle(title);
		
		this.selectionAdapter = new ListSelectorAdapter(this, labels, checked);
		
		this.setListAdapter(selectionAdapter);

		// The vertical fading edge is shown only when largeScreen is false.
		this.getListView().setVerticalFadingEdgeEnabled(!this.largeScreen);


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

			// Only BACK sets a result; it is attached before finish so the caller receives it.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				
				Intent intent = new Intent();
				intent.putExtra(AppConstants.EXTRA_CHECKED, this.selectionAdapter.getChecked());
				this.setResult(Activity.RESULT_OK, intent);
				this.finish();
			} else
				result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		 // Row 0 is the clear-all row, so label rows are offset by one: position 3 toggles
		 // checked[2].
		 if (position == 0) {
		 this.selectionAdapter.clearChecked();
		 this.selectionAdapter.notifyDataSetChanged();
		 } else {
			ChB widget = (ChB) v.findViewById(R.id.list_selector_item_ch);
			boolean checkVal = !this.selectionAdapter.getChecked()[position - 1];
			this.selectionAdapter.setChecked( position - 1 , checkVal);
			widget.setChecked(checkVal);
		 }
	}

}
