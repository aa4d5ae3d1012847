package com.baidu.browser.floatwindow;

import android.view.View;

/**
 * Takes the taps on the settings overlay's empty area, so they do not reach the dialog below.
 */
final class SettingClickListener implements View.OnClickListener {
    final FloatSettingView view;

    SettingClickListener(FloatSettingView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
    }
}
