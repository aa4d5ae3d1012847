/*
 * Accessory-image click handler that flips SettingsFragment's working animation flag and its icon.
 * The value is stored and pushed to AppPreferences only later, in the fragment's onPause.
 */
package com.baidu.browser.settings.fragment;

import android.view.View;

final class ToggleAnimationListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ToggleAnimationListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.animationEnabled = !this.fragment.animationEnabled;
        this.fragment.animationSetting.setCheckedIcon(this.fragment.animationEnabled);
    }

}
