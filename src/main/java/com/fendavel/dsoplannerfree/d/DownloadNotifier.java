/*
 * Shows and updates one status-bar notification per instance, reusing a single builder so that
 * what showDetailed sets carries into later progress, completion and error updates. Each
 * constructor takes the next value of a shared counter as the instance's id. Every notify call
 * from one instance therefore replaces the same notification, while separate instances post
 * separate ones. An optional prefix is prepended to the detailed message.
 */
package com.fendavel.dsoplannerfree.d;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.chcchc;

import com.fendavel.dsoplannerfree.R;

public class DownloadNotifier {
	Context context;
	chcchc builder;
	protected NotificationManager notificationManager;
	/**
	 * Incremented before use, so the first instance gets id 2 and the second gets 3.
	 */
	protected static int notificationId = 1;
	private final int ownNotificationId;
	String prefix = null;
	String lastMessage = ""; 
	
	public DownloadNotifier(Context context) {
		notificationId++;
		ownNotificationId = notificationId;
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new chcchc(context);
	}
	
	public DownloadNotifier(Context context, String logPrefix) {
		this(context);
		this.prefix = logPrefix;
	}
	
	public void showDetailed(String title, String message, String subText) {
		final Intent intent = new Intent();
		lastMessage = message;
		if (prefix != null) {
			lastMessage = prefix + message;
		}
		// Wraps an empty Intent, so the notification carries a PendingIntent but names no
		// activity.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);

		builder.avdavd(title)
			.gacgac(lastMessage)
			.dycdyc(subText)
			.gacgac(android.R.drawable.stat_sys_download)
			.gacgac(pIntent);
		notificationManager.notify(ownNotificationId, builder.gacgac());
	}
	
	public void setProgress(int progress) {
		// Expects progress on the 0 to 100 scale that FileDownloader.download computes.
		builder.gacgac(100, progress, false);
		notificationManager.notify(ownNotificationId, builder.gacgac());
	}
	
	public void showComplete() {
		builder.dycdyc(context.getString(R.string.download_complete))
			.gacgac(android.R.drawable.stat_sys_download_done)
			.gacgac(0,0,false);
		notificationManager.notify(ownNotificationId, builder.gacgac());
	}
	
	public void showInterrupted() {
		// A new chcchc is used instead of the shared builder, so nothing set on builder earlier
		// goes into this notification. It still uses ownNotificationId and so replaces the
		// instance's current notification.
		chcchc interruptNotificationBuilder = new chcchc(context);
		final Intent intent = new Intent(); 
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
		
		interruptNotificationBuilder
			.gacgac(context.getString(R.string.downloads_interrupted))
			.gacgac(android.R.drawable.stat_notify_error)
			.gacgac(pIntent);
		notificationManager.notify(ownNotificationId, interruptNotificationBuilder.gacgac());
	}
	
	public void showError(String message) {
		builder.gacgac(0,0,false)
			.dycdyc(message)
			.gacgac(android.R.drawable.stat_notify_error);
		notificationManager.notify(ownNotificationId, builder.gacgac());
	}
	
}
