package com.baidu.browser.inter;

import android.content.DialogInterface;

/**
 * OK of the about screen's debug dialog: a choice other than the stored one is stored as
 * "debug_choice".
 */
final class DebugConfirmListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    DebugConfirmListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.selectedItem != activity.savedChoice) {
            AppPreferences prefs = AppPreferences.getInstance();
            prefs.open();
            prefs.putInt("debug_choice", activity.selectedItem);
            prefs.close();
            activity.savedChoice = activity.selectedItem;
        }
    }
}
