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
		// The entry has to be added to list 7 before list 7 is saved; the flag and the location
		// refresh follow.
		mainRawColumn.addAll(new CollectionIterable(Arrays.asList(new ShotRecord[] {row})));
		new DatabaseInitializer(owner.handler.owner).saveList(7);
		AppSettings.setPref(AppConstants.LOCATION_SET, Boolean.valueOf(true), 
				owner.handler.owner.getApplicationContext());
		owner.handler.owner.updateTitles();			
	}
}
