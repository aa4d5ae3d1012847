package com.baidu.browser.content.videoplayer.cyber;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps on the float and inline players: a tap shows or hides the toolbar, a double tap goes full
 * screen. On the float player a one-finger drag moves the window.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final BdCyberBaseView view;

    GestureListener(BdCyberBaseView view, byte unused) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (view instanceof BdCyberWinView) {
            ((BdCyberWinView) view).touchMove(e, e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (view instanceof BdCyberWinView) {
            ((BdCyberWinView) view).touchMove(e2, distanceX, distanceY);
            return true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        view.showOrHideToolBar();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        view.switchToFullScreen();
        return true;
    }
}
