package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;

import com.baidu.browser.inteo.R;

/**
 * A browser identity picked in its dialog: the 1-based choice is shown and, when it changed,
 * stored as "webkit_ua".
 */
final class OnWebkitUaItemSelected implements DialogInterface.OnClickListener {
    final SettingsFragment2 fragment;

    OnWebkitUaItemSelected(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.webkitUa = String.valueOf(which + 1);
        fragment.webkitUaValue.setText(fragment.getResources().getStringArray(R.array.y)[which]);
        if (!fragment.webkitUa.equals(fragment.webkitUaSaved)) {
            fragment.prefs.edit().putString("webkit_ua", fragment.webkitUa).apply();
            fragment.webkitUaSaved = fragment.webkitUa;
        }
    }
}
