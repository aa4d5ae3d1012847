package com.baidu.browser.settings.fragment;

import android.view.View;

/**
 * The switch of gestures: flips the working value, stored when the screen pauses.
 */
final class GestureToggleListener implements View.OnClickListener {
    final SettingsFragment fragment;

    GestureToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.toggleGesture();
    }
}
