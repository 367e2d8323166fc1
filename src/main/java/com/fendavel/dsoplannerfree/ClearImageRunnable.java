/*
 * Clears the task view's bitmap and, when the task flag is set, also hides the view with GONE.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class ClearImageRunnable implements Runnable {
	final ImageLoadTask task;
	
	ClearImageRunnable(ImageLoadTask task){
		this.task = task;
	}
	
	
	public void run() {
		task.view.setImageBitmap(null);
		if(task.flag){
			task.view.setVisibility(View.GONE);
		}
	}
	
}
