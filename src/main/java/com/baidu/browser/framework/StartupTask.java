/*
 * Callable that runs startup work and returns null. In order, it refreshes navigation when active,
 * boots the app and flushes pending frame state. On a new version it adds a launcher shortcut and
 * records the launch day. It then clears the database at most every 30 days, reports a pending
 * install referrer, tracks the launch and sends a suggestion request. frame.context is read
 * throughout and must be an Activity for the new-version branch.
 */
package com.baidu.browser.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.homepage.card.CardConfig;
import com.baidu.browser.homepage.navi.NaviManager;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.AppBoot;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.launch.LaunchTracker;
import com.baidu.browser.inter.SplashActivity;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.framework.database.DatabaseCleaner;
import com.baidu.browser.searchbox.suggest.SuggestCallback;
import com.baidu.browser.searchbox.suggest.SuggestResponseListener;
import com.baidu.browser.settings.BasePreferences;
import com.baidu.browser.settings.SettingsManager;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.DeviceStorage;
import com.baidu.browser.util.ShortcutHelper;
import com.baidu.browser.version.VersionManager;

import java.util.Calendar;
import java.util.concurrent.Callable;

public final class StartupTask implements Callable {
    final FrameController frame;

    public StartupTask(FrameController frame) {
        this.frame = frame;
    }

    private Void runStartup() {
        // The UI handler gets message 257 only after the navigation refresh call returns.
        if (CardConfig.isNaviActive()) {
            NaviManager.getInstance().refresh(frame.context);
            BrowserActivity.activityInstance.uiHandler.sendEmptyMessage(257);
        }
        AppBoot.init(frame.context);
        AppBoot.start(frame.context);
        FrameController.flushPendingState();
        if (VersionManager.getInstance().newVersion) {
        	// A shortcut is made only when the app is not part of the system image and none exists
        	// yet. frame.context must be an Activity or the cast throws.
        	if (!DeviceStorage.isSystemRom()) {
        		// The instance is not kept; only ShortcutHelper's static methods are used below.
        		new ShortcutHelper();
                Activity activity = (Activity) frame.context;
                String shortcutName = activity.getResources().getString(R.string.vs);
                if (!ShortcutHelper.hasShortcut(BdApplication.getAppContext(), shortcutName)) {
                    Intent intent = new Intent(activity, SplashActivity.class);
                    intent.setAction("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    // The shortcut starts SplashActivity through a MAIN/LAUNCHER intent with the
                    // logo_obt icon, and both trailing flags are true.
                    ShortcutHelper.createShortcut(activity, shortcutName, Intent.ShortcutIconResource.fromContext(activity, R.drawable.logo_obt), intent, true, true);
                }
        	}
            // Only the day of the year (1 to 366) is kept, not the year.
            int i = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            AppPreferences preferences = AppPreferences.getInstance();
            preferences.open();
            preferences.putInt("first_launch_date", i);
            preferences.close();
            // The download manager is marked as a new install before it refreshes.
            DownloadManager manager = DownloadManager.getInstance();
            manager.isNewInstall = true;
            manager.refresh();
        }
        // A missing key reads as 0, so the first run always clears. Later runs clear only when at
        // least 30 days have passed since the stored time.
        long j = frame.context.getSharedPreferences(BrowserActivity.class.getSimpleName(), Context.MODE_PRIVATE).getLong("p_lst_clear_time", 0);
        // The difference is in milliseconds, so 2592000 seconds times 1000 is 30 days.
        if (System.currentTimeMillis() - j >= 2592000L * 1000L) {
            DatabaseCleaner.clear();
            Context context = frame.context;
            // The clock is read again after clearing, so the next 30-day window starts when the
            // clear ends.
            long currentTimeMillis = System.currentTimeMillis();
            SharedPreferences.Editor edit = context.getSharedPreferences(BrowserActivity.class.getSimpleName(), Context.MODE_PRIVATE).edit();
            edit.putLong("p_lst_clear_time", currentTimeMillis);
            BasePreferences.commitEditor(edit, true);
        }
        AppPreferences appPreferences = AppPreferences.getInstance();
        // The flag is reset before reporting, so each time it is set the referrer is reported
        // once.
        if (appPreferences.pendingReferrerReport) {
            appPreferences.pendingReferrerReport = false;
            String referrer = "other";
            // Types 0 and 1 report the referrer name, type 2 the URL, and any other type reports
            // "other". For example, type 2 with URL u sends ("2", id, u).
            if (appPreferences.referrerType == 0 || appPreferences.referrerType == 1) {
                referrer = appPreferences.referrerName;
            } else if (appPreferences.referrerType == 2) {
                referrer = appPreferences.referrerUrl;
            }
            StatReporter.getInstance();
            StatReporter.track("010005-3", String.valueOf(appPreferences.referrerType), appPreferences.referrerId, referrer);
        }
        LaunchTracker.track();
        SuggestCallback callback = new SuggestCallback();
        HttpRequest request = new HttpRequest();
        SettingsManager.getInstance();
        String whiteList = SettingsManager.getPreferences().getString("pref_suggest_app_white_list", null);
        // The request URL is "n=" plus the stored white list, or empty when no list is stored.
        request.url = whiteList != null ? "n=" + whiteList : "";
        RequestDispatcher.getInstance().send(request, new SuggestResponseListener(callback));
        return null;
    }

    @Override
    public final Object call() {
        return runStartup();
    }
}
