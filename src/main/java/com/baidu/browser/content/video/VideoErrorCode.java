package com.baidu.browser.content.video;

/**
 * Why a video's playable address was not found.
 */
public final class VideoErrorCode {

    /** The server could not be asked. */
    public static final int NETWORK_FAILED = 1;

    /** The server's answer held no address. */
    public static final int PARSE_FAILED = 2;

    private VideoErrorCode() {
    }
}
