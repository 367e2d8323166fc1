package com.fendavel.dsoplannerfree.files;

import java.io.File;

/**
 * Receives the clicks of a FolderView: a chosen file, or a folder that cannot be read.
 */
public interface FileListener {
	void onFileSelected(File file);

	void onUnreadableFolder(File folder);
}
