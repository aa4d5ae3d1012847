package com.baidu.browser.util;

import android.view.View;

import com.baidu.browser.framework.ui.ToolbarItem;
import com.baidu.browser.inteo.R;

/**
 * Layout direction of the app's bars: in a right-to-left language (Arabic) the toolbar, the menu
 * and the tabs are mirrored.
 */
public final class ToolbarUtil {

    private ToolbarUtil() {
    }

    /** Gives a toolbar item the back arrow, pointing the way back in the layout direction. */
    public static void setupBackButton(ToolbarItem item) {
        item.setImageResource(isRtl() ? R.drawable.a6p : R.drawable.a6b);
    }

    /** Gives a toolbar's first item, its close button, the back arrow. */
    public static void setupItem(ToolbarItem item) {
        setupBackButton(item);
    }

    /** True when the app's locale lays out right to left. */
    public static boolean isRtl() {
        return DeviceInfo.context().getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }
}
