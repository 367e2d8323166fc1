package com.fendavel.dsoplannerfree;

import java.util.Arrays;

class SubmitCallback implements ValueListener {
	final LocationNamePreferenceListener owner;
	
	SubmitCallback(LocationNamePreferenceListener owner)
	{
		this.owner = owner;
	}

	/**
	 * The stored name comes from InputDialog.getLastInput, not the name argument.
	 */
	@Override
	public void onValue(String name) 
	{
		SortableList mainRawColumn = ListRegistry.getInstance().get(7);
		ShotRecord row = new ShotRecord(InputDialog.getLastInput(), AppSettings.getLatitude(), AppSettings.getLongitude());
		// The entry has to be added to list 7 before initialize(7) runs; the flag and the location
		// refresh follow.
		mainRawColumn.add(new RecordList(Arrays.asList(new ShotRecord[] {row})));
		new DatabaseInitializer(owner.outer.activity).initialize(7);
		AppSettings.setPref(AppConstants.LOCATION_SET, Boolean.valueOf(true), 
				owner.outer.activity.getApplicationContext());
		owner.outer.activity.updateLocation();			
	}
}
