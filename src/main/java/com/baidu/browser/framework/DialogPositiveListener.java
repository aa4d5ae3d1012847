/*
 * Answers a dialog's positive button by opening the system's internal storage settings screen from
 * the browser's static activity instance.
 */
package com.baidu.browser.framework;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.baidu.browser.inter.BrowserActivity;

/**
 * OK of the low-storage dialog: opens the system's storage settings to free space.
 */
final class DialogPositiveListener implements DialogInterface.OnClickListener {
    DialogPositiveListener(BdFrameReceiver receiver) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Starts from BrowserActivity.activityInstance, not the dialog's context, so that
            // instance must be non-null when the button is pressed.
            BrowserActivity.activityInstance.startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
        } catch (ActivityNotFoundException e) {
            // If no app handles the storage settings action, the error is only logged.
            e.printStackTrace();
        }
    }
}
