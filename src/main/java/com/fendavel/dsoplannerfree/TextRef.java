package com.fendavel.dsoplannerfree;

/**
 * A text value of an extra catalog column that names a file (column type 4).
 */
class TextRef {
	String text;

	TextRef(String text) {
		this.text = text;
	}
}
