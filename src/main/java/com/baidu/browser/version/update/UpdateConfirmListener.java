/*
 * Handles the confirm button of the dialog from ShowUpdateDialogTask. With no apkPath, it requests
 * a download from ApkDownloader and resumes the matching download task. With an apkPath, it opens
 * that path through the store, with the browser as fallback. A click stat is tracked in both
 * cases.
 */
package com.baidu.browser.version.update;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.version.ApkDownloader;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final ShowUpdateDialogTask task;

    UpdateConfirmListener(ShowUpdateDialogTask showupdatedialogtask) {
        task = showupdatedialogtask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (TextUtils.isEmpty(task.apkPath)) {
            // packageName serves as the key for both the download request and the resume, so both
            // act on the same task.
            ApkDownloader.getInstance().requestDownload(task.packageName);
            DownloadManager.getInstance().resumeTask(task.packageName);
            StatReporter.getInstance();
            StatReporter.track("190108-2");
        } else {
            // 从市场或者浏览器打开
            BrowserUtils.openPlayStoreWithFallback(BrowserActivity.activityInstance, task.apkPath, task.packageName);
        }
        StatReporter.getInstance();
        StatReporter.track("190101-2");
    }
}
