package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.baidu.browser.framework.ui.BrightnessPanel;
import com.baidu.browser.util.DeviceUtils;

/**
 * OK of the brightness dialog: the chosen brightness is set on the window and whether to keep
 * it is stored ("is_record_brightness", the level as "brightness_level"); the browser's window
 * takes it when it comes back.
 */
final class BrightnessConfirmListener implements DialogInterface.OnClickListener {
    final SettingsFragment2 fragment;
    final SharedPreferences.Editor editor;

    BrightnessConfirmListener(SettingsFragment2 fragment, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BrightnessPanel panel = fragment.brightnessDialog.panel;
        DeviceUtils.setBrightness(fragment.settingsActivity, panel.getRealLevel());
        editor.putBoolean("is_record_brightness", panel.isRecordEnabled());
        editor.putInt("brightness_level", (int) panel.getRealLevel());
        editor.commit();
    }
}
