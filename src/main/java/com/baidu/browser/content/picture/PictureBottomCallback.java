package com.baidu.browser.content.picture;

/** Told when the waterfall is scrolled to its end. */
interface PictureBottomCallback {
    void onBottomReached();
}
