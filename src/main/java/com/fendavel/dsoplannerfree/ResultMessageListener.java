package com.fendavel.dsoplannerfree;

/**
 * Confirmed removal of all database objects: empties the database and reruns the query.
 */
class ResultMessageListener implements ValueListener {
	final ViewDatabaseActivity owner;

	ResultMessageListener(ViewDatabaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onValue(String value) {
		owner.dataSource.clearAll();
		owner.taskRunner.handleEvent(1, owner.dataSource);
	}
}
