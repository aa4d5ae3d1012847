package com.baidu.browser.webkit;

import android.content.Context;

/**
 * Shows the install prompt on the main thread.
 */
final class ShowPromptDialogTask implements Runnable {
    private final Context context;

    ShowPromptDialogTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        BdT5CallBack.showUserPromtDialogInUI(context);
    }
}
