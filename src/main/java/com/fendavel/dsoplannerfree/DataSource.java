package com.fendavel.dsoplannerfree;

import java.io.IOException;

/***
 * Represents a resource from which records can be read.
 *
 */
public interface DataSource {
	
	/***
	 * Opens the source for reading.
	 * @throws IOException
	 */
	void open() throws IOException;
	
	/***
	 * Reads the next line from the source.
	 * @throws IOException
	 */
	String readNext() throws IOException;
	
	/***
	 * Reads the next record.
	 * @param errorOut -- error holder
	 * @return next record as object
	 * @throws IOException
	 */
	Object read(StoreError errorOut) throws IOException;
	
	/***
	 * Closes the data source.
	 * @throws IOException
	 */
	void close() throws IOException;
}
