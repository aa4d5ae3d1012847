/*
 * Decides whether to remind the user to install or upgrade the Zeus engine. It shows either a full
 * PromptPopupView or a compact tip as a PopupWindow near the top of the window, 50dp down. Only
 * one popup is held in popup, and each show method dismisses the previous one first. shouldRemind
 * reads and updates WebWindowState's remind count and last remind time. It returns the static
 * sSuppressed flag when no new reminder is due; that flag is set when a full tip is dismissed with
 * flag true and cleared by both dismiss listeners.
 */
package com.baidu.browser.webkit;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baidu.browser.settings.BrowserSettings;
import com.baidu.browser.common.settings.CompactTipView;
import com.baidu.browser.config.AppConfig;
import com.baidu.browser.config.spdy.SpdySupport;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.searchbox.SearchBoxView;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.util.ToolbarUtil;
import com.baidu.global.util.ScreenUtils;

/*
            主界面显示升级内核提示框Final Class
             */
public final class PromptManager {

    /**
     * Fallback result of shouldRemind; true after a full tip was dismissed with flag true.
     */
    static boolean      sSuppressed = false;
    private boolean     isFullTip   = false;                     // 当前提示是否为完整版
    PopupWindow         popup;                                   // popup对象
    private static PromptManager sInstance;

    public static synchronized PromptManager getInstance() {
        if (sInstance == null) {
            sInstance = new PromptManager();
        }

        return sInstance;
    }
    
    /**
     * xrLang must be non-null, since equals is called on it. Only "id" and "th" give true.
     */
    public static boolean isIdOrThLocale() {
        boolean ret = false;
        String xrLang = AppPreferences.getInstance().getLanguage(false);
        if (xrLang.equals("id") || xrLang.equals("th")) {
            ret = true;
        }
        return ret;
    }

    // 判断是否要提醒用户内核升级
    public static boolean shouldRemind() {

        NetworkUtil.getInstance(BdApplication.getAppContext());
        // A running engine download blocks the reminder.
        boolean diff = DownloadManager.getInstance().hasRunningTask(DownloadManager.TYPE_ZEUS);
        if (diff) {
            return false;
        }

        // Zeus已下载完毕，等待安装时不再提醒
        if (WebCoreManager.getInstance().zeusDownloaded) {
            return false;
        }
        
        if (!AppConfig.getInstance().t5Config.isEnabled()) {
            return false;
        }

        long now = System.currentTimeMillis();

        boolean isWifi = NetworkUtil.isWifi(BdApplication.getAppContext());
        // wifi下且未关闭提醒时
        if (isWifi && !WebWindowState.getInstance().remindSwitchOff && AppConfig.getInstance().t5Config.isEnabled()) {
            WebCoreManager.getInstance();
            if (!WebCoreManager.isZeusActive()) {
                new StringBuilder("T5Update: #977,remindCount:").append(
                        WebWindowState.getInstance().remindCount);
                WebWindowState.getInstance().save();
                WebWindowState.getInstance().setLastRemindTime(now);
                return true;
            }
        }

        WebCoreManager.getInstance();
        // With the engine inactive, a reminder off Wi-Fi also needs SPDY support and
        // recommendation enabled; an active engine skips this test.
        if (!WebCoreManager.isZeusActive()) {
            // 不涵盖在spdy范围内或未开启推荐时，不推荐
            if (!SpdySupport.isSupported(AppConfig.getInstance().t5Config.spdyConfig)
                    || !WebWindowState.getInstance().recommendEnabled) {
                return false;
            }
        }

        int remindCount = WebWindowState.getInstance().remindCount;
        if (remindCount > 0) {
            // 计算第几次提醒，保证计算间隔
            long duration = now - WebWindowState.getInstance().lastRemindTime;

            // remindIntervalDays is scaled by 86,400,000 ms per day, so 3 days needs more than
            // 259,200,000 ms since lastRemindTime.
            if (duration > WebWindowState.getInstance().remindIntervalDays * 8.64E07F) {
                // 次数-1
                int i = remindCount - 1;
                WebWindowState.getInstance().setRemindCount(i);
                WebWindowState.getInstance().setLastRemindTime(now);
                WebWindowState.getInstance().save();
                return true;
            } else {
                // Within the interval, the result falls back to sSuppressed.
                return sSuppressed;
            }
        } else {
            return sSuppressed;
        }
    }

    /**
     * 关闭所有PopupView
     * 
     * @param flag 为true且当前为完整版提示时，保留提醒状态
     */
    public final void dismissPopup(Boolean flag) {

        try {
            // Only a showing popup is dismissed, and only then can the flag set sSuppressed.
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
    
                // 如果当前显示的提示是完整版
                if (flag && isFullTip) {
                    sSuppressed = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断提示框是否显示
     * 
     * @return 显示状态
     */
    public final boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * 执行完整版本的提示框
     */
    public final void showPromptView() {
        // isFullTip is set before dismissPopup(false), which is harmless because false never sets
        // sSuppressed.
        isFullTip = true;
        PromptPopupView content = new PromptPopupView(BdApplication.getAppContext());
        dismissPopup(false);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The search box is used only as the parent for showAtLocation; placement comes from the
        // gravity and the 50dp offset.
        SearchBoxView v = FrameController.instance.frameView.toolbar.searchBox;
        popup.setTouchable(true);
        popup.setAnimationStyle(R.style.b7);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // In right-to-left layouts the popup goes top-left, otherwise top-right.
        if (ToolbarUtil.isRtl()) {
            popup.showAtLocation(v, Gravity.LEFT | Gravity.TOP, 0,
                    (int)ScreenUtils.dpToPxFloat(BdApplication.getAppContext(), 50.0F));
        } else {
            popup.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 0,
                    (int)ScreenUtils.dpToPxFloat(BdApplication.getAppContext(), 50.0F));
        }
        // Focus and outside touch are enabled after showing, and update() applies them to the open
        // popup.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.update();
        popup.setOnDismissListener(new MainPopupDismissListener(this));
    }

    /**
     * 执行简约版的提示框
     */
    public final void showCompactTip() {
        try {

            isFullTip = false;

            BrowserSettings browsersettings = BrowserSettings.getInstance();
            // The compact tip is marked shown both in memory and in the stored setting biz_smf_fm,
            // before the popup is built.
            browsersettings.compactTipShown = true;
            browsersettings.beginEdit();
            browsersettings.putBoolean("biz_smf_fm", true);
            browsersettings.commit();

            CompactTipView tipPopUpMessage = new CompactTipView(BdApplication.getAppContext());
            dismissPopup(false);
            popup = new PopupWindow(tipPopUpMessage, -2, -2);
            SearchBoxView v = FrameController.instance.frameView.toolbar.searchBox;
            popup.setTouchable(true);
            popup.setAnimationStyle(R.style.b7);
            popup.setBackgroundDrawable(new BitmapDrawable());
            // Unlike the full tip, the compact tip is always placed top-right, even in
            // right-to-left layouts.
            popup.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 0,
                    (int) ScreenUtils.dpToPxFloat(BdApplication.getAppContext(), 50.0F));
            popup.update();
            popup.setOnDismissListener(new TipPopupDismissListener(this));

            // 稍微延迟聚焦
            Handler handler = new Handler();
            // The Handler binds to the calling thread's Looper, so this method must run on a
            // Looper thread. After 500 ms, PopupRefocusTask first checks that the popup is still
            // showing.
            handler.postDelayed(new PopupRefocusTask(this), 500L);

        } catch (Exception e) {
            // Any exception is printed and no tip appears, though the settings write may already
            // have happened.
            e.printStackTrace();
        }
    }
}
