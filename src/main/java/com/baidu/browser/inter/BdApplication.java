/*
 * Sets up process-wide services when the application starts. It loads a native library at class
 * load, keeps static handles to the application and its context, installs a crash handler,
 * configures BatSDK with uid, cFrom and channel, runs Bootstrap, and starts deep-link work.
 * Deep-link setup and the share SDK run only in the main process, recognised by a process name
 * equal to the package name. Deep-link work is a task chain: init on the UI thread, fetch and
 * result handling in the background, and a finish step on the UI thread, the last two sharing one
 * ResultHolder.
 */
package com.baidu.browser.inter;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.batsdk.BatSDK;
import com.baidu.browser.bootstrap.Bootstrap;
import com.baidu.browser.debug.CrashManager;
import com.baidu.browser.debug.CrashReporter;
import com.baidu.browser.deeplink.DeepLinkConfig;
import com.baidu.browser.deeplink.DeepLinkFetchTask;
import com.baidu.browser.deeplink.DeepLinkFinishContinuation;
import com.baidu.browser.deeplink.DeepLinkInitTask;
import com.baidu.browser.deeplink.DeepLinkLog;
import com.baidu.browser.deeplink.DeepLinkResultContinuation;
import com.baidu.browser.deeplink.DuDeepLink;
import com.baidu.browser.deeplink.interfaces.impl.DefaultDeepLinkProvider;
import com.baidu.browser.share.BdShare;
import com.baidu.browser.stat.StatHelper;
import com.baidu.browser.task.BdTask;
import com.baidu.browser.task.ResultHolder;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.CFromUtil;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.Logger;

public class BdApplication extends Application {

    public static long startTime;

    private static BdApplication instance;

    private static boolean initialized;

    private CrashManager crashHandler;

    public static Context appContext;

    static {
        // A failure to load the native library is logged instead of stopping class initialisation.
        try {
            System.loadLibrary("flyflowjni");
        } catch (Throwable e) {
            Logger.error("printStackTrace:", e);
        }
        initialized = false;
        // Wall-clock time at which this class was first loaded.
        startTime = System.currentTimeMillis();
    }

    public static BdApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static BrowserActivity getBrowserActivity() {
        return BrowserActivity.activityInstance;
    }

    public final CrashReporter getCrashReporter() {
        // Usable only after onCreate, which creates crashHandler; its handler is cast to
        // CrashReporter.
        return (CrashReporter)crashHandler.handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // DeviceInfo is initialised first because its uid is used below for BatSDK and deep links.
        DeviceInfo.init(this);
        instance = this;
        appContext = getApplicationContext();

        // init crash handler
        crashHandler = new CrashManager();
        // Every thread without its own handler now sends uncaught exceptions to the crash
        // manager's handler.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler.handler);

        // Any Throwable from the SDK setup, errors included, is logged after a garbage collection
        // request, so start-up continues.
        try {
            BatSDK.setUid(DeviceInfo.getUid());
            BatSDK.init(this, "YOUR_BATSDK_APP_KEY");
            BatSDK.setSendPrivacyInformation(false);
            BatSDK.setUsersCustomKV("uid", DeviceInfo.getUid());
            BatSDK.setUsersCustomKV("cFrom", CFromUtil.getCFrom());
            BatSDK.setChannel(ChannelUtils.getChannel());
            BatSDK.setCollectScreenshot(true);
        } catch (Throwable e) {
            System.gc();
            Logger.error("printStackTrace:", e);
        }

        Bootstrap.init(this);

        // init deeplink
        final DuDeepLink duDeepLink = DuDeepLink.getInstance();
        String uid = DeviceInfo.getUid();
        String channelId = ChannelUtils.getChannel();
        String subChannelId = ChannelUtils.getSubChannelId();

        long beginTime = SystemClock.elapsedRealtime();

        if (this == null) {
            DeepLinkLog.error("context is null");
        }

        DuDeepLink.uid = uid;
        DuDeepLink.channelId = channelId;
        DuDeepLink.subChannelId = subChannelId;
        // The config is created only when none exists yet.
        if (DeepLinkConfig.instance == null) {
            DeepLinkConfig.instance = new DeepLinkConfig(this);
        }
        StatHelper.init(this);

        DeepLinkLog.setTag("DuDeepLink");

        String processName = DuDeepLink.getProcessName(this);
        DeepLinkLog.debug("isMainProcess processName=" + processName + ", packageName=" + this.getPackageName());
        // Main process means a non-empty process name equal to the package name; any other process
        // skips deep-link setup.
        boolean isMainProcess = !TextUtils.isEmpty(processName) && TextUtils.equals(processName, this.getPackageName());
        if (!isMainProcess) {
            DeepLinkLog.warn("can not init deeplink in Non-Main Process, ProcessName=" + DuDeepLink.getProcessName(this));
        } else {
            duDeepLink.setDebug(false);

            duDeepLink.provider = new DefaultDeepLinkProvider(DeepLinkConfig.instance);

            BdTask.call(new DeepLinkInitTask(duDeepLink), BdTask.UI_THREAD_EXECUTOR);

            ResultHolder result = new ResultHolder();
            // The fetch runs in the background; the result continuation is attached with onSuccess
            // on the background executor and the finish continuation with continueWith on the UI
            // thread, both sharing result.
            BdTask.callInBackground(new DeepLinkFetchTask(duDeepLink)).onSuccess(new DeepLinkResultContinuation(duDeepLink, result), BdTask.BACKGROUND_EXECUTOR).continueWith(new DeepLinkFinishContinuation(duDeepLink, result), BdTask.UI_THREAD_EXECUTOR);
            duDeepLink.submit();

            // Logs the elapsed real time spent on deep-link setup, in milliseconds.
            DeepLinkLog.info("init cost:" + (SystemClock.elapsedRealtime() - beginTime));
        }

        Context context = appContext;
        String currentProcessName = BrowserUtils.getCurrentProcessName(context);
        // The main-process check is repeated with a different helper; only the main process
        // initialises the share SDK.
        boolean isMainProcess2 = !TextUtils.isEmpty(currentProcessName) && TextUtils.equals(currentProcessName, context.getPackageName());
        if (isMainProcess2) {
            BdShare.initShareSdk(appContext);
        }
    }
}
