/*
 * Shows the notification layout, where continue finishes through FinishClickListener and cancel
 * goes to CancelDownloadsClickListener; display settings are reapplied on every resume.
 */
package com.fendavel.dsoplannerfree;

import android.os.Bundle;
import android.widget.Button;

public class NotificationActivity extends PlannerActivity {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent();
		setContentView(R.layout.notification);
		final Button btnContinue = (Button) findViewById(R.id.notifContinue);
		btnContinue.setOnClickListener(new FinishClickListener(this));
		final Button btnCancel = (Button) findViewById(R.id.notifCancel);
		btnCancel.setOnClickListener(new CancelDownloadsClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyDisplaySettings();
	}
}
