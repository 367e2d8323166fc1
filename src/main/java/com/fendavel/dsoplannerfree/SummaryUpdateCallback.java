/*
 * Status text is ignored; on completion the owner's value view shows the last dialog input.
 */
package com.fendavel.dsoplannerfree;

class SummaryUpdateCallback implements StatusListener {
	final ChoiceCallback2 owner;

	SummaryUpdateCallback(ChoiceCallback2 choiceCallback) {
		this.owner = choiceCallback;
	}

	@Override
	public void onStatus(String text) {

	}

	@Override
	public void onComplete() {
		owner.owner.valueView.setText(InputDialog.getLastInput());
	}
}
