/*
 * Handles a pick in the explorer-mode dialog. The dialog is dismissed, the picked index is mapped
 * to an ExplorerSettings mode, a stat event records the pick, and the settings are saved. How an
 * index maps depends on whether the web core is available after WebCoreManager.init().
 */
package com.baidu.browser.framework;

import android.content.DialogInterface;

import com.baidu.browser.explorer.ExplorerMode;
import com.baidu.browser.explorer.ExplorerSettings;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.settings.SettingsManager;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.UiUtils;
import com.baidu.browser.webkit.WebCoreManager;

final class ExplorerChoiceListener implements DialogInterface.OnClickListener {
    final ExplorerSettings explorer;
    final FrameController frame;

    ExplorerChoiceListener(FrameController frame, ExplorerSettings explorer) {
        this.frame = frame;
        this.explorer = explorer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        UiUtils.dismissDialog(dialog);
        // Without the activity or the settings object nothing is set or saved, though the dialog
        // has already been dismissed.
        if (BrowserActivity.activityInstance != null && explorer != null) {
            if (index == 0) {
                explorer.setMode(ExplorerMode.MODE_ONE - 1);
                StatReporter.getInstance();
                StatReporter.track("050133-3", "0");
            } else {
                WebCoreManager.init();
                if (WebCoreManager.isAvailable()) {
                    if (index == 1) {
                        explorer.setMode(ExplorerMode.MODE_TWO - 1);
                        StatReporter.getInstance();
                        StatReporter.track("050133-3", "1");
                    } else if (index == 2) {
                        explorer.setMode(ExplorerMode.MODE_THREE - 1);
                        StatReporter.getInstance();
                        StatReporter.track("050133-3", "2");
                    }
                } else if (index == 1) {
                    explorer.setMode(ExplorerMode.MODE_THREE - 1);
                    StatReporter.getInstance();
                    StatReporter.track("050133-3", "2");
                }
            }
            // Save runs for every index, including ones that set no mode.
            SettingsManager.getInstance().save();
        }
    }
}
