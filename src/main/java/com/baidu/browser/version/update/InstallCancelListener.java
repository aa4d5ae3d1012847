package com.baidu.browser.version.update;

import android.content.DialogInterface;

/**
 * Negative button of an install tip that may be declined: the APK stays for a later check.
 */
final class InstallCancelListener implements DialogInterface.OnClickListener {
    final ShowUpdateTipTask task;

    InstallCancelListener(ShowUpdateTipTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
