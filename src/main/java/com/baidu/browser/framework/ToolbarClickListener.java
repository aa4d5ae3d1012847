package com.baidu.browser.framework;

/**
 * Receives the taps and the zoom drag of the bottom {@link Toolbar}.
 */
public interface ToolbarClickListener {
    void onBackClick();

    void onForwardClick();

    void onHomeClick();

    /** Back with no page to go back to: the home view is shown. */
    void onShowHomeClick();

    void onWindowClick();

    /** A sideways drag on the toolbar zooms the page by the distance dragged. */
    void onZoomDrag(int offsetX);
}
