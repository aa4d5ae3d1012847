package com.baidu.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinning mark a page shows while its data loads. */
public class BdLoadingView extends ProgressBar {

    public BdLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
