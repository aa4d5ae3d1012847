package com.baidu.browser.content.news.netframework;

/**
 * Receives the result of a NetRequestManager request on the main thread.
 */
public abstract class NewsRequestCallback {

    /** The reply, parsed into the object handed to the request. */
    public abstract void onLoadSuccess(Object data);

    /** The request failed or its reply could not be read. */
    public abstract void onLoadError(com.a.a.al error);
}
