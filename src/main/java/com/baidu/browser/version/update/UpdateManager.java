/*
 * Singleton that drives the browser's own version check. It shows a cancellable loading dialog,
 * takes the check result through handleEvent, and posts one of this package's UI tasks: an update
 * dialog, an install tip or a toast. The dialog field is shared with those tasks, which dismiss
 * it. The cancelled flag gates handleEvent. attachListener() sets this instance as the listener of
 * the UpdateEventType state, and reset() clears cancelled and calls start() on that state.
 */
package com.baidu.browser.version.update;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.browser.downloads.DownloadInfo;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.downloads.DownloadRecord;
import com.baidu.browser.downloads.DownloadRecordStore;
import com.baidu.browser.downloads.DownloadType;
import com.baidu.browser.framework.LoadingDialog;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.UiUtils;
import com.baidu.browser.version.ApkDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdateManager implements UpdateListener {

    /** 状态信息*/
    private UpdateEventType                    state;

    /** 上下文*/
    private Context                            mContext;

    /** 加载进度框*/
    LoadingDialog                        dialog;

    /**
     * While true, handleEvent ignores every result; only reset() sets it back to false in this
     * class.
     */
    boolean                                    cancelled;

    /**
     * Created on the first getInstance() call with the activity that is live at that moment;
     * mContext is never replaced afterwards.
     */
    private static UpdateManager               instance;

    private UpdateManager(Context context) {
        mContext = context;
        state = new UpdateEventType();
    }

    /**
     * 查询是否有仍在进行中的下载任务
     */
    static boolean isDownloading(String key) {
        // A task counts as in progress when it is active and its status is not 2. A null or empty
        // list gives false.
        List<DownloadInfo> list = DownloadManager.getInstance().getTasks(key);
        if (list != null) {
            for (DownloadInfo info : list) {
                if (info.status != 2 && info.isActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取实例
     */
    public static UpdateManager getInstance() {
        // If BrowserActivity.activityInstance is null on the first call, mContext stays null.
        // showDialog then fails inside its try block, and handleEvent skips the record store
        // query.
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager(BrowserActivity.activityInstance);
                }
            }
        }
        return instance;
    }

    /**
     * 显示加载进度框
     */
    @Override
    public final void showDialog() {
        // Any exception here, such as a null context, is only printed. The loading dialog then
        // does not appear.
        try {
            dialog = new LoadingDialog(mContext);
            dialog.message = mContext.getString(R.string.cu);
            dialog.setOnCancelListener(new LoadingCancelListener(this));
            UiUtils.showDialog(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void handleEvent(int event, String msg, String apkTitle, String apkPath, String packageName,
            String apkDesc, String installDesc, long apkSize, String apkIcon, int force) {
        // A check the user cancelled drops its result, so no dialog or toast appears.
        if (cancelled) {
            return;
        }
        if (event == UpdateEventType.TYPE_NEW_VERSION) {
            // filePath becomes non-empty only when a finished package for this name with exactly
            // apkSize bytes is found.
            String filePath = "";
            ArrayList<DownloadRecord> downloadingList = null;
            if (mContext != null) {
                downloadingList = DownloadRecordStore.getInstance(mContext).query(DownloadType.APK);
            }
            if (downloadingList != null && downloadingList.size() > 0) {
                for (DownloadRecord info : downloadingList) {
                    // A record matches when its status is 1, its package name equals packageName
                    // and its file is exactly apkSize bytes. A missing file has length 0, so it
                    // matches only when apkSize is 0. If several records match, the last one in
                    // the list wins.
                    if (info.getStatus() == 1 && TextUtils.equals(info.getPackageName(), packageName) && apkSize == new File(
                            info.getPath()).length()) {
                        filePath = info.getPath();
                    }
                }
            }
            if (TextUtils.isEmpty(filePath)) {
                // Falls back to ApkDownloader's record. On a size mismatch, for example 12,000,000
                // bytes expected and 11,500,000 on disk, that download is removed by key and the
                // path is cleared, so the update dialog is shown instead.
                DownloadRecord aDownloadedFile = ApkDownloader.getInstance().findDownloaded(packageName);
                if (aDownloadedFile != null) {
                    filePath = aDownloadedFile.getPath();
                    if (apkSize != new File(filePath).length()) {
                        DownloadManager.getInstance().remove(aDownloadedFile.getKey());
                        filePath = "";
                    }
                }
            }
            // No usable file: show the update dialog with the server details. Otherwise show the
            // install tip for the local file with force "n", so it keeps its cancel button.
            if (TextUtils.isEmpty(filePath)) {
                UiUtils.runOnUiThread(new ShowUpdateDialogTask(this, apkTitle, apkDesc, apkIcon, apkPath,
                        packageName, force, msg));
            } else {
                // Errors while posting the tip or tracking it are logged, not thrown back to the
                // caller of handleEvent.
                try {
                    UiUtils.runOnUiThread(new ShowUpdateTipTask(this, "n", installDesc, apkIcon, filePath));
                    StatReporter.getInstance();
                    StatReporter.track("190143-2");
                } catch (Throwable t) {
                    Logger.error("printStackTrace:", t);
                }
            }
        } else if (event == UpdateEventType.TYPE_NO_NEW_VERSION) {
            UiUtils.runOnUiThread(new UpdateFailedTask(this));
        } else {
            UiUtils.runOnUiThread(new UpdateErrorTask(this));
        }
    }

    /**
     * 监听类绑定
     */
    public final void attachListener() {
        if (state != null) {
            state.listener = this;
        }
    }

    public final void reset() {
        // cancelled is cleared before start(), so a result that arrives during the new check is
        // not dropped.
        cancelled = false;
        state.start();
    }

}
