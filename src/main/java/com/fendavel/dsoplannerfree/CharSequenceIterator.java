/*
 * Walks a string one character at a time, moving an index from zero up to the string's length.
 */
package com.fendavel.dsoplannerfree;

class CharSequenceIterator implements CharReader {
	final PropertyStreamReader outer;
	int i;
	String v;
	
	public CharSequenceIterator(PropertyStreamReader outer, String st)
	{
		this.outer = outer;
		this.i = 0;
		this.v = st;
	}

	@Override
	public boolean hasMore() {
		return i < v.length();
	}

	@Override
	public char readChar() {
		// Throws once i reaches the length, so callers check hasMore first.
		char c = v.charAt(i);
		i++;
		return c;
	}
}
