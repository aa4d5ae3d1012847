package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;

import com.baidu.browser.util.DeviceUtils;

/**
 * Cancel of the brightness dialog: the brightness previewed while sliding is dropped and the
 * system's comes back.
 */
final class BrightnessCancelListener implements DialogInterface.OnClickListener {
    final SettingsFragment2 fragment;

    BrightnessCancelListener(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeviceUtils.setBrightness(fragment.settingsActivity, -1.0f);
    }
}
