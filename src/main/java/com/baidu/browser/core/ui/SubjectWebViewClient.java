package com.baidu.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the full-screen layouts laid over a page (such as the menu host), inflated from XML.
 */
public class SubjectWebViewClient extends FrameLayout {

    public SubjectWebViewClient(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
