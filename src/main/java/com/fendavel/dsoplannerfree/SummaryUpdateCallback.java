package com.fendavel.dsoplannerfree;

class SummaryUpdateCallback implements TextCallback {
	final ChoiceCallback2 owner;

	SummaryUpdateCallback(ChoiceCallback2 choiceCallback) {
		this.owner = choiceCallback;
	}

	@Override
	public void onText(String text) {

	}

	@Override
	public void onUpdate() {
		// Shows the dialog's saved input as the summary.
		owner.holder.summary.setText(owner.holder.input.dialog.saveInput());
	}
}
