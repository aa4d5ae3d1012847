/*
 * Turns off the web engine when OK is pressed in its prompt, by handing the owning settings screen
 * to SettingsFragment2.disableZeus.
 */
package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;

/**
 * OK of the "turn off the web engine" prompt.
 */
final class DisableZeusConfirmListener implements DialogInterface.OnClickListener {
    final SettingsFragment2 fragment;

    DisableZeusConfirmListener(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsFragment2.disableZeus(fragment);
    }
}
