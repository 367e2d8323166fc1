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
		// The eyepiece catalogue is not part of the free build: the catalogue button shows the
		// free-version notice, as the other gated commands do.
		this.owner.owner.trackDialog(StringDecoder.buildMessageDialog(this.owner.owner, this.owner.owner.getString(
				R.string.sorry_but_you_have_reached_the_free_version_limit_would_you_like_to_open_google_play_to_purchase_dso_planner_pro_version_))).show();
	}
}
