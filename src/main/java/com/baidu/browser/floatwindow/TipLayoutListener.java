package com.baidu.browser.floatwindow;

import android.view.ViewTreeObserver;

/**
 * Keeps the tip bubble beside the float window: after a layout pass that changed its height it
 * is placed by that height (placing it lays it out again).
 */
final class TipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TipTextView tipView;
    private int placedHeight = -1;

    TipLayoutListener(TipTextView tipView) {
        this.tipView = tipView;
    }

    @Override
    public void onGlobalLayout() {
        if (tipView.getHeight() != placedHeight) {
            placedHeight = tipView.getHeight();
            TipTextView.updateWindowPosition(tipView, placedHeight);
        }
    }
}
