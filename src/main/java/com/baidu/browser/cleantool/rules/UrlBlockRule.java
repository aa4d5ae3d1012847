package com.baidu.browser.cleantool.rules;

import com.baidu.browser.cleantool.CleanPrefs;
import com.baidu.browser.explorer.ExplorerSettings;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.util.UrlUtils;

import java.util.HashSet;

/**
 * Url黑名单
 */
public final class UrlBlockRule extends BaseRule {
    
    /**
     * url黑名单
     */
    private HashSet<String> blockedUrls = new HashSet<String>();
    
    @Override
    protected final void increaseCount() {
        int count = CleanPrefs.getInstance().getUrlBlockCount();
        CleanPrefs.getInstance().setUrlBlockCount(count + 1);
    }

    @Override
    public final boolean isBlocked(String url) {
        // An empty set triggers loading, so if the resource array is itself empty the set stays
        // empty and the resource is read again on every call.
        if (blockedUrls.size() == 0) {
            // 初始化黑名单
            CharSequence[] blocks = BdApplication.getAppContext().getResources().getTextArray(R.array.a_);
            for (CharSequence cs : blocks) {
                blockedUrls.add(UrlUtils.normalizeUrl("http://" + cs.toString()).toLowerCase());
            }
        }
        
        if (null != url) {
            // Set lookup needs an exact match of the normalized, lower-cased string; a null url
            // skips the check and returns false.
            String hostAndUrlPath = UrlUtils.normalizeUrl(url).toLowerCase();
            // 判断url是否在黑名单中
            if (blockedUrls.contains(hostAndUrlPath)) {
                // 判断开关
                if (!ExplorerSettings.getInstance().blockingDisabled) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected final void resetCount() {
        CleanPrefs.getInstance().setUrlBlockCount(0);
    }

    @Override
    protected final int getCount() {
        return CleanPrefs.getInstance().getUrlBlockCount();
    }

}
