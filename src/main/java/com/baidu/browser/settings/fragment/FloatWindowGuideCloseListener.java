package com.baidu.browser.settings.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * The close button of the float-window guide shown when the float window is turned on.
 */
final class FloatWindowGuideCloseListener implements View.OnClickListener {
    final SettingsFragment2 fragment;
    final Dialog dialog;

    FloatWindowGuideCloseListener(SettingsFragment2 fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
