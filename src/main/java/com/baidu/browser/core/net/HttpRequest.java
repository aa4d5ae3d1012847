package com.baidu.browser.core.net;

import java.util.Map;

/**
 * One request for {@link RequestDispatcher}: a GET of {@code url}, or a POST of {@code bytes} or {@code body}
 * when one is set, with the given extra headers.
 */
public class HttpRequest {
    public String url;

    /** Sent as the POST body, in the platform's default charset; null makes a GET. */
    public String body;

    /** Sent as the POST body byte for byte when set (an encrypted upload); it goes before body. */
    public byte[] bytes;

    /** Extra request headers; may be null. */
    public Map<String, String> headers;
}
