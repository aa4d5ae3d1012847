package com.baidu.browser.core;

import android.content.Context;

/**
 * Base of objects that work on a Context which may be given later: made with one (or null) and
 * attached to the activity's context once the frame starts.
 */
public class ContextBase {
    protected Context context;

    public ContextBase(Context context) {
        this.context = context;
    }

    public void attach(Context context) {
        this.context = context;
    }
}
