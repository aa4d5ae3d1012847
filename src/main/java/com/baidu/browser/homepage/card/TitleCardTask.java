package com.baidu.browser.homepage.card;

import com.baidu.browser.homepage.HomeManager;

/**
 * Opens the address of a tapped title card in the browser.
 */
final class TitleCardTask implements Runnable {

    final TitleCard card;

    TitleCardTask(TitleCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        HomeManager.openUrl(card.item.url);
    }
}
