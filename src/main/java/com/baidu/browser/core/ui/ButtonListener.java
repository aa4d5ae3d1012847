package com.baidu.browser.core.ui;

import android.view.MotionEvent;

/**
 * Receives the clicks and long presses of the {@link ButtonSource}s it listens to.
 */
public interface ButtonListener {

    void onButtonClicked(ButtonSource source);

    void onButtonLongPressed(ButtonSource source, MotionEvent event);
}
