package com.baidu.browser.framework;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layer over the frame that holds floating views (prompts, a page being saved).
 */
public class BdFloatView extends FrameLayout {

    public BdFloatView(Context context) {
        super(context);
    }
}
