package com.baidu.browser.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread work and dialogs that may already be gone.
 */
public final class UiUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiUtils() {
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /** Dismisses the dialog; null, or a window that is already gone, is ignored. */
    public static void dismissDialog(DialogInterface dialog) {
        if (dialog == null) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (RuntimeException e) {
            Logger.warn("dismissDialog: " + e);
        }
    }

    /** Shows the dialog; one whose activity is gone is not shown. */
    public static void showDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            dialog.show();
        } catch (RuntimeException e) {
            Logger.warn("showDialog: " + e);
        }
    }
}
