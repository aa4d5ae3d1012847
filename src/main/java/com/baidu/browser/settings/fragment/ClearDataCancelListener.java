/*
 * Dialog click handler that forwards the cancel button of the clear-data dialog to cancelClearData
 * on the settings fragment held by that dialog.
 */
package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;

final class ClearDataCancelListener implements DialogInterface.OnClickListener {
    final ClearDataDialog clearDataDialog;

    ClearDataCancelListener(ClearDataDialog clearDataDialog) {
        this.clearDataDialog = clearDataDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.clearDataDialog.settingsFragment.cancelClearData();
    }
}
