package com.fendavel.dsoplannerfree;

/**
 * Shows the dialog of the owner when a value is chosen.
 */
class ShowDialogCallback implements ValueListener {

	/** The owner. */
	final EyepieceDialog owner;

	/**
	 * Instantiates a new show dialog callback.
	 *
	 * @param eyepieceDialog
	 *            the owner
	 */
	ShowDialogCallback(EyepieceDialog eyepieceDialog) {
		this.owner = eyepieceDialog;
	}

	@Override
	public void onValue(String name) {
		// Any chosen value rebuilds and shows a new dialog from the eyepiece dialog's owner.
		this.owner.owner.trackDialog(StringDecoder.createDialog(this.owner.owner)).show();
	}
}
