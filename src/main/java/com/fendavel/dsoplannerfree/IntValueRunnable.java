package com.fendavel.dsoplannerfree;

/**
 * Runnable that finishes the session with the given integer value
 *
 */
class IntValueRunnable implements Runnable {

	final SessionController owner;
	final Object value;

	IntValueRunnable(SessionController owner, Object val) {
		this.owner = owner;
		this.value = val;
	}

	@Override
	public void run() {
		owner.finishSession(((Integer) value).intValue());
	}
}
