/*
 * Callback receiving the RangeSeekBar sender plus the new and old values as Objects.
 */
package com.fendavel.dsoplannerfree;

public abstract interface ResultCallback4 {
	public abstract void accept(RangeSeekBar sender, Object newValue, Object oldValue);
}
