package com.baidu.browser.homepage.content;

import com.baidu.browser.homepage.card.CardManager;

/**
 * Shows the home page's content cards again after the subscribed ones changed.
 */
public final class ContentRefresher {

    private static ContentRefresher instance;

    private ContentRefresher() {
    }

    public static synchronized ContentRefresher getInstance() {
        if (instance == null) {
            instance = new ContentRefresher();
        }
        return instance;
    }

    /** The home view reads its cards again (CardManager's change message). */
    public void refresh() {
        CardManager.notifyCardsChanged();
    }
}
