package com.fendavel.dsoplannerfree;

class DialogTextListener implements ValueListener {
	final EditNoteClickListener outer;
	final InputDialog dialog;

	DialogTextListener(EditNoteClickListener outer, InputDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onValue(String result) {
		// Fills the outer dialog's text field, then closes this input dialog.
		outer.dialog.editText.setText(result);
		dialog.dismiss();
	}
}
