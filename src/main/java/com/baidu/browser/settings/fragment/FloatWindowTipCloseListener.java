package com.baidu.browser.settings.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * The close button of the float-window guide opened from the row's tip icon.
 */
final class FloatWindowTipCloseListener implements View.OnClickListener {
    final SettingsFragment2 fragment;
    final Dialog dialog;

    FloatWindowTipCloseListener(SettingsFragment2 fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
