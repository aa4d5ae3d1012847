package com.baidu.browser.core.ui;

/**
 * Marker type of the pull-to-refresh views that hold filtered images (the list's refresh
 * listener is typed by it).
 */
public interface FilterHost {
}
