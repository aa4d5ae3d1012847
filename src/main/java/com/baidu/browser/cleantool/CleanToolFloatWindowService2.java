/*
 * Holds the clean tool's shared button in a window floating over other apps while this service
 * runs. show and hide only start and stop the service: onStartCommand adds the button on the first
 * start, and onDestroy removes it. The button is the single one held by CleanToolManager, so it
 * must leave the window manager before a later start can add it again.
 */
package com.baidu.browser.cleantool;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.baidu.browser.inteo.R;
import com.baidu.browser.util.FileUtils;
import com.baidu.browser.util.ToastUtil;

/**
 * The clean tool's floating window while the user browses a page: a small button at the
 * screen's edge that empties the browser's cache. show starts it, hide ends it.
 */
public final class CleanToolFloatWindowService2 extends Service implements View.OnClickListener {

    private View toolView;

    public static void show(Context context) {
        context.startService(new Intent(context, CleanToolFloatWindowService2.class));
    }

    public static void hide(Context context) {
        context.stopService(new Intent(context, CleanToolFloatWindowService2.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // toolView stays null until the button is added, so repeated show calls while the service
        // runs do not add it twice.
        if (toolView == null) {
            View button = CleanToolManager.getInstance().toolView;
            button.setOnClickListener(this);
            // From API 26 on, overlays must use TYPE_APPLICATION_OVERLAY, while older releases
            // take TYPE_PHONE; not focusable, so keys still reach the browser beneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            try {
                ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(button, params);
                // Set only after the add succeeds, so onDestroy never removes a view that was not
                // added.
                toolView = button;
            } catch (RuntimeException e) {
                // no right to draw over other apps: the tool stays hidden
                stopSelf();
            }
        }
        // The system does not restart the service after killing the process; the button returns
        // only on the next show.
        return START_NOT_STICKY;
    }

    /** Empties the browser's cache. */
    @Override
    public void onClick(View v) {
        FileUtils.clearDirectory(getCacheDir());
        ToastUtil.show(R.string.clean_tool_done);
    }

    @Override
    public void onDestroy() {
        if (toolView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(toolView);
            toolView = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
