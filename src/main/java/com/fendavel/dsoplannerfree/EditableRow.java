package com.fendavel.dsoplannerfree;

import android.view.View;

/**
 * One row of the object editor: its view, the value it edits, and whether it was changed.
 */
interface EditableRow {
	View getView();

	ValueAccessor getHolder();

	boolean isVisible();
}
