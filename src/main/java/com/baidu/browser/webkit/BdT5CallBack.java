/*
 * Download callback for the Zeus engine package. When a download ends with code 200 and the file's
 * MD5 equals the expected value, it stores the path and posts an install prompt to the main
 * thread. installZeus opens BdT5WaitActivity and then installs or upgrades the engine
 * asynchronously from that file. cancelWaittingDialog and sWaitEnded let the wait screen close
 * whether or not it has been created yet. The static fields sDialog, sZeusPath and
 * sShowUserPromtDialog carry state between this callback, the prompt's button listeners and later
 * calls.
 */
package com.baidu.browser.webkit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baidu.browser.config.AppConfig;
import com.baidu.browser.config.spdy.SpdySupport;
import com.baidu.browser.downloads.BdDownloadCallbackBase;
import com.baidu.browser.downloads.DownloadInfo;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.util.BdRestartActivity;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.Md5Utils;
import com.baidu.webkit.sdk.BEngineManager;
import com.baidu.webkit.sdk.BWebKitFactory;

import java.io.File;

public class BdT5CallBack extends BdDownloadCallbackBase {

    /**
     * Set true once a verified package is ready; ConfirmInstallClickListener sets it back to
     * false.
     */
    public static boolean   sShowUserPromtDialog = false;
    /**
     * Only one prompt dialog is kept, and showing a new one cancels a showing one first.
     */
    private static Dialog   sDialog;
    /**
     * Path of the verified package, set in onEnd before the prompt is posted.
     */
    static String           sZeusPath;

    /** 指明下载的Zeus文件校验是否通过*/
    private boolean         mZeusLengthOK;

    /** Set when the install ended before its wait screen was made; the screen then closes at once. */
    static boolean sWaitEnded;

    /**
     * Finishes the wait screen opened by installZeus, or, while it is not made yet, has it close
     * as soon as it is.
     */
    public static void cancelWaittingDialog() {
        // The static is read once, so the null check and finish() act on the same instance.
        BdT5WaitActivity instance = BdT5WaitActivity.sInstance;
        if (instance != null) {
            instance.finish();
        } else {
            sWaitEnded = true;
        }
    }

    static void dismissUserPromtDialog() {
        // sDialog is cleared only when the dialog was showing; a dialog that is not showing stays
        // referenced.
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.cancel();
            sDialog = null;
        }
    }

    static void installZeus(String filename) {
        // Cleared before the wait activity starts, so an end flag left from an earlier install
        // cannot close the new screen at once.
        sWaitEnded = false;
        // Relies on the static activity, which must be non-null here.
        BrowserActivity.activityInstance.startActivity(new Intent(
                BrowserActivity.activityInstance.getApplicationContext(), BdT5WaitActivity.class));

        WebCoreManager mgr = WebCoreManager.getInstance();

        // If the engine is not active, the old engine is removed and the factory destroyed before
        // a fresh manager installs the file. Otherwise the engine is set to 0 and an upgrade runs
        // from the same file.
        if (!WebCoreManager.isZeusActive()) {
            // 先删除以前旧的Zeus版本
            BEngineManager m = BWebKitFactory.createEngineManager(1);
            m.remove();
            BWebKitFactory.destroy();

            // A second manager is created after destroy() and used for the install.
            BEngineManager bem = BWebKitFactory.createEngineManager(1);

            ZeusInstallListener zeusInstallListener = new ZeusInstallListener(mgr);
            BdApplication.getInstance().getCrashReporter().init();
            bem.installAsync("file://" + filename, zeusInstallListener);
        } else {
            BEngineManager bem = BWebKitFactory.createEngineManager(1);

            ZeusUpgradeListener zeusUpgradeListener = new ZeusUpgradeListener(mgr);
            String zeusUrl = "file://" + filename;
            BWebKitFactory.setEngine(0);
            bem.upgradeAsync(zeusUrl, zeusUpgradeListener);
        }
    }

    /**
     * Compares the MD5 of the file at info.path, ignoring case, with WebWindowState's zeusMd5. A
     * null computed MD5 counts as a mismatch. The result is also kept in mZeusLengthOK for
     * showCompleteTip.
     */
    private boolean isZeusLengthMatch(DownloadInfo info) {
        String md5 = WebWindowState.getInstance().zeusMd5;
        String md5Real = Md5Utils.fileMd5(info.path);
        if (md5Real != null && md5Real.equalsIgnoreCase(md5)) {
            mZeusLengthOK = true;
            WebWindowState.getInstance().onVerifySuccess();
        } else {
            // On mismatch, the download record and file are deleted so the bad package is not
            // installed later, and a toast is posted to the UI handler.
            mZeusLengthOK = false;
            try {
                WebWindowState.getInstance().onVerifyFailed();

                // 如果校验值不正确，则将下载记录也删除
                info.deleteRecord();
                // 删除已存在的文件
                String filepath = info.path;
                File f = new File(filepath);
                f.delete();

                String savePath;
                boolean hasTmpFile;
                if (filepath.endsWith(".tmp")) {
                    hasTmpFile = true;
                } else {
                    hasTmpFile = false;
                }

                // 如果是临时文件，同时删除去掉.tmp后缀的文件
                if (hasTmpFile) {
                    // For a .tmp path, the final name is made by dropping the four-character
                    // suffix, so zeus.zip.tmp gives zeus.zip, and that file is deleted too.
                    savePath = filepath.substring(0, filepath.length() - 4);
                    f = new File(savePath);
                    f.delete();
                }

                // 在UI线程弹出提示
                BrowserActivity.activityInstance.uiHandler.post(new ShowPromptToastTask(this));
            } catch (Exception e) {
                // Any exception during cleanup is only logged, and the method still returns false.
                Logger.debug("unzip error");
            }

            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd(int end, DownloadInfo info) {
        // 下载完成并校验通过，安装
        if (end == 200 && isZeusLengthMatch(info)) {
            // The download record is removed once verified, while the path is kept in sZeusPath
            // for the install.
            info.deleteRecord();
            sShowUserPromtDialog = true;
            sZeusPath = info.path;
            // showUserPromtDialog posts to the main looper, so onEnd may run on any thread.
            showUserPromtDialog(BrowserActivity.activityInstance);
        }
    }

    /**
     * Marks the engine as downloaded, which makes PromptManager.shouldRemind return false. It then
     * posts a ShowPromptDialogTask for the given context to the main looper.
     */
    public static void showUserPromtDialog(Context context) {

        // 此时标记下载完毕，可以安装Zeus
        WebCoreManager.getInstance().zeusDownloaded = true;

        // 需要在UI线程中弹出
        Handler h = new Handler(Looper.getMainLooper());
        Runnable r = new ShowPromptDialogTask(context);
        h.post(r);
    }

    static void showUserPromtDialogInUI(Context context) {
        // A showing prompt is cancelled first, so two prompts are never stacked.
        if (sDialog != null) {
            dismissUserPromtDialog();
        }

        // context为空时不弹出
        if (context != null) {
            ConfirmDialog dialog = new ConfirmDialog(context);
            String xrLang = AppPreferences.getInstance().getLanguage(false);
            // getLanguage must return non-null here. The Indonesian code "id" gets its own title
            // resource.
            if (xrLang.equals("id")) {
                dialog.setTitle(R.string.dy);
            } else {
                dialog.setTitle(R.string.s_);
            }
            dialog.setMessage(R.string.sa);
            dialog.setPositiveBtn(R.string.s9, new InstallNowClickListener());
            // The second button appears only when SpdySupport reports the current config as
            // unsupported; otherwise install is the only button.
            if( !SpdySupport.isSupported(AppConfig.getInstance().t5Config.spdyConfig)){
                dialog.setNegativeBtn(R.string.d2, new ConfirmInstallClickListener());
            }
            // The dialog cannot be cancelled, and key presses go to PromptKeyListener.
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new PromptKeyListener());
            dialog.apply();
            dialog.show();
            sDialog = dialog;
        }
    }

    @Override
    protected void showCompleteTip(int end, DownloadInfo info) {
        // 与DownloadListener同步
        if (!info.silent && mZeusLengthOK) {
            super.showCompleteTipWithoutNotifySpeedObserver(end, info);
        }
    }

    public static void showZeusRestartDialog(Context context) {
        // Restarts through BdRestartActivity using the static activity.
        BdRestartActivity.restart(BrowserActivity.activityInstance);
    }
}
