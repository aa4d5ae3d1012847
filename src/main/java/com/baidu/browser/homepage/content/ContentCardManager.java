package com.baidu.browser.homepage.content;

import com.baidu.browser.homepage.card.CardItem;
import com.baidu.browser.homepage.card.CardManager;
import com.baidu.browser.homepage.content.dataoperate.CardDataManager;

/**
 * The home page's content cards as cards: a content card item (type 0, 5 or 6) stands for the
 * content card of its category, whose number the item keeps as its key (customIconUrl).
 */
public final class ContentCardManager {

    private static ContentCardManager instance;

    private ContentCardManager() {
    }

    public static synchronized ContentCardManager getInstance() {
        if (instance == null) {
            instance = new ContentCardManager();
        }
        return instance;
    }

    /**
     * Takes the item's content card off the home page, with its data. isNeedUpdate tells the
     * home page afterwards, as CardManager's edits do.
     */
    public void removeCard(CardItem card, boolean isNeedUpdate) {
        int index = CardIndexManager.getInstance().getCardIndex(card.customIconUrl, card.type);
        if (index >= 0) {
            CardDataManager.getInstance().getCards().remove(index);
        }
        if (isNeedUpdate) {
            CardManager.notifyCardsChanged();
        }
    }
}
