package com.baidu.browser.floatwindow;

/**
 * What the drag panel's third option opens, by the content type the server pushes: 3 news, 4 a
 * page (a site), 5 football, 6 memes.
 */
final class FloatWindowType {
    static final int NEWS = 3;
    static final int SITE = 4;
    static final int BROWSE = SITE;
    static final int FOOTBALL = 5;
    static final int MEME = 6;

    private FloatWindowType() {
    }
}
