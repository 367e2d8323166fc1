package com.fendavel.dsoplannerfree;

class CharSequenceIterator implements Displayable {
	final TextParser outer;
	int i;
	String v;
	
	public CharSequenceIterator(TextParser outer, String st)
	{
		this.outer = outer;
		this.i = 0;
		this.v = st;
	}

	@Override
	public boolean hasMore() {
		return i < v.length();
	}

	/**
	 * Call only while hasMore is true; past the end, charAt throws.
	 */
	@Override
	public char readChar() {
		char c = v.charAt(i);
		i++;
		return c;
	}
}
