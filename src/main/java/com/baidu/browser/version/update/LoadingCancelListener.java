package com.baidu.browser.version.update;

import android.content.DialogInterface;

/**
 * Cancelling the loading box of a version check drops the check's result (see
 * UpdateManager.handleEvent).
 */
final class LoadingCancelListener implements DialogInterface.OnCancelListener {
    final UpdateManager manager;

    LoadingCancelListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        manager.cancelled = true;
    }
}
