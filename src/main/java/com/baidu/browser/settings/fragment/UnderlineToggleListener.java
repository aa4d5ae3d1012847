package com.baidu.browser.settings.fragment;

import android.view.View;

/**
 * The switch of link underlining: flips the working value, stored when the screen pauses.
 */
final class UnderlineToggleListener implements View.OnClickListener {
    final SettingsFragment fragment;

    UnderlineToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.toggleUnderline();
    }
}
