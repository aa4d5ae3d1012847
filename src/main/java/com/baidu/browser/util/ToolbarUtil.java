package com.baidu.browser.util;

import android.view.View;

/**
 * Layout direction of the app's bars: in a right-to-left language (Arabic) the toolbar, the menu
 * and the tabs are mirrored.
 */
public final class ToolbarUtil {

    private ToolbarUtil() {
    }

    /** True when the app's locale lays out right to left. */
    public static boolean isRtl() {
        return DeviceInfo.context().getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }
}
