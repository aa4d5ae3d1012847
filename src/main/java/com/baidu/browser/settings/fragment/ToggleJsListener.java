/*
 * Flips SettingsFragment's working js flag and its icon on each accessory click. onPause writes
 * the "js" key only if the flag then differs from its saved copy.
 */
package com.baidu.browser.settings.fragment;

import android.view.View;

final class ToggleJsListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ToggleJsListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.jsEnabled = !fragment.jsEnabled;
        fragment.jsSetting.setCheckedIcon(fragment.jsEnabled);
    }

}
