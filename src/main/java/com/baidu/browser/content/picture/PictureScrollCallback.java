package com.baidu.browser.content.picture;

/** Told each time the waterfall's scroll view scrolls. */
interface PictureScrollCallback {
    void onScrollChanged(int scrollY, int oldScrollY);
}
