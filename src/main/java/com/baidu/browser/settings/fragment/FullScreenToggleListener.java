package com.baidu.browser.settings.fragment;

import android.view.View;

/**
 * The switch of full screen with the status bar: flips the working value, stored when the screen pauses.
 */
final class FullScreenToggleListener implements View.OnClickListener {
    final SettingsFragment fragment;

    FullScreenToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.toggleFullScreen();
    }
}
