/*
 * Receives integer results from the seek bar and stores each one as the percent for the panel's
 * catalog at the current field of view, then refreshes the progress text.
 */
package com.fendavel.dsoplannerfree;

class SelectionCallback implements OnResultListener {
	final FilterPanel owner;

	SelectionCallback(FilterPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(RangeSeekBar owner, Object row, Object result) {
		this.toggleItem(owner, (Integer) row, (Integer) result);
	}

	public void toggleItem(RangeSeekBar seekBar, Integer row, Integer result) {
		double rowValue = FilterPanel.getValueFor(this.owner.catalog, CelestialPoint.getFov());
		// A zero value for this catalog and field of view leaves the stored percent unchanged.
		if (rowValue != 0.0D) {
			FilterPanel.setPercent(this.owner.catalog, result.intValue(), CelestialPoint.getFov());
			this.owner.updateProgressText();
		}
	}
}
