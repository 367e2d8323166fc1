package com.fendavel.dsoplannerfree;

import java.io.File;
import java.util.Comparator;

class FileComparator implements Comparator {
        final FolderView owner;

        FileComparator(FolderView fl) {
			owner = fl;
		}

	@Override
		public int compare(Object o1, Object o2) {
			// Arguments that are not File throw ClassCastException.
			File f1 = (File) o1;
			File f2 = (File) o2;
			return compareFiles(f1, f2);
		}

		/**
		 * Directories sort before files. Two of the same kind are ordered by owner.compareFiles.
		 */
		public int compareFiles(File f1, File f2) {
			boolean isDir1 = f1.isDirectory();
			boolean isDir2 = f2.isDirectory();
			if (!isDir1 && !isDir2) {
				return owner.compareFiles(f1, f2);
			} else if (isDir1 && !isDir2) {
				return -1;
			} else if (isDir2 && !isDir1) {
				return 1;
			} else
				// both are dirs
				return owner.compareFiles(f1, f2);
		}
	}
