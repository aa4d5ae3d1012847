package com.baidu.browser.inter.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.util.DeviceInfo;

/**
 * The search bar kept in the notification area while the setting is on: tapping it opens the
 * browser's search input, as the search widget does ("widget.searchbar.searchbar").
 */
public final class SearchBoxController {

    private static final String CHANNEL = "searchbox";
    private static final int NOTIFICATION_ID = 0x5eac;

    private SearchBoxController() {
    }

    /** Shows the search bar in the notification area; it stays until disable(). */
    @SuppressWarnings("deprecation")
    public static void enable() {
        Context context = DeviceInfo.context();
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.searchbox_notify), NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.setAction("widget.searchbar.searchbar");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent open = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.ic_menu_search)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.searchbox_notify))
                .setContentIntent(open)
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /** Removes the search bar from the notification area. */
    public static void disable() {
        NotificationManager manager = (NotificationManager) DeviceInfo.context()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }
}
