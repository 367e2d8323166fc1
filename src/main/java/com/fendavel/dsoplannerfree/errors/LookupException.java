/*
 * Checked exception that can be created with or without a message.
 */
package com.fendavel.dsoplannerfree.errors;

/**
 * Custom exception type
 */
public class LookupException extends Exception {
	public LookupException() {
	}

	public LookupException(String message) {
		super(message);
	}
}
