package com.baidu.browser.framework;

/**
 * State shared by the toolbar's window button and its count view.
 */
public final class ToolbarState {
    /** The window count blinks (a window opened in the background). */
    public static boolean shining;
    /** The window button is being pressed. */
    public static boolean windowsActive;

    private ToolbarState() {
    }
}
