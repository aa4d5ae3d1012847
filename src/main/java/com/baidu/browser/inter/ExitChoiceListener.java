package com.baidu.browser.inter;

import android.content.DialogInterface;

/**
 * The two choices of the exit dialog: item 0 clears the cache on exit, item 1 stops asking on
 * later exits. ExitConfirmListener applies them.
 */
final class ExitChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    ExitChoiceListener(BrowserActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (which == 0) {
            BrowserConfig.remindClearCache = isChecked;
        } else if (which == 1) {
            // Kept in memory only; stored when the exit is confirmed, reloaded on the next resume.
            AppPreferences.getInstance().remindWhenExit = !isChecked;
        }
    }
}
