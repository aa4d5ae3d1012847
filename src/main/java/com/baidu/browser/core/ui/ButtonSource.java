package com.baidu.browser.core.ui;

/**
 * A button view that reports its clicks and long presses to a {@link ButtonListener}; the
 * listener tells buttons apart by id.
 */
public interface ButtonSource {

    int getId();
}
