package com.fendavel.dsoplannerfree;

class ShowDialogListener implements ValueListener {
	final RequestSaveCallback callback;

	ShowDialogListener(RequestSaveCallback requestSaveCallback) {
		this.callback = requestSaveCallback;
	}
	// end ShowDialogListener.new()

	@Override
	public void onValue(String text) {
		// Ignores the entered text and shows the hidden rule dialog again, with the rules as typed.
		this.callback.dialog.show();
		return;
	}
	// end onValue()
}
