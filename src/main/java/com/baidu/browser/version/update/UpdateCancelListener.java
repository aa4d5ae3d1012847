package com.baidu.browser.version.update;

import android.content.DialogInterface;

/**
 * Negative button of the download offer: the new version is not fetched now; the menu's update
 * tip stays until it is.
 */
final class UpdateCancelListener implements DialogInterface.OnClickListener {
    final ShowUpdateDialogTask task;

    UpdateCancelListener(ShowUpdateDialogTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
