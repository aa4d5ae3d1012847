package com.baidu.browser.settings.fragment;

import android.view.View;

/**
 * The switch of accepting cookies: flips the working value, stored when the screen pauses.
 */
final class CookieToggleListener implements View.OnClickListener {
    final SettingsFragment fragment;

    CookieToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.toggleCookie();
    }
}
