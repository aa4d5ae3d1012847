package com.baidu.browser.floatwindow;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.floatwindow.data.FloatWindowNetState;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.version.VersionConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs the float window while the user has it on: a timer checks twice a second whether the
 * ball should show (only over the home screen) and shows or hides it; on start the window's
 * config is fetched from the server, at most every few hours.
 */
public class FloatWindowService extends Service {
    private static final long CHECK_INTERVAL_MS = 500L;
    private static final long FETCH_INTERVAL_MS = 6L * 3600 * 1000;

    Context appContext;
    volatile boolean running;
    Handler mainHandler;

    private ServiceHandler serviceHandler;
    private Timer timer;
    volatile boolean fetching;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        serviceHandler = new ServiceHandler(this);
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!FloatWindowPosition.getInstance().enabled) {
            shutdown();
            return START_NOT_STICKY;
        }
        if (timer == null) {
            timer = new Timer("FloatWindow", true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    serviceHandler.sendEmptyMessage(1);
                }
            }, 0L, CHECK_INTERVAL_MS);
        }
        fetchConfig();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        cancelTimer(this);
        FloatWindowManager.hide(appContext);
        FloatWindowManager.removeBigWindow(appContext);
        super.onDestroy();
    }

    /** Asks the server for the window's config (images, tips, content) unless fetched lately. */
    private void fetchConfig() {
        AppPreferences prefs = AppPreferences.getInstance();
        long last = prefs.getLong(AppPreferences.KEY_FLOAT_LAST_FETCH_TIME, 0L);
        if (fetching || Math.abs(System.currentTimeMillis() - last) < FETCH_INTERVAL_MS) {
            return;
        }
        fetching = true;
        FloatWindowNetState.getInstance().onRequest();
        HttpRequest request = new HttpRequest();
        request.url = NetworkUtil.buildUrl(VersionConfig.getInstance().getUrl("/floatwindow/config.do"),
                prefs.getString("float_window_md5", ""));
        RequestDispatcher.getInstance().send(request, new ConfigCallback(this));
    }

    /** The ball shows only while the user has it on and the home screen is in front. */
    boolean shouldShowWindow() {
        if (!FloatWindowPosition.getInstance().enabled) {
            return false;
        }
        ActivityManager.RunningTaskInfo top = DeviceInfo.getRunningTaskInfo();
        if (top == null || top.topActivity == null) {
            return false;
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : getPackageManager().queryIntentActivities(home,
                PackageManager.MATCH_DEFAULT_ONLY)) {
            if (info.activityInfo.packageName.equals(top.topActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** Stops the service; onDestroy takes the windows away. */
    void shutdown() {
        running = false;
        stopSelf();
    }

    static void cancelTimer(FloatWindowService service) {
        if (service.timer != null) {
            service.timer.cancel();
            service.timer = null;
        }
    }

    /** The config fetch ended (with or without a config). */
    static void onFetchFinished(FloatWindowService service) {
        service.fetching = false;
    }
}
