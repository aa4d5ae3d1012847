package com.baidu.browser.content.subscription;

import com.baidu.browser.homepage.card.CardItem;

/**
 * A card as the subscription screen holds it while it is open: status 0 kept, 2 newly added,
 * 1 taken off. The screen keeps the cards of status 0 and 2 when it closes.
 */
public final class CardEntry {

    public final CardItem item;

    public int status;

    public CardEntry(CardItem item, int status) {
        this.item = item;
        this.status = status;
    }
}
