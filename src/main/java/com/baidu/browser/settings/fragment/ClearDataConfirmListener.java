/*
 * Handles the confirm button of the clear-data dialog. It either calls
 * SettingsFragment2.uninstallZeus at once, or first shows one extra confirmation whose positive
 * button makes the same call through ClearDataRetryListener.
 */
package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;

import com.baidu.browser.common.settings.SpdyModeManager;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.inteo.R;
import com.baidu.browser.settings.BrowserSettings;

final class ClearDataConfirmListener implements DialogInterface.OnClickListener {
    final SettingsFragment2 settingsFragment;

    ClearDataConfirmListener(SettingsFragment2 settingsFragment2) {
        settingsFragment = settingsFragment2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The extra dialog appears only while SpdyModeManager reports the mode available and
        // enabled, and the unt5Shown flag is still false.
        if (SpdyModeManager.isAvailable(false, false) && SpdyModeManager.isEnabled()
                && !BrowserSettings.getInstance().unt5Shown) {
            ConfirmDialog confirmDialog = new ConfirmDialog(settingsFragment.settingsActivity);
            confirmDialog.setMessage(R.string.vm);
            // Only the positive button gets a listener; the negative button is given null, so it
            // runs nothing here.
            confirmDialog.setPositiveBtn(R.string.dl, new ClearDataRetryListener(this));
            confirmDialog.setNegativeBtn(R.string.ct, null);
            confirmDialog.apply();
            confirmDialog.show();

            // The flag is set in memory and stored under biz_smf_unt5 as soon as the dialog is
            // shown, whichever button is later pressed, so every later confirm goes straight to
            // uninstallZeus.
            final BrowserSettings settings = BrowserSettings.getInstance();
            settings.unt5Shown = true;
            settings.beginEdit();
            settings.putBoolean("biz_smf_unt5", true);
            settings.commit();
        } else {
            SettingsFragment2.uninstallZeus(this.settingsFragment);
        }
    }
}
