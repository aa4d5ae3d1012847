package com.baidu.browser.inter;

import android.content.DialogInterface;

/**
 * A choice in the about screen's debug dialog: it is only marked until the dialog's OK.
 */
final class DebugChoiceListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    DebugChoiceListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.selectedItem = which;
    }
}
