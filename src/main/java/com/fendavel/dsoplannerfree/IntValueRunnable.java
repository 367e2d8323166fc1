package com.fendavel.dsoplannerfree;

/**
 * Runnable that finishes the session with the given integer value
 *
 */
class IntValueRunnable implements Runnable {

	final SearchSession owner;
	final Object value;

	IntValueRunnable(SearchSession owner, Object val) {
		this.owner = owner;
		this.value = val;
	}

	@Override
	public void run() {
		owner.finishSession(((Integer) value).intValue());
	}
}
