package com.baidu.browser.explorer;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures on the explorer's page for its text selection: a long press opens the menu of what
 * was pressed (link, image, text); a tap ends a selection going on.
 */
final class SelectionGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final TextSelectionController controller;

    SelectionGestureListener(TextSelectionController controller) {
        this.controller = controller;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (controller.exploreView != null) {
            controller.showHitTestMenu(controller.exploreView.getCurWebView().getHitTestResult());
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (controller.exploreView != null && controller.isSelectionActive()) {
            controller.resetSelection();
            return true;
        }
        return false;
    }
}
