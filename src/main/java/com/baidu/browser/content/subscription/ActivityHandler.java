package com.baidu.browser.content.subscription;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.browser.util.BrowserUtils;

/**
 * The subscription screen's messages. 1, a moment after each touch: the keyboard goes away
 * unless a field of the screen has the focus.
 */
final class ActivityHandler extends Handler {

    final BdSubscriptionActivity activity;

    ActivityHandler(BdSubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            View focus = activity.getCurrentFocus();
            if (focus == null) {
                BrowserUtils.hideKeyboard(activity.getApplicationContext(),
                        activity.getWindow().getDecorView());
            }
        }
    }
}
