package com.baidu.browser.framework.menu.multi;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/** One page of the window list, holding a window's thumb view; it passes the thumb's close on. */
public final class MultiWindowPage extends LinearLayout {
    private MultiWindowPageListener listener;

    public MultiWindowPage(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setListener(MultiWindowPageListener listener) {
        this.listener = listener;
    }

    /** The thumb's close button: the page and its window go. */
    void onThumbClosed() {
        if (listener != null) {
            listener.onPageRemoved(this);
        }
    }
}
