/*
 * Runnable that sends an empty message with what 4100 to the activity's UI handler; it does not
 * read the FrameController field.
 */
package com.baidu.browser.framework;

import com.baidu.browser.inter.BrowserActivity;

final class SendMessageTask implements Runnable {
    final FrameController frame;

    SendMessageTask(FrameController frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        BrowserActivity.activityInstance.uiHandler.sendEmptyMessage(4100);
    }
}
