package com.fendavel.dsoplannerfree;

import android.content.Context;

/**
 * A runnable that has an associated context.
 */
abstract class ContextRunnable2 implements Runnable {
	protected Context context;

	/**
	 * context stays null until this is called; subclasses read it through the protected field.
	 */
	public void setContext(Context pcontext) {
		this.context = pcontext;
	}
}
