package com.fendavel.dsoplannerfree;

/**
 * Told when the user lets go of a RangeSeekBar thumb, with the selected minimum and maximum.
 */
public interface OnResultListener {
	void onResult(RangeSeekBar sender, Object min, Object max);
}
