/*
 * Shows the message as a short toast when run on the UI thread, unless the activity it was made
 * for is already finishing, which keeps late posts silent.
 */
package com.baidu.browser.inter;

import android.widget.Toast;

import com.baidu.browser.util.ToastUtil;

/**
 * Shows a message posted to the browser activity's UI thread.
 */
final class MessageRunnable implements Runnable {

    private final BrowserActivity activity;
    private final String message;

    MessageRunnable(BrowserActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            ToastUtil.show(message, Toast.LENGTH_SHORT);
        }
    }
}
