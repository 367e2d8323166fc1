/*
 * Applies a value chosen in a dialog to the query list activity. The value is parsed into
 * spinnerIndex, the query is re-run with the matching spinner code, and the list, count text and
 * spinner label are refreshed.
 */
package com.fendavel.dsoplannerfree;

class ValueSelectionListener implements ValueListener {
	final int position;
	final ConstellationClickListener owner;

	ValueSelectionListener(ConstellationClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onValue(String value) {
		// spinnerIndex indexes spinnerCodes and spinnerLabels below, so the parsed value must fall
		// within both arrays.
		this.owner.parent.activity.spinnerIndex = AppSettings.parseClamped(value, 0, 0, 10000);
		// Event 28 is dispatched and selectedPosition reset to -1 only when the choice differs from
		// this row's position. Reselecting the same entry keeps both.
		if (this.owner.parent.activity.spinnerIndex != this.position) {
			((EventDispatcher) this.owner.parent.activity.worker).dispatchEvent(28);
			this.owner.parent.activity.selectedPosition = -1;
		}
		// The query runs after the optional reset, so the adapter is notified only once the items
		// reflect the new spinner code.
		QueryListActivity.access$1400(this.owner.parent.activity,
				this.owner.parent.activity.spinnerCodes[this.owner.parent.activity.spinnerIndex],
				this.owner.parent.activity.query
		);
		this.owner.parent.activity.listAdapter.notifyDataSetChanged();
		// The count text is the size of items followed by the _obj string.
		this.owner.parent.activity.countView.setText(
				this.owner.parent.activity.items.size() + this.owner.parent.activity.getString(R.string._obj));
		this.owner.parent.activity.spinnerView.setText(
				this.owner.parent.activity.spinnerLabels[this.owner.parent.activity.spinnerIndex]);
	}
}
