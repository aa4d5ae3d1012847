package com.baidu.browser.core.event;

/**
 * Marker type of the listeners a view hands its user actions to; each view casts it to its own
 * listener type.
 */
public interface ActionListener {
}
