/*
 * Keeps the most recent status string and, on completion, writes it into the row item's label and
 * shows that label in the value view.
 */
package com.fendavel.dsoplannerfree;

class PendingStatusListener implements StatusListener {
	final ChoiceCallback2 dialog;
	String pendingStatus;

	PendingStatusListener(ChoiceCallback2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onStatus(String status) {
		// Only the latest status is kept; each call overwrites the previous one.
		pendingStatus = status;
	}

	@Override
	public void onComplete() {
		dialog.owner.row.item.setLabel(pendingStatus);
		dialog.owner.row.item.isEnabled();
		dialog.owner.valueView.setText(dialog.owner.row.item.getLabel());
	}
}
