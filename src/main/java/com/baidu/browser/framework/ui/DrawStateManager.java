package com.baidu.browser.framework.ui;

/**
 * The frame's drawing state: while {@link #blocking} is set (the frame is redrawn as a whole,
 * e.g. while tabs switch) the activity drops touch, key and trackball input.
 */
public class DrawStateManager {
    public boolean blocking;
}
