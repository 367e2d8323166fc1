/*
 * Deferred job that shares its stored text through ShareTextAction, using the context field it
 * inherits from ContextRunnable2.
 */
package com.fendavel.dsoplannerfree;

class BackgroundTask extends ContextRunnable2 {
	final SessionController session;
	final String text;

	BackgroundTask(SessionController session, String text) {
		this.session = session;
		this.text = text;
	}

	@Override
	public void run() {
		new ShareTextAction(context, text).execute();
	}
}
