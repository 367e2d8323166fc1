package com.fendavel.dsoplannerfree;

/**
 * Receives the value an InputDialog reports: the entered text, or the index of the chosen item.
 */
public interface ValueListener {

	void onValue(String value);
}
