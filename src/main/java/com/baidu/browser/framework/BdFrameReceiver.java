/*
 * Handles five system broadcasts: connectivity change, date change, screen off, low device storage
 * and locale change. On a connectivity change it first notifies the current tab. It then updates
 * the shared FlyflowState fields and CoreConfig.proxyEnabled by classifying the active network as
 * wifi, WAP-style or plain mobile. It may post wifi-only notices and reload settings, then
 * notifies the progress bar's status view and records a network category in NetworkTypeTracker.
 * Screen off closes the toolbar popup and pauses whichever video player is active. Low storage
 * shows a confirm dialog, and a locale change makes the activity exit. Nearly every branch goes
 * through BrowserActivity.activityInstance, and any exception is caught and printed at the end of
 * onReceive.
 */
package com.baidu.browser.framework;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;
import com.baidu.browser.content.videoplayer.cyber.CyberVideoController;
import com.baidu.browser.content.videoplayer.cyber.PlayerState;
import com.baidu.browser.content.videoplayer.original.OriginalPlayer;
import com.baidu.browser.core.net.CoreConfig;
import com.baidu.browser.explorer.network.NetworkTypeTracker;
import com.baidu.browser.framework.ui.BdMainView;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.settings.SettingsManager;
import com.baidu.browser.util.DeviceStorage;
import com.baidu.browser.util.Logger;
import com.baidu.browser.webkit.WebCoreManager;
import com.baidu.global.net.NetworkUtils;
import com.baidu.global.util.task.TaskExecutor;

import java.util.Iterator;
import java.util.List;

public class BdFrameReceiver extends BroadcastReceiver {
    /**
     * Preferred-APN row of the telephony provider, queried only on API levels below 17 when the
     * extra info did not settle the mode.
     */
    private static final Uri apnUri = Uri.parse("content://telephony/carriers/preferapn");
    LoadTask loadTask;

    /**
     * Replaces any earlier loadTask with a new one bound to the current activity instance. The
     * callback is attached before the task is submitted to TaskExecutor, so it is already in place
     * when the task runs.
     */
    static void startLoadTask(BdFrameReceiver receiver) {
        receiver.loadTask = new LoadTask(BrowserActivity.activityInstance);
        receiver.loadTask.callback = new LoadTaskCallback(receiver);
        LoadTask task = receiver.loadTask;
        TaskExecutor.execute(new LoadTaskRunnable(task));
    }

    /**
     * Returns true only when some running process has the package's name and an importance equal
     * to 100. A null process list counts as not in foreground.
     */
    private static boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) BrowserActivity.activityInstance.getApplicationContext().getSystemService("activity");
        String pkg = BrowserActivity.activityInstance.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
        if (info == null) {
            return false;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> it = info.iterator();
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo tempInfo = it.next();
            if (tempInfo.processName.equals(pkg) && tempInfo.importance == 100) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            FrameController con = BrowserActivity.getFrame();
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                ConnectivityManager connectivityManager = (ConnectivityManager) BrowserActivity.activityInstance.getSystemService("connectivity");
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                new StringBuilder("activeNetInfo=").append(activeNetInfo);
                // The tab listener is told before FlyflowState is updated below, so during this
                // call it still sees the previous network values.
                if (con != null && con.currentTab != null && con.currentTab.listener != null) {
                    con.currentTab.listener.onReceiveConnectivityAction(activeNetInfo);
                }
                if (activeNetInfo != null) {
                    FlyflowState.connected = true;
                    // The type name is lowercased so it compares equal to "wifi". netDetail joins
                    // subtype and extra info, for example "LTE" and "cmnet" give "LTE-cmnet", and
                    // a null extra info gives "LTE-null".
                    FlyflowState.netType = activeNetInfo.getTypeName().toLowerCase();
                    FlyflowState.netDetail = activeNetInfo.getSubtypeName() + "-" + activeNetInfo.getExtraInfo();
                    new StringBuilder("net name=").append(FlyflowState.netType).append(FlyflowState.netDetail);
                    // 判断是否为wap接入点，并设置相应代理
                    apnCheck: {
                        if ("wifi".equals(FlyflowState.netType)) {
                            FlyflowState.wapMode = false;
                        } else if (activeNetInfo.getExtraInfo() != null) {
                            String extraInfo = activeNetInfo.getExtraInfo().toLowerCase();
                            if (extraInfo != null) {
                                if (extraInfo.startsWith("cmwap") || extraInfo.startsWith("uniwap") || extraInfo.startsWith("3gwap")) {
                                    FlyflowState.wapMode = true;
                                    CoreConfig.proxyEnabled = true;
                                    FlyflowState.wapProxy = "10.0.0.172:80";
                                    break apnCheck;
                                }
                                // This branch has no break, so on API levels below 17 the provider
                                // lookup below still runs and can overwrite the ctwap settings.
                                // Extra info matching no listed prefix also falls through to that
                                // lookup.
                                if (extraInfo.startsWith("ctwap")) {
                                    FlyflowState.wapMode = true;
                                    CoreConfig.proxyEnabled = true;
                                    FlyflowState.wapProxy = "10.0.0.200:80";
                                } else if (extraInfo.startsWith("cmnet") || extraInfo.startsWith("uninet") || extraInfo.startsWith("ctnet")
                                        || extraInfo.startsWith("3gnet")) {
                                    FlyflowState.wapMode = false;
                                    CoreConfig.proxyEnabled = false;
                                    break apnCheck;
                                }
                            }
                            // Columns 1 to 3 are apn, proxy and user, matching the projection. The
                            // proxy field is checked first, then the APN name, then the user
                            // prefix.
                            if (Build.VERSION.SDK_INT < 17) {
                                try {
                                    Cursor cursor = BrowserActivity.activityInstance.getContentResolver()
                                            .query(apnUri, new String[]{"_id", "apn", "proxy", "user"}, null, null, null);
                                    if (cursor != null) {
                                        // Only the first row is used, and an empty cursor leaves
                                        // the state unchanged.
                                        cursor.moveToFirst();
                                        cursor.getCount();
                                        if (!cursor.isAfterLast()) {
                                            String apn = cursor.getString(1);
                                            String proxy = cursor.getString(2);
                                            String user = cursor.getString(3);
                                            if (proxy != null && proxy.length() > 0) {
                                                if ("10.0.0.172".equals(proxy.trim())) {
                                                    FlyflowState.wapMode = true;
                                                    CoreConfig.proxyEnabled = true;
                                                    FlyflowState.wapProxy = "10.0.0.172:80";
                                                } else if ("10.0.0.200".equals(proxy.trim())) {
                                                    FlyflowState.wapMode = true;
                                                    CoreConfig.proxyEnabled = true;
                                                    FlyflowState.wapProxy = "10.0.0.200:80";
                                                } else {
                                                    FlyflowState.wapMode = false;
                                                    CoreConfig.proxyEnabled = false;
                                                }
                                            } else if (apn != null && apn.length() > 0) {
                                                String apnUpper = apn.toUpperCase();
                                                // The three WAP names fail this negated test and
                                                // reach the final else. Example: apn "cmwap" becomes
                                                // "CMWAP", skips to that else, and enables WAP mode
                                                // with the first proxy.
                                                if (!apnUpper.equals("CMWAP") && !apnUpper.equals("UNIWAP") && !apnUpper.equals("3GWAP")) {
                                                    if (apnUpper.equals("CTWAP")) {
                                                        FlyflowState.wapMode = true;
                                                        CoreConfig.proxyEnabled = true;
                                                        FlyflowState.wapProxy = "10.0.0.200:80";
                                                    } else {
                                                        // A user starting with CMWAP turns on WAP mode and
                                                        // the proxy flag but leaves wapProxy as it was.
                                                        if (user != null) {
                                                            if (user.toUpperCase().startsWith("CMWAP")) {
                                                                FlyflowState.wapMode = true;
                                                                CoreConfig.proxyEnabled = true;
                                                            } else {
                                                                FlyflowState.wapMode = false;
                                                                CoreConfig.proxyEnabled = false;
                                                            }
                                                        } else {
                                                            FlyflowState.wapMode = false;
                                                            CoreConfig.proxyEnabled = false;
                                                        }
                                                    }
                                                } else {
                                                    FlyflowState.wapMode = true;
                                                    CoreConfig.proxyEnabled = true;
                                                    FlyflowState.wapProxy = "10.0.0.172:80";
                                                }
                                            } else {
                                                FlyflowState.wapMode = false;
                                                CoreConfig.proxyEnabled = false;
                                            }
                                        }
                                        cursor.close();
                                    }
                                } catch (Exception e) {
                                    Log.e("check apn", "checkApnType Exception", e);
                                }
                            }
                        }
                    }
                    WebCoreManager.getInstance();
                    // Notices are posted only when the web core is ready, wifi-only is enabled and
                    // the app is in the foreground. The message depends on whether the new type is
                    // wifi.
                    if (WebCoreManager.isReady() && SettingsManager.getInstance().isWifiOnlyEnabled(BrowserActivity.activityInstance)) {
                        if (isAppInForeground()) {
                            boolean wifiOnlyEnabled = SettingsManager.getInstance().isWifiOnlyEnabled(BrowserActivity.activityInstance);
                            if (FlyflowState.connected) {
                                if (wifiOnlyEnabled) {
                                    if ("wifi".equals(FlyflowState.netType)) {
                                        BrowserActivity.activityInstance.postMessage(BrowserActivity.activityInstance.getResources().getString(R.string.k1));
                                    } else {
                                        BrowserActivity.activityInstance.postMessage(BrowserActivity.activityInstance.getResources().getString(R.string.k0));
                                    }
                                } else if ("wifi".equals(FlyflowState.netType)) {
                                    BrowserActivity.activityInstance.postMessage(BrowserActivity.activityInstance.getResources().getString(R.string.k1));
                                } else {
                                    BrowserActivity.activityInstance.postMessage(BrowserActivity.activityInstance.getResources().getString(R.string.j5));
                                }
                            }
                        }
                        // Settings are reloaded whenever the outer condition holds, even if the
                        // app is in the background and no notice was posted.
                        SettingsManager.getInstance().reload(PreferenceManager.getDefaultSharedPreferences(context));
                    }
                } else {
                    FlyflowState.connected = false;
                    FlyflowState.netType = "no_net";
                }
                // Runs after FlyflowState is updated, so the status view sees the new connection
                // values. It also runs when the network was lost.
                if (con != null && con.progressBar != null && con.progressBar.statusView != null) {
                    con.progressBar.statusView.onNetworkChanged(BrowserActivity.activityInstance);
                }
                // 记录网络类型：1以太网，2 wifi，3/4移动网络，0未知
                NetworkTypeTracker tracker = NetworkTypeTracker.getInstance(BrowserActivity.activityInstance);
                // No reset happens first: when no ethernet, wifi or connected mobile network with
                // extra info is found, networkType keeps its previous value.
                ConnectivityManager trackerManager = (ConnectivityManager) tracker.context.getSystemService("connectivity");
                NetworkInfo ethernetInfo;
                // TYPE_ETHERNET exists from API 13. Ethernet takes priority over Wi-Fi and mobile.
                if (Build.VERSION.SDK_INT >= 13 && (ethernetInfo = trackerManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)) != null
                        && ethernetInfo.isConnected()) {
                    tracker.networkType = 1;
                } else {
                    NetworkInfo wifiInfo = trackerManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (wifiInfo != null && wifiInfo.isConnected()) {
                        tracker.networkType = 2;
                    } else {
                        NetworkInfo mobileInfo = trackerManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (mobileInfo != null && mobileInfo.getExtraInfo() != null && mobileInfo.isConnected()) {
                            String mobileApn = mobileInfo.getExtraInfo().toLowerCase();
                            if (mobileApn != null) {
                                // Example: extra info "3gnet" or "3gwap" gives 4, and "cmnet"
                                // gives 3.
                                if (!mobileApn.startsWith("3gnet") && !mobileApn.startsWith("3gwap")) {
                                    tracker.networkType = 3;
                                } else {
                                    tracker.networkType = 4;
                                }
                            } else {
                                tracker.networkType = 0;
                            }
                        }
                    }
                }
                if (NetworkUtils.isNetworkAvailable(context)) {
                    BrowserActivity activity = BrowserActivity.activityInstance;
                }
            } else if (action.equals("android.intent.action.DATE_CHANGED")) {
                Logger.debug("date has changed");
            } else if (action.equals("android.intent.action.SCREEN_OFF")) {
                // When the screen turns off, an open toolbar popup is dismissed and the current
                // tab's listener gets a resumeAudio call.
                if (con != null) {
                    BdFrameView f = con.frameView;
                    if (f != null) {
                        BdMainView mainView = f.mainView;
                        if (mainView != null) {
                            Toolbar tb = mainView.toolbar;
                            if (tb != null && tb.isPopupShowing()) {
                                tb.dismissPopup();
                            }
                        }
                    }
                    if (con.currentTab != null && con.currentTab.listener != null) {
                        con.currentTab.listener.resumeAudio();
                    }
                }
                // playerKind 1 uses CyberVideoController and 0 uses OriginalPlayer. Other modes
                // pause nothing.
                VideoPlayerLauncher launcher = VideoPlayerLauncher.getInstance();
                if (launcher.playerKind == 1) {
                    CyberVideoController playerInstance = CyberVideoController.getInstance();
                    // The cyber player is paused only if it has a video view and its state is not
                    // ERROR, IDLE or PREPARING.
                    if (playerInstance.videoView != null && playerInstance.status != PlayerState.ERROR && playerInstance.status != PlayerState.IDLE && playerInstance.status != PlayerState.PREPARING) {
                        playerInstance.pausePlay();
                    }
                } else if (launcher.playerKind == 0) {
                    OriginalPlayer player = OriginalPlayer.getInstance();
                    if (player.isPlaying()) {
                        player.pause();
                    }
                }
            } else if (action.equals("android.intent.action.DEVICE_STORAGE_LOW")) {
                Logger.info("no enough space on device");
                DeviceStorage.getInstance();
                // Written as a negated greater-than, so the dialog appears when available space is
                // at most 20480, and also when the result is NaN.
                if (!(DeviceStorage.getAvailableSpace() > 20480.0f)) {
                    ConfirmDialog builder3 = new ConfirmDialog(BrowserActivity.activityInstance);
                    builder3.setTitle(R.string.dy);
                    builder3.setMessage(BrowserActivity.activityInstance.getString(R.string.ju));
                    // Both button listeners receive this receiver instance.
                    builder3.setPositiveBtn(R.string.dl, new DialogPositiveListener(this));
                    builder3.setNegativeBtn(R.string.ct, new DialogNegativeListener(this));
                    builder3.apply();
                    builder3.show();
                }
            } else if (action.equals("android.intent.action.LOCALE_CHANGED")) {
                Logger.debug("----local changed");
                // On a locale change the activity handles an exit with both flags false.
                BrowserActivity.activityInstance.handleExit(false, false);
            }
        } catch (Exception e10) {
            e10.printStackTrace();
        }
    }
}
