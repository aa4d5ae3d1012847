/*
 * Turns a load's outcome message into changes of the channel list page. The handler is bound to
 * the main looper, so a result sent from any thread still reaches the views on the UI thread.
 */
package com.baidu.browser.content.cliponyu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.browser.inteo.R;
import com.baidu.browser.util.ToastUtil;

/** Shows a load's outcome on the live channel list: 1 the channels, 2 a failure. */
final class ListRequestHandler extends Handler {

    private final BdCliponyuListActivity activity;

    ListRequestHandler(BdCliponyuListActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        BabyInfoLoader loader = BabyInfoLoader.getInstance();
        // The loader singleton's fields are read when the message is handled, so message 1 shows
        // whatever the loader holds at that moment. Any other what is ignored.
        if (msg.what == 1) {
            BdCliponyuListActivity.refreshFinished(activity, loader.babyInfo, loader.babyList);
        } else if (msg.what == 2) {
            activity.refreshLayout.refreshFinish(1);
            activity.hideLoading();
            ToastUtil.show(R.string.e0);
        }
    }
}
