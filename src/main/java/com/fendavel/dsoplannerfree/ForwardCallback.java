/*
 * Ignores the passed value and renames the owner's list from InputDialog's last input.
 */
package com.fendavel.dsoplannerfree;

class ForwardCallback implements ValueListener {
	final ObservationListActivity owner;

	ForwardCallback(ObservationListActivity a) {
		owner = a;
	}

	@Override
	public void onValue(String value) {
		owner.setListName(InputDialog.getLastInput());
	}

}
