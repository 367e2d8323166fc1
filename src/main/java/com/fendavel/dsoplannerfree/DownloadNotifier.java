/*
 * Shows a download's progress as a system notification and, once the download finishes, a separate
 * completion notification. buildProgressNotification has to run first, because it sets the
 * builder's tap intent and stores the title in contentText. updateProgress, showIndeterminate and
 * showComplete then reuse those values. The first three methods post under the shared
 * DownloadService.notificationId, so each call replaces the progress notification already shown.
 * showComplete posts under its own counter, so completion notices stay on screen beside each
 * other.
 */
package com.fendavel.dsoplannerfree;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

class DownloadNotifier {
  android.support.v4.app.chcchc builder;

  protected NotificationManager manager;
  /**
   * Because this is static, completion ids keep rising across all instances in the process,
   * starting at 1.
   */
  protected static int completeCounter=1;

  String contentText;
  String contentTitle;
  String blankText= "";
  Context context;

  public DownloadNotifier(Context context) {
      this.context = context;
      manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      builder = new android.support.v4.app.chcchc(context);
  }

  public Notification buildProgressNotification( String ticker, String title) {
      // The PendingIntent to launch our activity if the user selects this notification
      Intent categoryIntent = new Intent(context, NotificationActivity.class);
      categoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and update it, rather
      // than creating another.
      PendingIntent contentIntent = PendingIntent.getActivity(context, 0, categoryIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      contentText = title;
      builder.avdavd(ticker)
             .gacgac(contentText)
             .dycdyc(contentTitle)
             .gacgac(android.R.drawable.stat_sys_download)
             .gacgac(true)
             .gacgac(contentIntent);

      // Send the notification.
      manager.notify(DownloadService.notificationId, builder.gacgac());
      // The builder that was just posted is built again and returned, so the caller's notification
      // matches the one on screen.
      return builder.gacgac();
  }

  public void updateProgress(int progress) {
      // Reuses the builder that buildProgressNotification configured and reposts it under the same
      // id, which replaces the visible notification.
      builder.gacgac(100, progress, false);
      manager.notify(DownloadService.notificationId, builder.gacgac());
  }

  public void showIndeterminate() {
      builder.dycdyc("");
      manager.notify(DownloadService.notificationId, builder.gacgac());
  }

  public void showComplete() {
      // Set the intent that will fire when the user taps the notification
      Intent intent = new Intent();
      PendingIntent completeIntent = PendingIntent.getActivity(context, 0, intent, 0);
      // A fresh builder means nothing from the progress builder carries over except contentText,
      // which is passed in explicitly.
      android.support.v4.app.chcchc builder1 = new android.support.v4.app.chcchc(context);
      builder1.dycdyc(context.getString(R.string.dss_download_complete))
              .gacgac(android.R.drawable.stat_sys_download_done)
              .gacgac(false)
              .gacgac(contentText)
              .gacgac(completeIntent);
      // Post-increment gives the first completion id 1 and the next id 2, so earlier completion
      // notices are not overwritten.
      manager.notify(completeCounter++, builder1.gacgac());
  }
}
