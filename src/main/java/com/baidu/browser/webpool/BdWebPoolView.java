package com.baidu.browser.webpool;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.browser.util.Logger;

/**
 * The view that holds a tab's pool web views (the explorer view is one): a web view loading a
 * page is switched in front once it has drawn its first picture.
 */
public class BdWebPoolView extends FrameLayout {

    /** When set, the current web view is hidden while a page loads, until it draws. */
    public static boolean INVISIBLE_CURWEBVIEW = false;

    public BdWebPoolView(Context context) {
        super(context);
    }

    /** Logs a step of the wait for a web view's first picture. */
    public static void debugWaitingOptLog(String message) {
        Logger.debug(message);
    }
}
