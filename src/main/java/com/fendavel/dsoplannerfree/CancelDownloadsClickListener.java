package com.fendavel.dsoplannerfree;

import android.view.View;

/**
 * Cancel button of the download notice: cancels the running downloads and closes the notice.
 */
class CancelDownloadsClickListener implements View.OnClickListener {
	final NotificationActivity outer;

	CancelDownloadsClickListener(NotificationActivity outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		new FinishRunnable(this).run();
	}
}
