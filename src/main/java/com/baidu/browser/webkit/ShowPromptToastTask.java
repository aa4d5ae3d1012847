/*
 * UI-thread task that BdT5CallBack posts after a failed MD5 check of the engine package. It shows
 * a toast from a string resource through BrowserActivity.showToastFor with argument 1.
 */
package com.baidu.browser.webkit;

import com.baidu.browser.core.BitmapLoader;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;

final class ShowPromptToastTask implements Runnable {
    final BdT5CallBack callback;

    ShowPromptToastTask(BdT5CallBack bdt5callback) {
        callback = bdt5callback;
    }

    @Override
    public final void run() {
        BrowserActivity.showToastFor(
                BitmapLoader.getString(R.string.sn), 1);
    }

}
