/*
 * Text-size dialog item handler for SettingsFragment2. It closes the dialog, records the 1-based
 * choice and its label, and applies the size only when it differs from the fragment's fontSize.
 */
package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;

import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.settings.SettingsManager;

final class SingleChoiceListener implements DialogInterface.OnClickListener {
    final String[] options;

    final SettingsFragment2 fragment;

    SingleChoiceListener(SettingsFragment2 fragment, String[] options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which is 0-based: picking the third item stores 3 and shows options[2].
        this.fragment.textSizeIndex = which + 1;
        this.fragment.textSizeValue.setText(this.options[which]);

        // Only a changed size reaches FlyflowState and SettingsManager.setTextSize.
        if (this.fragment.textSizeIndex != this.fragment.fontSize) {
            FlyflowState.fontSizeIndex = which + 1;
            SettingsManager.getInstance().setTextSize(this.fragment.textSizeIndex);
        }
    }
}
