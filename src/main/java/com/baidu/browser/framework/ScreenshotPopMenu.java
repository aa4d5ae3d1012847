/*
 * Search-bar based layout for the screenshot menu that finds its left content view once inflated.
 * Its click handler does nothing.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.core.ui.SearchBarLayout;
import com.baidu.browser.inteo.R;

public class ScreenshotPopMenu extends SearchBarLayout implements View.OnClickListener {
    private ScreenshotPopMenuLeftContent leftContent;

    public ScreenshotPopMenu(Context context) {
        this(context, null);
    }

    public ScreenshotPopMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenshotPopMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onFinishInflate() {
        leftContent = (ScreenshotPopMenuLeftContent) findViewById(R.id.screenshot_left_view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed while the menu is visible, so they do not reach views beneath it,
        // and are passed on when it is not visible.
        return getVisibility() == View.VISIBLE;
    }
}
