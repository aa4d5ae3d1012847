/*
 * Turns a tap on the install tip's positive button into an ACTION_VIEW intent for the APK at
 * task.apkPath. The intent is typed as an Android package, so the system's installer opens it.
 */
package com.baidu.browser.version.update;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.util.Logger;

import java.io.File;

/**
 * Positive button of the install tip: hands the downloaded APK (task.apkPath) to the system's
 * package installer.
 */
final class InstallConfirmListener implements DialogInterface.OnClickListener {
    final ShowUpdateTipTask task;

    InstallConfirmListener(ShowUpdateTipTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(task.apkPath)),
                "application/vnd.android.package-archive");
        // The installer opens in a task of its own, not on top of the browser's screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A device with no app for package archives throws here, and the tap is then only
            // logged.
            BrowserActivity.activityInstance.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("no package installer: " + e);
        }
    }
}
