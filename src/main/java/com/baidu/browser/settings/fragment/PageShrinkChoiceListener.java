package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;

import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.settings.SettingsManager;

/**
 * A page text size picked in its dialog: the 1-based choice is shown and, when it differs from
 * the current size, given to the pages.
 */
final class PageShrinkChoiceListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;
    final String[] items;

    PageShrinkChoiceListener(SettingsFragment fragment, String[] items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.selectedFontIndex = which + 1;
        fragment.pageShrinkSetting.setRightTxt(items[which]);
        if (fragment.selectedFontIndex != fragment.fontSizeIndex) {
            fragment.fontSizeIndex = fragment.selectedFontIndex;
            FlyflowState.fontSizeIndex = fragment.fontSizeIndex;
            SettingsManager.getInstance().setTextSize(fragment.fontSizeIndex);
        }
    }
}
