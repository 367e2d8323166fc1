/*
 * Sends event 11 to the activity's task runner with the data source and the export directory path
 * joined to the last dialog input.
 */
package com.fendavel.dsoplannerfree;

class PostStatusRunnable implements Runnable {
	
	final ViewDatabaseActivity activity;
	
	PostStatusRunnable(ViewDatabaseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.taskRunner.handleEvent(11,
				new Pair(activity.dataSource, AppState.exportDirPath + InputDialog.getLastInput()));
	}
}
