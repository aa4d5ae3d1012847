package com.baidu.browser.util;

/**
 * Choices of how parts of the UI are drawn.
 */
public final class UiConfig {

    private UiConfig() {
    }

    /** The hint arrow points right, so it is shown only in left-to-right layouts. */
    public static boolean shouldShowHintArrow() {
        return !ToolbarUtil.isRtl();
    }
}
