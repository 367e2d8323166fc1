package com.fendavel.dsoplannerfree;

/**
 * A CountProvider that also supplies one double value.
 */
interface DoubleProvider extends CountProvider {
	/**
	 * Return a double value.
	 * 
	 * @return a value
	 */
	double getValue();
}
