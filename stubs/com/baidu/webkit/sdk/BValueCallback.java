package com.baidu.webkit.sdk;

/**
 * Stand-in for the web engine SDK's value callback (the SDK can't be had): the counterpart of
 * android.webkit.ValueCallback, through which a page gets a value back, such as a chosen file.
 */
public interface BValueCallback<T> {
    void onReceiveValue(T value);
}
