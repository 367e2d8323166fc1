package com.fendavel.dsoplannerfree;

import java.io.IOException;
import java.util.List;

/**
 * A chart layer's data file, read one sky quadrant at a time by QueryThread.
 */
public interface ChartSource {

	/**
	 * Opens the file; query may run only after it.
	 */
	void open() throws IOException;

	/**
	 * Returns the objects of quadrant index that pass limit (a magnitude for star and object
	 * layers).
	 */
	List query(int index, double limit) throws IOException;

	/**
	 * Closes the file.
	 */
	void refresh() throws IOException;
}
