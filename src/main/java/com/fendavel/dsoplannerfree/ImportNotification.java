/*
 * Shows database-import progress in the status bar through NotificationManager and a
 * support-library builder. showProgress, updateProgress and clearStatusText reuse one builder and
 * post under DatabaseImportService.notificationId, so each call replaces the same entry.
 * showImportComplete and showError build a fresh notification under this class's counter, so each
 * final message stays as its own entry. taskName should be set before showProgress, and
 * contentTitle is remembered from showProgress for the later messages.
 */
package com.fendavel.dsoplannerfree;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Notification on load DB
 */

class ImportNotification
{
	/**
	 * Static counter shared by all instances; it is read and then incremented for each completion
	 * or error notification, so these do not overwrite one another.
	 */
	protected static int notificationId = 1;
	protected NotificationManager notificationManager;
	/**
	 * Kept across calls, so progress updates change only the text they set and keep the rest.
	 */
	android.support.v4.app.chcchc notificationBuilder;
	String statusText = "";
	String contentTitle;
	String taskName;
	Context context;

	public ImportNotification(Context context)
	{
		super();
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new android.support.v4.app.chcchc(context);
	}

	/**
	 * Put the notification into the status bar
	 */
	public Notification showProgress(String contentText, String contentTitle)
	{
		Intent intent = new Intent();
		// An empty Intent wrapped with request code 0 and no flags.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		this.contentTitle = contentTitle;
		notificationBuilder.avdavd(contentText)
				.gacgac(contentTitle)
				.dycdyc(taskName)
				.gacgac(android.R.drawable.stat_notify_sync)
				.gacgac(true)
				.gacgac(contentIntent);
		notificationManager.notify(DatabaseImportService.notificationId, notificationBuilder.gacgac());
		return notificationBuilder.gacgac();
	}

	public void setTaskName(String taskName)
	{
		this.taskName = taskName;
	}

	public void updateProgress(int recCount)
	{
		// With taskName "Stars" and recCount 500, the text becomes "Stars:\n500" followed by the
		// _processed string.
		notificationBuilder.dycdyc(taskName + ":\n" + recCount + context.getString(R.string._processed));
		notificationManager.notify(DatabaseImportService.notificationId, notificationBuilder.gacgac());
	}

	public void clearStatusText()
	{
		notificationBuilder.dycdyc("");
		notificationManager.notify(DatabaseImportService.notificationId, notificationBuilder.gacgac());
	}

	public void showImportComplete()
	{
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

		// A local builder shadows the field, leaving the progress builder as it was.
		android.support.v4.app.chcchc notificationBuilder = new android.support.v4.app.chcchc(context);
		notificationBuilder.dycdyc(context.getString(R.string.import_complete))
				.gacgac(android.R.drawable.stat_notify_sync_noanim)
				.gacgac(false)
				.gacgac(contentTitle)
				.gacgac(contentIntent);
		notificationManager.notify(notificationId++, notificationBuilder.gacgac());
	}

	public void showError(String message)
	{
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

		android.support.v4.app.chcchc notificationBuilder = new android.support.v4.app.chcchc(context);
		notificationBuilder.dycdyc(message)
				.gacgac(android.R.drawable.stat_notify_error)
				.gacgac(false)
				.gacgac(contentTitle)
				.gacgac(contentIntent);
		notificationManager.notify(notificationId++, notificationBuilder.gacgac());
	}
}
