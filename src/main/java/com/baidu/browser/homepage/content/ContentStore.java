package com.baidu.browser.homepage.content;

import com.baidu.browser.content.subscription.SubscriptionData;
import com.baidu.browser.content.subscription.SubscriptionItem;
import com.baidu.browser.homepage.HomePreferences;
import com.baidu.browser.homepage.card.CardConfig;
import com.baidu.browser.homepage.card.CardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The content cards the user subscribed to (news, video, pictures, ...), kept as the current
 * language's content subscriptions. On first use they are the ones the subscription list marks
 * "U".
 */
public final class ContentStore {

    private static ContentStore instance;

    /** The content card types the subscription list offers. */
    private static final int[] TYPES = {0, 4, 5, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22};

    private ContentStore() {
    }

    public static synchronized ContentStore getInstance() {
        if (instance == null) {
            instance = new ContentStore();
        }
        return instance;
    }

    /** The subscribed content cards, in the order they were subscribed to. */
    public synchronized List<CardItem> getCards() {
        SubscriptionData data = SubscriptionData.getInstance();
        HomePreferences preferences = HomePreferences.getInstance();
        if (preferences.getInt("content_cards_init", 0) == 0) {
            List<SubscriptionItem> first = new ArrayList<SubscriptionItem>();
            for (int type : TYPES) {
                for (SubscriptionItem item : data.getList(type)) {
                    if ("U".equals(item.status)) {
                        first.add(item);
                    }
                }
            }
            data.setContentItems(first);
            preferences.open();
            preferences.put("content_cards_init", 1);
            preferences.commit(false);
        }
        List<CardItem> cards = new ArrayList<CardItem>();
        for (SubscriptionItem item : data.getContentItems()) {
            cards.add(CardConfig.toCardItem(item));
        }
        return cards;
    }

    /** Keeps the content cards of the list (site cards in it are left out) in place of the old. */
    public synchronized void setCards(List<CardItem> cards) {
        List<SubscriptionItem> items = new ArrayList<SubscriptionItem>();
        for (CardItem card : cards) {
            if (card.type != 1) {
                SubscriptionItem item = new SubscriptionItem();
                item.key = card.customIconUrl;
                item.title = card.title;
                item.url = card.url;
                item.type = card.type;
                item.status = "U";
                items.add(item);
            }
        }
        SubscriptionData.getInstance().setContentItems(items);
    }
}
