package com.fendavel.dsoplannerfree;

/**
 * Confirmed removal of one database object: deletes its row and reruns the query.
 */
class RemoveItemListener implements ValueListener {
	final ViewDatabaseActivity owner;
	final SkyObject object;

	RemoveItemListener(ViewDatabaseActivity owner, SkyObject object) {
		this.owner = owner;
		this.object = object;
	}

	@Override
	public void onValue(String value) {
		owner.dataSource.deleteById(object.getNumber());
		owner.taskRunner.handleEvent(1, owner.dataSource);
	}
}
