/*
 * Reacts to a settings change in a fixed sequence. When the flag argument is true, it passes the
 * stored whisper value to WhisperPushManager. It then starts or stops a ProcessMonitor for
 * uninstall feedback according to the stored "uninstall_feedback" setting. Next it requests a
 * fresh global list when the stored refresh checksum differs from the current one. Finally it
 * forwards the flag to PushManager. Failures in the monitor step are logged and do not stop the
 * later steps.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.procmo.ProcessMonitor;
import com.baidu.browser.core.common.BrowserCommon;
import com.baidu.browser.core.common.globallist.GlobalListCallback;
import com.baidu.browser.core.common.globallist.GlobalListManager;
import com.baidu.browser.core.common.globallist.GlobalListTask;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.InstallReferrerReceiver;
import com.baidu.browser.push.PushManager;
import com.baidu.browser.push.WhisperPushManager;
import com.baidu.browser.settings.SaveTrafficPolicy;
import com.baidu.browser.settings.SettingsListener;
import com.baidu.browser.util.BrowserInfo;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.util.PackageUtil;
import com.baidu.browser.util.UrlParams;
import com.baidu.browser.version.VersionConfig;

import java.util.HashMap;

public final class SettingsChangeHandler implements SettingsListener {
    final FrameController host;

    public SettingsChangeHandler(FrameController controller){
        host = controller;
    }

    @Override
    public final void onSettingsChanged(boolean newPrivateState) {
        if (newPrivateState) {
            // The whisper value comes from the "f_int_whisper" key, with 0 when the key is
            // missing.
            WhisperPushManager.getInstance(this.host.context).setWhisperFlag(SaveTrafficPolicy.getInstance().config.store.getInt("f_int_whisper", 0));
        }
        if (SaveTrafficPolicy.getInstance().config.store.getBoolean("uninstall_feedback")) {
            try {
                Context appContext = BdApplication.getAppContext();
                if (appContext != null) {
                    String packageName = DeviceInfo.getPackageName();
                    // The monitor is identified by a key derived from the package name, and the
                    // stop branch derives its key the same way from the context's package name.
                    String monitorKey = PackageUtil.getMonitorKey(packageName);
                    String browser = BrowserInfo.getBrowserName();
                    new StringBuilder("lang = ").append(AppPreferences.getInstance().getLanguage(false)).append(", browser =").append(browser);
                    // These fields become the query string of the feedback URL, built as the
                    // feedback base URL, then "?", then the encoded parameters.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("la", ChannelUtils.getLanguage());
                    params.put("av", DeviceInfo.getVersionName());
                    params.put("ua", BrowserCommon.getUserAgent(appContext, "j2"));
                    params.put("sv", String.valueOf(Build.VERSION.SDK_INT));
                    params.put("ch", ChannelUtils.getChannel());
                    params.put("pkn", packageName);
                    params.put("uid", DeviceInfo.getUid());
                    params.put("pid", InstallReferrerReceiver.getReferrerPid());
                    params.put("sub", InstallReferrerReceiver.getReferrerSub());
                    StringBuilder feedbackUrl = new StringBuilder();
                    VersionConfig.getInstance();
                    feedbackUrl.append(VersionConfig.getFeedbackUrl());
                    feedbackUrl.append("?").append(UrlParams.encode(params));
                    new ProcessMonitor(appContext, monitorKey, feedbackUrl.toString(), browser, 0).start();
                }
            }
            catch (Throwable e) {
                Logger.error("printStackTrace:", e);
            }
        } else {
            try {
                Context appContext = BdApplication.getAppContext();
                if (appContext != null) {
                    ProcessMonitor.stop(PackageUtil.getMonitorKey(appContext.getPackageName()));
                }
            }
            catch (Throwable e) {
                Logger.error("printStackTrace:", e);
            }
        }
        GlobalListManager manager = GlobalListManager.getInstance();
        // The current checksum is reloaded from storage on each call. A refresh is sent only when
        // "globallist_should_refresh" is non-empty and differs: "abc" versus "def" sends one,
        // while an empty refresh value sends none.
        manager.md5 = GlobalListManager.getValue("globallist_config_md5");
        String refreshMd5 = GlobalListManager.getValue("globallist_should_refresh");
        if (!TextUtils.isEmpty(refreshMd5) && !manager.md5.equals(refreshMd5)) {
            GlobalListTask task = new GlobalListTask(manager.md5);
            HttpRequest request = new HttpRequest();
            String url;
            // With an empty task checksum, null is passed to buildUrl instead of the checksum.
            if (TextUtils.isEmpty(task.md5)) {
                NetworkUtil.getInstance(BdApplication.getAppContext());
                url = NetworkUtil.buildUrl(VersionConfig.getInstance().getUrl("/getlist"), null);
            } else {
                NetworkUtil.getInstance(BdApplication.getAppContext());
                url = NetworkUtil.buildUrl(VersionConfig.getInstance().getUrl("/getlist"), task.md5);
            }
            request.url = url;
            // The callback receives the task, which carries the checksum it was built with.
            RequestDispatcher.getInstance().send(request, new GlobalListCallback(task));
        }
        // PushManager is updated on every call, whichever branches ran above.
        PushManager.getInstance(this.host.context).update(newPrivateState);
    }
}
