/*
 * Character source read one at a time, checked with hasMore.
 */
package com.fendavel.dsoplannerfree;

import java.io.IOException;

interface CharReader {
	char readChar() ;
	boolean hasMore() throws IOException;
}
