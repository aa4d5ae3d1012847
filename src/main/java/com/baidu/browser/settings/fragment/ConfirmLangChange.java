package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;

import com.baidu.browser.util.BrowserUtils;

/**
 * OK of the language dialog: the pending language becomes the selected one and its label shows.
 * It is applied when the screen pauses (SettingsFragment2.onPause).
 */
final class ConfirmLangChange implements DialogInterface.OnClickListener {
    final SettingsFragment2 fragment;
    final String[] labels;
    final String[] values;

    ConfirmLangChange(SettingsFragment2 fragment, String[] labels, String[] values) {
        this.fragment = fragment;
        this.labels = labels;
        this.values = values;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.selectedLanguage = fragment.pendingLanguage;
        int index = BrowserUtils.indexOfString(values, fragment.selectedLanguage);
        if (index >= 0 && index < labels.length) {
            fragment.langValue.setText(labels[index]);
        }
    }
}
