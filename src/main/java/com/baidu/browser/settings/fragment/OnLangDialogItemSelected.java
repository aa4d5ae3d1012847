package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;

/**
 * A language picked in the language dialog: it is only pending until the dialog's OK
 * ({@link ConfirmLangChange}).
 */
final class OnLangDialogItemSelected implements DialogInterface.OnClickListener {
    final SettingsFragment2 fragment;
    final String[] values;

    OnLangDialogItemSelected(SettingsFragment2 fragment, String[] values) {
        this.fragment = fragment;
        this.values = values;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.pendingLanguage = values[which];
    }
}
