/*
 * Runner callback that, when executed, makes the owning NoteEditActivity unregister its battery
 * receiver.
 */
package com.fendavel.dsoplannerfree;

class DateChangedListener implements Runner {
	final NoteEditActivity owner;

	DateChangedListener(NoteEditActivity activity) {
		owner=activity;
	}
	
	@Override
	public void execute() {
		owner.unregisterBatteryReceiver();
	}
}
