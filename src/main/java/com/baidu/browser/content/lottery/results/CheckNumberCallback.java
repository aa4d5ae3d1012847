/*
 * Receives the checker's results on the handler's thread and turns them into messages for the
 * user. It does nothing once the fragment is detached, since getString needs the fragment's
 * activity.
 */
package com.baidu.browser.content.lottery.results;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.browser.inteo.R;
import com.baidu.browser.util.ToastUtil;

import java.util.List;

/** Tells the user what the checked ticket wins: its prizes, or that it wins nothing. */
public final class CheckNumberCallback {

    private final LotteryResultsFragment fragment;

    CheckNumberCallback(LotteryResultsFragment fragment) {
        this.fragment = fragment;
    }

    public void onChecked(String number, String date, List<String> prizes) {
        if (!fragment.isAdded()) {
            return;
        }
        // An empty prize list means a losing ticket. Otherwise the prize lines are joined with
        // commas, for example "A 100, B 5".
        String text = prizes.isEmpty() ? fragment.getString(R.string.lottery_check_lose, number, date)
                : fragment.getString(R.string.lottery_check_win, number, date, TextUtils.join(", ", prizes));
        ToastUtil.show(text, Toast.LENGTH_LONG);
    }

    public void onCheckFailed() {
        if (fragment.isAdded()) {
            ToastUtil.show(R.string.e0);
        }
    }
}
