package com.baidu.browser.util;

import android.os.Build;
import android.view.View;

import com.baidu.browser.framework.ui.ToolbarItem;
import com.baidu.browser.inteo.R;
import com.baidu.browser.skin.SkinManager;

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

    /** Gives the close button of a screen's toolbar the back arrow. */
    public static void setupButton(ToolbarItem item) {
        setupBackButton(item);
    }

    /** Whether the skin is the night one, for which bars take their night icons. */
    public static boolean isNightMode() {
        return SkinManager.isNightMode(DeviceInfo.context());
    }

    /** True when the app's locale lays out right to left. */
    public static boolean isRtl() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && DeviceInfo.context().getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }
}
