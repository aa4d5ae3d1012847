package com.baidu.browser.explorer.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A panel that pops up over the browser page; back closes it first.
 */
public final class PopupPanel {

    private static PopupPanel instance;

    /** Set while the panel shows. */
    public boolean showing;

    /** The panel's view while it shows. */
    private View view;

    private PopupPanel() {
    }

    /** The panel of the given activity's window; one serves the app. */
    public static synchronized PopupPanel getInstance(Context context) {
        if (instance == null) {
            instance = new PopupPanel();
        }
        return instance;
    }

    /** Closes the panel; false when it was not showing. */
    public boolean hide() {
        if (!showing) {
            return false;
        }
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        showing = false;
        return true;
    }
}
