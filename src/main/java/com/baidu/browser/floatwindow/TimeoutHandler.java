/*
 * Closes the float dialog when a message with what 4660 arrives. Any other message is ignored.
 */
package com.baidu.browser.floatwindow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Closes the float dialog when its timeout message (4660) comes.
 */
final class TimeoutHandler extends Handler {
    final FloatWindowDialog dialog;

    TimeoutHandler(FloatWindowDialog dialog) {
        // Bound to the main looper, so closeWindow runs on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4660) {
            dialog.closeWindow();
        }
    }
}
