package com.baidu.browser.framework;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Opens the keyboard on the site search dialog's keyword field. It runs on a Timer thread, so
 * the request is posted to the field's own thread.
 */
final class ShowKeyboardTask extends TimerTask {
    private final SiteSearchDialog dialog;
    private final InputMethodManager inputManager;

    ShowKeyboardTask(SiteSearchDialog dialog, InputMethodManager inputManager) {
        this.dialog = dialog;
        this.inputManager = inputManager;
    }

    @Override
    public void run() {
        dialog.keywordInput.post(new Runnable() {
            @Override
            public void run() {
                dialog.keywordInput.requestFocus();
                inputManager.showSoftInput(dialog.keywordInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
