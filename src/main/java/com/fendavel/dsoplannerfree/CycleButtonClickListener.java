/*
 * Cycles the folder view's sort mode on each click, relabels the sort button and reloads the
 * current directory in the new order.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class CycleButtonClickListener implements View.OnClickListener {
	final FolderView folder;
	CycleButtonClickListener(FolderView folderView) {
		this.folder = folderView;
	}
	//end CycleButtonClickListener.new()

	@Override
	public void onClick(View clkView) {
		// Steps 0, 1, 2 and back: from 2 the increment gives 3, which resets to 0, so columnNames
		// needs at least three entries.
		this.folder.sortMode++;
		if (this.folder.sortMode > 2)
			this.folder.sortMode = 0;
		this.folder.sortButton.setText(this.folder.columnNames[this.folder.sortMode]);
		this.folder.loadDirectory(this.folder.currentPath, this.folder.listView);
	}
	//end onClick()
}
