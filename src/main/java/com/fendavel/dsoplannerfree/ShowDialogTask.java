/*
 * Shows QueryStreamWriter's overflow message as a toast, using the application context, each time
 * it runs.
 */
package com.fendavel.dsoplannerfree;

class ShowDialogTask implements Runnable {
	final QueryStreamWriter holder;

	ShowDialogTask(QueryStreamWriter holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		InputDialog.makeToast(QueryStreamWriter.overflowMessage, AppState.getContext()).show();
	}
}
