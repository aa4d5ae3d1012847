/*
 * Blocks a URL only when the Zeus core has loaded, the local hour is from 22 through 6, and screen
 * brightness is below 51; the url argument itself is never examined. The hit counter is kept in
 * CleanPrefs and not in this object, so increments, resets and reads all go through that shared
 * store.
 */
package com.baidu.browser.cleantool.rules;

import com.baidu.browser.cleantool.CleanPrefs;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.util.DeviceUtils;
import com.baidu.browser.webkit.WebCoreManager;

import java.util.Calendar;

/**
 * 时间规则:22时至次日6时，且屏幕亮度小于51时生效
 */
public final class NightTimeRule extends BaseRule {

    @Override
    protected final void increaseCount() {
        // Reads the stored night count and writes it back plus one, so each blocked event adds
        // exactly one.
        int count = CleanPrefs.getInstance().getNightCount();
        CleanPrefs.getInstance().setNightCount(count + 1);
    }

    @Override
    public final boolean isBlocked(String url) {
    	WebCoreManager.getInstance();
        if ( WebCoreManager.isZeusLoaded()) {
        	Calendar now = Calendar.getInstance();
            int hour = now.get(Calendar.HOUR_OF_DAY);
            // The check uses the whole hour, so 06:45 still matches (hour 6) while 21:59 does not
            // (hour 21); the range wraps past midnight.
            if (hour >= 22 || hour <= 6) {
                // 获取亮度
                int brightness = DeviceUtils.getScreenBrightness(BrowserActivity.activityInstance);
                if (brightness < 51) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected final void resetCount() {
        CleanPrefs.getInstance().setNightCount(0);
    }

    @Override
    protected final int getCount() {
        return CleanPrefs.getInstance().getNightCount();
    }

}
