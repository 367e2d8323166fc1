/*
 * Opens the seventh data file read-only in open and closes it in refresh, while query ignores its
 * arguments and returns a new empty list every time.
 */
package com.fendavel.dsoplannerfree;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class IndexedFileSource implements ChartSource {
	
	RandomAccessFile file;

	@Override
	public void open() throws FileNotFoundException {
		file = new RandomAccessFile(AppState.seventhDataFile, "r");
	}

	@Override
	public List query(int type, double maxSizeScore) {
		return new ArrayList<>();
	}

	@Override
	public void refresh() throws IOException {
		file.close();
	}
}
