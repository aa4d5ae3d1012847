/*
 * Confirming the exit dialog stores the choices its checkboxes left in memory, empties the cache
 * directory if that was chosen, then dismisses the dialog and lets the activity exit.
 */
package com.baidu.browser.inter;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * Exit on the exit dialog: keeps the dialog's choices, clears the cache when that was chosen,
 * and closes the browser.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {

    private final BrowserActivity activity;

    ExitConfirmListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("remindClearCacheWhenExit", BrowserConfig.remindClearCache).apply();
        AppPreferences prefs = AppPreferences.getInstance();
        // Writes the flag ExitChoiceListener changed only in memory, so the "don't ask again"
        // choice persists.
        prefs.setRemindWhenExit(prefs.remindWhenExit);
        if (BrowserConfig.remindClearCache) {
            deleteContents(activity.getCacheDir());
        }
        dialog.dismiss();
        activity.handleExit(false, true);
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subdirectories are emptied first because File.delete fails on a non-empty
                // directory; the cache directory itself stays.
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                file.delete();
            }
        }
    }
}
