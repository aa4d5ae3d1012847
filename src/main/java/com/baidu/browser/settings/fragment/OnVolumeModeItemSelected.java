package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;

import com.baidu.browser.inter.AppPreferences;

/**
 * A volume-key mode picked in its dialog (1 volume, 2 page up and down, 3 switch tabs): it is
 * shown and, when it changed, used by the pages and stored as "volume_key_mode".
 */
final class OnVolumeModeItemSelected implements DialogInterface.OnClickListener {
    final SettingsFragment2 fragment;
    final String[] labels;

    OnVolumeModeItemSelected(SettingsFragment2 fragment, String[] labels) {
        this.fragment = fragment;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.volumeModeIndex = which + 1;
        fragment.volumeModeValue.setText(labels[which]);
        if (fragment.volumeModeIndex != fragment.volumeMode) {
            fragment.volumeMode = fragment.volumeModeIndex;
            AppPreferences prefs = AppPreferences.getInstance();
            prefs.volumeKeyMode = fragment.volumeMode;
            prefs.defaultVolumeMode = fragment.volumeMode;
            prefs.open();
            prefs.putInt("volume_key_mode", fragment.volumeMode);
            prefs.close();
        }
    }
}
