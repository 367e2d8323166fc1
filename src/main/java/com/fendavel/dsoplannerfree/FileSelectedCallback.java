/*
 * Takes a picked file, gives its absolute path to the value accessor as label text, calls the
 * accessor's isEnabled, then shows the accessor's label in the text view.
 */
package com.fendavel.dsoplannerfree;

import android.widget.TextView;

import java.io.File;

/**
 * Listens to a file selection and shows the selected path.
 */
class FileSelectedCallback implements FileCallback {
    final FolderPickClickListener owner;
	ValueAccessor target;
	TextView textView;

	public FileSelectedCallback(FolderPickClickListener viewTarget, ValueAccessor ptarget, TextView ptextView) {
		owner = viewTarget;
	  target = ptarget;
		textView = ptextView;
	}
	
	@Override
	public void onFile(File selected) {
	  // With no target the text view is left unchanged.
	  if (target == null) return;
	  target.setLabel(selected.getAbsolutePath());
	  // The boolean result is ignored; the label shown next is read back from the accessor.
	  target.isEnabled();
	  textView.setText(target.getLabel());
	}
}
