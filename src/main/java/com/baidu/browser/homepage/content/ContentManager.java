package com.baidu.browser.homepage.content;

import com.baidu.browser.homepage.content.dataoperate.CardDataManager;

/**
 * The home page's content cards while the browser runs; release drops their data when the
 * browser closes.
 */
public final class ContentManager {

    private static ContentManager instance;

    private ContentManager() {
    }

    public static synchronized ContentManager getInstance() {
        if (instance == null) {
            instance = new ContentManager();
        }
        return instance;
    }

    public void release() {
        CardDataManager manager = CardDataManager.getInstance();
        manager.getCards().clear();
        manager.newsCache.clear();
    }
}
