/*
 * Posts and cancels two tracking warnings: an idle warning with a pause button and a moving
 * warning with a resume button. Each show method builds an action that broadcasts to
 * CommonReceiver and hands it to postNotification, which builds the notification and posts it
 * under a fixed ID. The cancel methods remove the warnings by those same IDs through
 * app.command.NotificationHelper.
 */
package app.track;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.telrerix.R;
import com.telrerix.ui.common.CommonReceiver;

import app.util.BitmapUtil;

final class NotificationHelper
{
    static void cancelAll(Context context)
    {
        cancelIdleWarning(context);
        cancelMovingWarning(context);
    }

    static void cancelIdleWarning(Context context)
    {
        // 14001 must match the ID used in showIdleWarning, or this would not remove the idle
        // warning.
        app.command.NotificationHelper.cancelNotification(context, 14001);
    }

    static void cancelMovingWarning(Context context)
    {
        app.command.NotificationHelper.cancelNotification(context, 14002);
    }

    static void showIdleWarning(Context context)
    {
        Intent intentLocalNotification = new Intent(context, CommonReceiver.class);
        intentLocalNotification.setAction("pauseTracking");
        // The pause button broadcasts pauseTracking to CommonReceiver, while a tap on the
        // notification body uses the separate showApp intent built in postNotification.
        PendingIntent pendingContentIntent = PendingIntent.getBroadcast(context, 0, intentLocalNotification, 0);
        NotificationCompat.Action pauseAction = new NotificationCompat.Action(0, context.getString(R.string.pause), pendingContentIntent);
        postNotification(context, 14001, context.getString(R.string.idle_tracking_warning_title), context.getString(R.string.idle_tracking_warning), pauseAction);
    }

    private static void postNotification(Context context, int notificationId, String title, String text, NotificationCompat.Action action)
    {
        // Channels exist only from API 26, so the channel is created there before posting.
        if (Build.VERSION.SDK_INT >= 26)
            app.command.NotificationHelper.createNotificationChannel(context);
        Intent intentLocalNotification = new Intent(context, CommonReceiver.class);
        intentLocalNotification.setAction("showApp");
        // The request code is the notification ID, so the idle and moving warnings get distinct
        // PendingIntents; FLAG_UPDATE_CURRENT keeps an existing one but updates it with this
        // intent.
        PendingIntent pendingContentIntent = PendingIntent.getBroadcast(context, notificationId, intentLocalNotification, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.telrerix.notification-channel")
                .setSmallIcon(R.drawable.ic_notify)
                .setLargeIcon(BitmapUtil.drawableToBitmap(context.getResources().getDrawable(R.mipmap.ic_launcher)))
                .setContentIntent(pendingContentIntent)
                .setOngoing(false)
                .setShowWhen(false)
                .setAutoCancel(true)
                .setContentIntent(pendingContentIntent)
                .setContentTitle(title)
                .setColor(context.getResources().getColor(R.color.themeColor));

        // Every notification posted here both sounds and vibrates.
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        // No plain content text is set, so the message appears only through the expanded big-text
        // style; a null text leaves only the title.
        if (text != null)
        {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(text);
            builder.setStyle(bigTextStyle);
        }
        if (action != null)
            builder.addAction(action);
        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an ID that is already shown replaces that notification instead of adding a
        // second one.
        notificationManager.notify(notificationId, notification);
    }

    static void showMovingWarning(Context context)
    {
        Intent intentLocalNotification = new Intent(context, CommonReceiver.class);
        intentLocalNotification.setAction("resumeTracking");
        PendingIntent pendingContentIntent = PendingIntent.getBroadcast(context, 0, intentLocalNotification, 0);
        NotificationCompat.Action resumeAction = new NotificationCompat.Action(0, context.getString(R.string.resume), pendingContentIntent);
        postNotification(context, 14002, context.getString(R.string.moving_tracking_warning_title), context.getString(R.string.moving_tracking_warning), resumeAction);
    }
}
