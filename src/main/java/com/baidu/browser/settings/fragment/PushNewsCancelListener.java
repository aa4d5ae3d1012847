package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;

import com.baidu.browser.inter.AppPreferences;

/**
 * The turn-off button of the push-news prompt: push news is turned off.
 */
final class PushNewsCancelListener implements DialogInterface.OnClickListener {
    final SettingsFragment2 fragment;

    PushNewsCancelListener(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppPreferences.getInstance().setPushNewsEnabled(false);
        SettingsFragment2.setCheckboxState(fragment.pushNewsCheckbox, false);
    }
}
