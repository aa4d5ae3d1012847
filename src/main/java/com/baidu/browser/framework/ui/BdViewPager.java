/*
 * Subclasses the support library ViewPager, adding only the constructor that layout inflation
 * calls with attributes.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's swipeable pager of pages.
 */
public class BdViewPager extends ViewPager {

    public BdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
