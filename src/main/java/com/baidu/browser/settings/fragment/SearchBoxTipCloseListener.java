package com.baidu.browser.settings.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * The close button of the preview of the notification search bar.
 */
final class SearchBoxTipCloseListener implements View.OnClickListener {
    final SettingsFragment2 fragment;
    final Dialog dialog;

    SearchBoxTipCloseListener(SettingsFragment2 fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
