/*
 * Makes back in the brightness dialog restore the system brightness and close the dialog, as the
 * cancel button does.
 */
package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.baidu.browser.util.DeviceUtils;

/**
 * Back in the brightness dialog cancels it as its cancel button does.
 */
final class BrightnessKeyListener implements DialogInterface.OnKeyListener {
    final SettingsFragment2 fragment;

    BrightnessKeyListener(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys return false, so the dialog handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Both the down and the up event are consumed, but only the release acts, so one press
        // restores and dismisses once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            DeviceUtils.setBrightness(fragment.settingsActivity, -1.0f);
            dialog.dismiss();
        }
        return true;
    }
}
