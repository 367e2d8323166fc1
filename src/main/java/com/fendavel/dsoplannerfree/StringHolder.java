/*
 * Mutable box around one String, so several holders of the same object see it when the value is
 * replaced.
 */
package com.fendavel.dsoplannerfree;

class StringHolder {
	String value;

	public StringHolder(String value) {
		this.value = value;
	}
}
