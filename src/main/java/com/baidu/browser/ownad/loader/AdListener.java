package com.baidu.browser.ownad.loader;

/**
 * Hears what becomes of an ad of the browser's own.
 */
interface AdListener {
    void onAdLoaded(AdCardData card);

    void onError(AdError error);

    void onClick(AdCardData card);
}
