/*
 * Posts, updates and cancels the app's notifications, and opens the system notification settings.
 * On Android 8.0+ the shared channel is created again before each notification is built, so a post
 * never targets a missing channel. Progress notifications are returned as a builder that the
 * caller posts and updates in place. Plain and follower notifications are built and posted here
 * through postNotification. Follower IDs are derived from the user ID, so cancelUserNotification
 * can find the same slot later. Posting checks only the in-app preference, not the system checks
 * in canShowNotifications.
 */
package app.command;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.telrerix.R;
import com.telrerix.ui.common.CommonReceiver;

import app.di.AppContainer;
import app.util.BitmapUtil;

/**
 * Static helpers that post, update and cancel this app's notifications. Every notification goes
 * through the single channel "com.telrerix.notification-channel".
 */
public final class NotificationHelper {

    /**
     * Reflects the app-wide switch in system settings. On Android 8.0+ it does not see a single
     * blocked channel, which isNotificationChannelEnabled covers.
     */
    private static boolean areSystemNotificationsEnabled(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        return notificationManager.areNotificationsEnabled();
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // getSystemService may return null, and then nothing is cancelled.
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence name = context.getString(R.string.app_name);
        NotificationChannel notificationChannel =
                new NotificationChannel(
                        "com.telrerix.notification-channel",
                        name,
                        NotificationManager.IMPORTANCE_DEFAULT);

        notificationChannel.setLightColor(Color.BLUE);
        // A null sound makes the channel silent. On 8.0+ the channel decides sound, so the
        // builder-level setSound(null) calls matter only on older versions.
        notificationChannel.setSound(null, null);
        // VISIBILITY_PRIVATE shows the notification on a secure lock screen but hides its content.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Creates or updates a progress notification without posting it. Pass null the first time,
     * then the returned builder on later calls, and post it with the same id each time so the
     * shown notification updates in place. Only a new builder gets the icons and the ongoing flag;
     * title, text, progress and tap intent are applied on every call.
     */
    public static NotificationCompat.Builder buildProgressNotification(Context context, NotificationCompat.Builder builder, int id,
                                         @DrawableRes int iconId, String title, String text, int progress, String action) {
        if (builder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel(context);
            }

            builder = new NotificationCompat.Builder(context, "com.telrerix.notification-channel")
                            .setSmallIcon(iconId)
                            .setLargeIcon(BitmapUtil.drawableToBitmap(context.getResources().getDrawable(R.mipmap.ic_launcher)))
                            .setOngoing(true)
                            .setShowWhen(false);
        }

        builder.setContentTitle(title);

        // A null text leaves any earlier content text on a reused builder in place.
        if (text != null) {
            builder.setContentText(text);
        }

        // -1 shows an indeterminate bar. -2 removes the bar, because max 0 with indeterminate
        // false shows none. Any other value is a percentage, so 40 fills the bar to 40 of 100.
        if (progress == -1) {
            builder.setProgress(0, 0, true);
        } else if (progress == -2) {
            builder.setProgress(0, 0, false);
        } else {
            builder.setProgress(100, progress, false);
        }

        builder.setSound(null);

        Intent intent = new Intent(context, CommonReceiver.class);
        intent.setAction(action);
        // The notification id doubles as the request code, so each id gets its own PendingIntent.
        // With FLAG_UPDATE_CURRENT, a repeat request with the same id and action reuses the
        // existing PendingIntent and refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        return builder;
    }

    /* User notifications use IDs derived from the userId hash: 8000 upwards when isFollower
     * is set, 9000 upwards otherwise. */
    private static int notificationIdFor(String userId, boolean isFollower) {
        // Range: 8000–8999 when isFollower, 9000–9999 otherwise
        return (isFollower ? 8000 : 9000) + (Math.abs(userId.hashCode()) % 1_000);
    }

    public static void cancelUserNotification(Context context, String userId, boolean isFollower) {
        // Uses the same derivation as showFollowerNotification, so the arguments must match those
        // used when posting. For example, a userId whose hashCode is -12345 with isFollower true
        // gives 8000 + 12345 % 1000 = 8345.
        int id = notificationIdFor(userId, isFollower);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean isNotificationChannelEnabled(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = notificationManager.getNotificationChannel("com.telrerix.notification-channel");
        // A channel that has not been created yet counts as enabled. Only a channel the user set
        // to IMPORTANCE_NONE blocks posting.
        return channel == null
                || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /**
     * Returns true if a new notification can be shown: system notifications must be enabled
     * for the app and, on SDK &gt;= 26, the app's notification channel must not be blocked.
     *
     * @return true if we can show notifications
     */
    public static boolean canShowNotifications(Context context) {
        boolean notificationsEnabled;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For Oreo and above: both conditions must be met
            notificationsEnabled = areSystemNotificationsEnabled(context) && isNotificationChannelEnabled(context);
        } else {
            // For Android versions below Oreo: only check system-level setting
            notificationsEnabled = areSystemNotificationsEnabled(context);
        }

        return notificationsEnabled;
    }

    public static boolean isNotificationPrefEnabled() {
        // When the key has never been written, the default true applies, so notifications stay on
        // until the preference is stored as false.
        return AppContainer.getInstance().getPreferences().getBoolean("PREF_ENABLED_NOTIFICATIONS", true);
    }

    public static void openNotificationSettings(Context context) {
        // ACTION_APP_NOTIFICATION_SETTINGS exists only from API 26 and opens the per-app
        // notification screen. Earlier versions get the app details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
    }

    public static void showNotification(Context context, String title, String text, String action) {
        // Only the in-app preference is checked here. System or channel blocking is not tested,
        // and the system drops a notify call in that state.
        if (!isNotificationPrefEnabled()) {
            return;
        }

        Intent intent = new Intent(context, CommonReceiver.class);
        intent.setAction(action);

        // Every plain notification shares id 10000, so a new one replaces the previous one instead
        // of stacking, and they share one PendingIntent request code.
        int id = 10000;
        postNotification(context, title, text, id, intent);
    }

    /**
     * Builds and posts a dismissible notification. Auto-cancel removes it when tapped, and the tap
     * fires the caller's intent as a broadcast to CommonReceiver.
     */
    private static void postNotification(Context context, String title, String text, int id, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.telrerix.notification-channel")
                        .setSmallIcon(R.drawable.ic_notify)
                        .setLargeIcon(BitmapUtil.drawableToBitmap(context.getResources().getDrawable(R.mipmap.ic_launcher)))
                        .setContentIntent(pendingIntent)
                        .setOngoing(false)
                        .setShowWhen(false)
                        .setSound(null)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setColor(context.getResources().getColor(R.color.themeColor));

        // The body text is shown only through BigTextStyle, since no content text is set. A null
        // text therefore gives a title-only notification with no expanded view.
        if (text != null) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(text);
            builder.setStyle(bigTextStyle);
        }

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }

    public static void showFollowerNotification(Context context, String title, String text, String userId, boolean isFollower, String action) {
        if (!isNotificationPrefEnabled()) {
            return;
        }

        Intent intent = new Intent(context, CommonReceiver.class);

        intent.setAction(action);
        // These extras tell the receiver which user the tap refers to. Because the PendingIntent
        // is fetched with FLAG_UPDATE_CURRENT, they are refreshed on each post with the same id.
        intent.putExtra("userId", userId);
        intent.putExtra("isFollower", isFollower);

        // Two user IDs whose hash values agree modulo 1000 share an id under the same flag, so the
        // later notification replaces the earlier one.
        int id = notificationIdFor(userId, isFollower);
        postNotification(context, title, text, id, intent);
    }
}
