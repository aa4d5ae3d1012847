package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;

/**
 * A box ticked in the clear-data dialog. Positions follow the dialog's items: history, cache,
 * search, cookies, forms, read later. The choices are stored only on OK
 * ({@link SaveClearOptionsListener}).
 */
final class OnMultiChoiceItemClick implements DialogInterface.OnMultiChoiceClickListener {
    final SettingsFragment2 fragment;

    OnMultiChoiceItemClick(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        switch (which) {
            case 0:
                fragment.clearHistoryChecked = isChecked;
                break;
            case 1:
                fragment.clearCacheChecked = isChecked;
                break;
            case 2:
                fragment.clearSearchChecked = isChecked;
                break;
            case 3:
                fragment.clearCookieChecked = isChecked;
                break;
            case 4:
                fragment.clearFormChecked = isChecked;
                break;
            case 5:
                fragment.clearReadLaterChecked = isChecked;
                break;
            default:
                break;
        }
    }
}
