package com.baidu.browser.downloads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.baidu.browser.inteo.R;
import com.baidu.browser.util.DeviceInfo;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The system notifications of finished downloads, and the media scan of saved files.
 */
public final class DownloadNotifier {

    private static final String CHANNEL = "downloads";
    private static final String TAG = "download";

    private static DownloadNotifier instance;

    private final Context context;
    private final NotificationManager manager;
    /** Ids of the notifications shown and not dismissed. */
    private final Set<Integer> shown = new HashSet<Integer>();

    private DownloadNotifier(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static synchronized DownloadNotifier getInstance() {
        if (instance == null) {
            instance = new DownloadNotifier(DeviceInfo.context());
        }
        return instance;
    }

    /** "Download complete" for a success, else "Download failed". */
    static String statusText(int status) {
        return DeviceInfo.context().getString(DownloadStatus.isSuccess(status)
                ? R.string.download_complete : R.string.download_failed);
    }

    /** Has the media scanner index a saved file, so galleries and players find it. */
    @SuppressWarnings("deprecation")
    public void addFile(String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(path))));
    }

    /** Shows the end of the download with the record id: the file's name and its status. */
    @SuppressWarnings("deprecation")
    public synchronized void notifyDownloadStatus(int status, String path, int id) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        builder.setSmallIcon(DownloadStatus.isSuccess(status)
                        ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_notify_error)
                .setContentTitle(new File(path).getName())
                .setContentText(statusText(status))
                .setAutoCancel(true);
        manager.notify(TAG, id, builder.build());
        shown.add(id);
    }

    /** Removes the download notifications shown so far. */
    synchronized void dismissAll() {
        for (int id : shown) {
            manager.cancel(TAG, id);
        }
        shown.clear();
    }
}
