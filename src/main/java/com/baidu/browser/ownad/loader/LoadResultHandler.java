package com.baidu.browser.ownad.loader;

import com.baidu.global.util.task.TaskExecutor;

/**
 * Hands a LoadTask's result to the request's listener: the card, or the error (also when the
 * task failed outright).
 */
final class LoadResultHandler implements TaskExecutor.Callback<Object> {
    final AdCardData request;

    LoadResultHandler(AdCardData request) {
        this.request = request;
    }

    @Override
    public void onResult(Object result) {
        AdListener listener = request.listener;
        if (listener == null) {
            return;
        }
        if (result instanceof AdCardData) {
            listener.onAdLoaded((AdCardData) result);
        } else if (result instanceof AdError) {
            listener.onError((AdError) result);
        } else {
            listener.onError(new AdError(AdError.BAD_REPLY, "load failed"));
        }
    }
}
