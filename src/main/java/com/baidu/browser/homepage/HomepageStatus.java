package com.baidu.browser.homepage;

/**
 * Whether the home screen is what the user sees now.
 */
public final class HomepageStatus {

    private HomepageStatus() {
    }

    public static boolean isShowing() {
        return HomeManager.getInstance().getHomeView(null).isShown();
    }
}
