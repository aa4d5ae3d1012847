package com.baidu.browser.content.news;

/**
 * The same picture preload as PreloadTask, for pages that come from a home page card.
 */
final class DelayedLoadTask extends PreloadTask {

    DelayedLoadTask(BdNewsDetailActivity activity) {
        super(activity);
    }
}
