/*
 * Stand-in for the support library's notification builder, which is present here only under this
 * obfuscated name (no served package holds it). Called members only; each hands on to
 * android.app.Notification.Builder, with a notification channel on API 26 and later.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class chcchc {
    private static final String CHANNEL_ID = "downloads";

    private final Notification.Builder builder;

    public chcchc(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
                manager.createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
    }

    /** Ticker text. */
    public chcchc avdavd(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    /** Content title. */
    public chcchc gacgac(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Content text. */
    public chcchc dycdyc(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Small icon. */
    public chcchc gacgac(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Ongoing (not dismissable). */
    public chcchc gacgac(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    /** Intent sent when the notification is tapped. */
    public chcchc gacgac(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Progress bar: max 0 removes it. */
    public chcchc gacgac(int max, int progress, boolean indeterminate) {
        builder.setProgress(max, progress, indeterminate);
        return this;
    }

    /** Builds the notification. */
    public Notification gacgac() {
        return builder.build();
    }
}
