package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;

import com.baidu.browser.inteo.R;

/**
 * A plug-in mode picked in its dialog: the 1-based choice becomes the working value, stored as
 * "auto_flash_switch" when the screen pauses.
 */
final class AutoFlashChoiceListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;

    AutoFlashChoiceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.autoFlashValue = String.valueOf(which + 1);
        fragment.autoFlashSetting.setRightTxt(fragment.getResources().getStringArray(R.array.a)[which]);
    }
}
