/*
 * Mutable holder of three untyped values, read back with casts, as SkyObjectLayer does with
 * SkyCache points.
 */
package com.fendavel.dsoplannerfree;

class Triple {
	Object first;
	Object second;
	Object third;

	Triple(Object first, Object second, Object third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
