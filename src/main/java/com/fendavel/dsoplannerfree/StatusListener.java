/*
 * Callback pair for reporting progress messages and then signalling completion.
 */
package com.fendavel.dsoplannerfree;

public interface StatusListener {
	void onStatus(String message);
	void onComplete();
}
