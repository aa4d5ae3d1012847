/*
 * After each edit, enables the fragment's check button when the text holds at least one character
 * and disables it when empty.
 */
package com.baidu.browser.content.lottery.results;

import android.text.Editable;
import android.text.TextWatcher;

/** The check button works once a number is typed. */
final class LotteryNumberWatcher implements TextWatcher {

    private final LotteryResultsFragment fragment;

    LotteryNumberWatcher(LotteryResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button may not be created yet; then the edit is simply ignored.
        if (fragment.checkButton != null) {
            fragment.checkButton.setEnabled(s.length() > 0);
        }
    }
}
