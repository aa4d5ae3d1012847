package com.baidu.browser.framework.menu;

import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.skin.SkinSettings;
import com.baidu.browser.util.VersionUtils;

/**
 * Decides whether the menu button shows its tip dot: a newer version is offered, a download
 * finished unseen, or the night mode item has its tip.
 */
public final class MenuTipManager {
    private static MenuTipManager instance;

    private MenuTipManager() {
    }

    public static synchronized MenuTipManager getInstance() {
        if (instance == null) {
            instance = new MenuTipManager();
        }
        return instance;
    }

    public static boolean shouldShowTip() {
        if (DownloadManager.getInstance().hasNewTask || SkinSettings.getInstance().showNightTip) {
            return true;
        }
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.open();
        int current = VersionUtils.getVersionCode();
        int offered = prefs.getInt("version_config_update_vercode", current);
        prefs.close();
        return offered > current;
    }
}
