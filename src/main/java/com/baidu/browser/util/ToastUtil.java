package com.baidu.browser.util;

import android.widget.Toast;

/**
 * Toasts shown from any thread, through the application context.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    /** A short toast of the string resource. */
    public static void show(int resId) {
        show(DeviceInfo.context().getString(resId), Toast.LENGTH_SHORT);
    }

    /** A toast of the text, for Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
    public static void show(final String text, final int duration) {
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DeviceInfo.context(), text, duration).show();
            }
        });
    }
}
