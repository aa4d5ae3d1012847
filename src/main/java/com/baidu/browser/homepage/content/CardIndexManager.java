package com.baidu.browser.homepage.content;

import com.baidu.browser.homepage.card.CardItem;
import com.baidu.browser.homepage.content.dataoperate.CardDataManager;
import com.baidu.browser.homepage.content.dataoperate.carddata.BdContentCardData;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the home page's content cards by what they show.
 */
public final class CardIndexManager {

    private static CardIndexManager instance;

    private CardIndexManager() {
    }

    public static synchronized CardIndexManager getInstance() {
        if (instance == null) {
            instance = new CardIndexManager();
        }
        return instance;
    }

    /**
     * The position among the content cards of the card of the category (a number, as text), or
     * -1 when there is none. product is the kind of content (0: news); cards of every kind are
     * told apart by their category.
     */
    public int getCardIndex(String category, int product) {
        int id;
        try {
            id = Integer.parseInt(category);
        } catch (RuntimeException e) {
            return -1;
        }
        List<List<BdContentCardData>> cards = CardDataManager.getInstance().getCards();
        for (int i = 0; i < cards.size(); i++) {
            List<BdContentCardData> card = cards.get(i);
            if (!card.isEmpty() && card.get(0).getContentCardCategory() == id) {
                return i;
            }
        }
        return -1;
    }

    /** The subscribed content cards (ContentStore), in their order. */
    public List<CardItem> getAllCards() {
        return ContentStore.getInstance().getCards();
    }

    public List<CardItem> getNewsCards() {
        return getCards(0, 6);
    }

    public List<CardItem> getVideoCards() {
        return getCards(4, 4);
    }

    public List<CardItem> getPictureCards() {
        return getCards(5, 5);
    }

    public List<CardItem> getLotteryCards() {
        return getCards(12, 12);
    }

    public List<CardItem> getEcommerceCards() {
        return getCards(13, 13);
    }

    /** The subscribed content cards of either type. */
    private List<CardItem> getCards(int type, int otherType) {
        List<CardItem> cards = new ArrayList<CardItem>();
        for (CardItem card : getAllCards()) {
            if (card.type == type || card.type == otherType) {
                cards.add(card);
            }
        }
        return cards;
    }
}
