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
		// Fills the note text field, then closes this input dialog.
		outer.activity.noteEdit.setText(result);
		dialog.dismiss();
	}
}
