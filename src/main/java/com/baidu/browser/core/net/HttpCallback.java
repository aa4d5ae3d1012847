package com.baidu.browser.core.net;

/**
 * Receives the outcome of a {@link RequestDispatcher#send} on the dispatcher's worker thread, so
 * an implementation that touches views posts to the main thread itself.
 */
public interface HttpCallback {

    /** The server answered 2xx; data is the whole (unzipped) body, empty when there is none. */
    void onSuccess(byte[] data);

    /** The request could not be made, or the server answered with another status. */
    void onFailed(String msg);
}
