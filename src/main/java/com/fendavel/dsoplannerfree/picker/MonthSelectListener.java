/*
 * Rebuilds the day gallery whenever a month is chosen, because the number of days depends on the
 * month and the selected year, then notifies the binder's ChangeListener. The binder's adjusted
 * flag, false until this listener first runs, makes the first call select the day given at
 * construction. Later calls keep the current day position, clamped to the new month's length.
 */
package com.fendavel.dsoplannerfree.picker;

import android.view.View;
import android.widget.AdapterView;

class MonthSelectListener implements AdapterView.OnItemSelectedListener {

    final int layoutRes;
    final int textViewRes;
    final DatePickerViews views;
    final int selectedDay;
    final DatePickerBinder owner;

    MonthSelectListener(final DatePickerBinder owner,
            final DatePickerViews views, final int layoutRes,
            final int textViewRes, final int selectedDay) {
        this.owner = owner;
        this.views = views;
        this.layoutRes = layoutRes;
        this.textViewRes = textViewRes;
        this.selectedDay = selectedDay;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // update number of days.
		String sYear = String.valueOf(this.views.yearSpinner.getSelectedItem());
		int nYear = Integer.valueOf(sYear).intValue();
		
		// The position is used directly as the zero-based Calendar month, matching how bindDate
		// selects Calendar.MONTH.
		int nMonth = position;
		// A new adapter resets the day gallery to its first day, so a chosen day is kept.
		int day = this.views.daySpinner.getSelectedItemPosition();

        this.owner.populateGallery(
                ValueLists.dayValues(nYear, nMonth),
                this.views.daySpinner, this.layoutRes, this.textViewRes);
        // select the initial day, only the first time.
        if (owner.adjusted == false) {
        	this.views.daySpinner.setSelection(this.selectedDay - 1);
        	owner.adjusted = true;
        } else {
        	// Example: day position 30 (the 31st), then February of a 28-day year, gives min(30,
        	// 27) = 27, the 28th.
        	this.views.daySpinner.setSelection(Math.min(day, this.views.daySpinner.getCount() - 1));
        }
        
        try {
            this.views.daySpinner.getSelectedItem();
        } catch (Exception e) {
            // If reading the selected day throws, fall back to the first day.
            this.views.daySpinner.setSelection(0);
        }
        if (this.owner.listener != null) {
            this.owner.listener.onValueChanged();
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {
        // do nothing
    }
}
