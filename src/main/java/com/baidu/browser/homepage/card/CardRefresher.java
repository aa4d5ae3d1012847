package com.baidu.browser.homepage.card;

import com.baidu.browser.homepage.HomeManager;

/**
 * Keeps the home page's cards fresh: when the browser comes back after being away for a while,
 * the cards are read again (other screens may have changed them meanwhile).
 */
public final class CardRefresher {

    /** How long the browser must have been away before the cards are read again. */
    private static final long STALE_MS = 10 * 60 * 1000L;

    private static CardRefresher instance;

    /** When the browser was last left; 0 while it shows. */
    private long stoppedAt;

    private CardRefresher() {
    }

    public static synchronized CardRefresher getInstance() {
        if (instance == null) {
            instance = new CardRefresher();
        }
        return instance;
    }

    public void onResume() {
        if (stoppedAt > 0 && System.currentTimeMillis() - stoppedAt >= STALE_MS) {
            HomeManager.getInstance().loadData();
        }
        stoppedAt = 0;
    }

    public void onStop() {
        stoppedAt = System.currentTimeMillis();
    }
}
