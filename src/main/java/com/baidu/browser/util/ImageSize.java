package com.baidu.browser.util;

/**
 * A width and height in pixels to load an image at.
 */
public final class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
