/*
 * Value callback for SearchClickListener that discards whatever text it receives.
 */
package com.fendavel.dsoplannerfree;

class EmptyValueListener implements ValueListener {
	final SearchClickListener outer;

	EmptyValueListener(SearchClickListener searchClickListener) {
		this.outer = searchClickListener;
	}
	// end EmptyValueListener.new()

	@Override
	public void onValue(String text) {
		return;
	}
	// end onValue()
}
