/*
 * Ignores the dialog's value and the stored activity; each OK simply runs the wrapped runnable.
 */
package com.fendavel.dsoplannerfree;

class ExportOkCallback implements ValueListener {
	final TelescopeActivity activity;
	final Runnable runnable;
	
	ExportOkCallback(TelescopeActivity activity,Runnable rbl) {
		this.activity = activity;
		runnable = rbl;
	}
	
	@Override
	public void onValue(String value) {
		runnable.run();
	}
}
