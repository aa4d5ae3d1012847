/*
 * Positive button of the extra confirmation built by ClearDataConfirmListener; it reaches the
 * fragment through that listener and runs uninstallZeus on it.
 */
package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;

final class ClearDataRetryListener implements DialogInterface.OnClickListener {
    final ClearDataConfirmListener confirmListener;

    ClearDataRetryListener(ClearDataConfirmListener clearDataConfirmListener) {
        this.confirmListener = clearDataConfirmListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsFragment2.uninstallZeus(this.confirmListener.settingsFragment);
    }
}
