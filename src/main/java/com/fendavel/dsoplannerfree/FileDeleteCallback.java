/*
 * For any incoming string, runs a FileImportRunnable for the stored file with the flag true.
 */
package com.fendavel.dsoplannerfree;

import java.io.File;

class FileDeleteCallback implements ValueListener {
        final ImportFileListener owner;
        final File file;

        FileDeleteCallback(ImportFileListener handler, File file1) {
			owner = handler;
			file = file1;
		}

		@Override
		public void onValue(String value) {
			// run() is called directly on the caller's thread, and the value is ignored.
			new FileImportRunnable(owner, true, file)
					.run();
		}
	}
