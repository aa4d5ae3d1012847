package com.baidu.browser.settings.fragment;

import android.view.View;

/**
 * The switch of preloading pages: flips the working value, stored when the screen pauses.
 */
final class PreloadToggleListener implements View.OnClickListener {
    final SettingsFragment fragment;

    PreloadToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.togglePreload();
    }
}
