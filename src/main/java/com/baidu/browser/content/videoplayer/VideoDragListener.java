package com.baidu.browser.content.videoplayer;

/**
 * Told how a VideoDragButton is dragged.
 */
public interface VideoDragListener {

    void onDragStart();

    /** The finger moved by the offset, in pixels, since the last call; right is positive. */
    void onDrag(int offset);

    void onDragEnd();
}
