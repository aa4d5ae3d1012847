package com.baidu.browser.framework;

/** The window list's state across a restart. */
public final class MultiWindowState {
    /** Windows kept from the last run wait to be opened again; closing all drops them. */
    public static boolean restorePending;

    private MultiWindowState() {
    }
}
