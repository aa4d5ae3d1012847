package com.baidu.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Full-screen host of one pop menu at a time. Hidden while no menu shows; while one shows, a touch
 * outside the menu closes it.
 */
public class BdPopMenuLayout extends FrameLayout {
    private View menuView;

    public BdPopMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /**
     * Shows menu centred over the screen, in place of any menu shown before.
     */
    public void show(View menu) {
        removeAllViews();
        menuView = menu;
        addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void dismiss() {
        removeAllViews();
        menuView = null;
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return menuView != null;
    }

    /**
     * The menu shown now, or null.
     */
    public View getMenuView() {
        return menuView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach this layout only outside the menu, so they close it.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isShowing()) {
            dismiss();
        }
        return true;
    }
}
