package com.baidu.browser.content.news;

import android.text.TextUtils;

import com.baidu.browser.util.GlideImageLoader;
import com.bumptech.glide.RequestManager;

/**
 * Fetches the pictures of the detail pages ahead (the big list picture, else the small one) into
 * the image cache, so they show at once when the user swipes to them.
 */
class PreloadTask implements Runnable {
    final BdNewsDetailActivity activity;

    PreloadTask(BdNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        RequestManager manager = GlideImageLoader.getRequestManager(activity);
        if (manager == null) {
            return;
        }
        for (int i = 0; i < activity.listBigImages.size(); i++) {
            String url = activity.listBigImages.get(i);
            if (TextUtils.isEmpty(url)) {
                url = activity.images.get(i);
            }
            if (!TextUtils.isEmpty(url)) {
                manager.load(url).preload();
            }
        }
    }
}
