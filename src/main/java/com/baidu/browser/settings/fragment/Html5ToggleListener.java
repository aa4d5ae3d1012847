package com.baidu.browser.settings.fragment;

import android.view.View;

/**
 * The switch of playing HTML5 video first: flips the working value, stored when the screen pauses.
 */
final class Html5ToggleListener implements View.OnClickListener {
    final SettingsFragment fragment;

    Html5ToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.toggleHtml5Video();
    }
}
