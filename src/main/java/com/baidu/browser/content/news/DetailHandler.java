package com.baidu.browser.content.news;

import android.os.Handler;

/**
 * The news detail screen's handler, on the main thread, for the tasks it posts.
 */
final class DetailHandler extends Handler {
    final BdNewsDetailActivity activity;

    DetailHandler(BdNewsDetailActivity activity) {
        this.activity = activity;
    }
}
