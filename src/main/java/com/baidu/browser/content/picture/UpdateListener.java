package com.baidu.browser.content.picture;

/** Told when a picture of the waterfall has been loaded. */
interface UpdateListener {
    void onPictureUpdated();
}
