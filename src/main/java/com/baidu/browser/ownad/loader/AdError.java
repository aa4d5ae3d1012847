package com.baidu.browser.ownad.loader;

/**
 * Why an ad of the browser's own could not be had.
 */
final class AdError {
    /** The ad server could not be reached. */
    static final int NETWORK_ERROR = 1;
    /** The server had no ad for the placement. */
    static final int NO_FILL = 2;
    /** The reply could not be read. */
    static final int BAD_REPLY = 3;

    final int code;
    final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
