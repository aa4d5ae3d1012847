package com.baidu.browser.settings.fragment;

import android.view.View;

/**
 * The switch of keeping each page's zoom: flips the working value, stored when the screen pauses.
 */
final class TrackScaleToggleListener implements View.OnClickListener {
    final SettingsFragment fragment;

    TrackScaleToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.toggleTrackScale();
    }
}
