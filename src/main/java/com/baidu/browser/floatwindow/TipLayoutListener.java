package com.baidu.browser.floatwindow;

import android.view.ViewTreeObserver;

/**
 * Keeps the tip bubble beside the float window: after each layout pass it is placed by its
 * height.
 */
final class TipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TipTextView tipView;

    TipLayoutListener(TipTextView tipView) {
        this.tipView = tipView;
    }

    @Override
    public void onGlobalLayout() {
        TipTextView.updateWindowPosition(tipView, tipView.getHeight());
    }
}
