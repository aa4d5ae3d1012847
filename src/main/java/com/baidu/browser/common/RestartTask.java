package com.baidu.browser.common;

/**
 * Work the browser activity runs each time it comes back from the background, until it is
 * released when the activity ends.
 */
public abstract class RestartTask {

    public abstract void onRestart();

    public abstract void release();
}
