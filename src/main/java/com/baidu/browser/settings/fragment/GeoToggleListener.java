package com.baidu.browser.settings.fragment;

import android.view.View;

/**
 * The switch of sharing the location with pages: flips the working value, stored when the screen pauses.
 */
final class GeoToggleListener implements View.OnClickListener {
    final SettingsFragment fragment;

    GeoToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.toggleGeo();
    }
}
