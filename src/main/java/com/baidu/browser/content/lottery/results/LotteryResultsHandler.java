package com.baidu.browser.content.lottery.results;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 2: the shake of the "pull for results" picture ends, a second after it began. */
final class LotteryResultsHandler extends Handler {

    private final LotteryResultsFragment fragment;

    LotteryResultsHandler(LotteryResultsFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2 && fragment.shakeAnimation != null) {
            fragment.shakeAnimation.stop();
        }
    }
}
