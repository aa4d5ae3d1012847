package com.baidu.browser.content.lottery.results;

import android.view.View;

import com.baidu.browser.content.lottery.LotteryDataManager;

/** A tap on the shaking picture shakes it again and asks for the results again. */
final class ShakeRefreshClickListener implements View.OnClickListener {

    private final LotteryResultsFragment fragment;

    ShakeRefreshClickListener(LotteryResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shakeAnimation.stop();
        fragment.shakeAnimation.start();
        fragment.handler.removeMessages(2);
        fragment.handler.sendEmptyMessageDelayed(2, 1000);
        LotteryDataManager.getInstance().requestData();
    }
}
