package com.baidu.browser.homepage.card;

import java.util.List;

/**
 * Takes a card out of its folder for good: deletes its row and numbers the folder's other cards
 * 0, 1, 2... again, then tells the home page once. Runs through CardConfig.postTask.
 */
final class CardSaveRunnable implements Runnable {
    final CardManager manager;
    final CardItem item;

    CardSaveRunnable(CardManager manager, CardItem item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public final void run() {
        this.manager.deleteCard(this.item, false);
        List<CardItem> children = this.manager.queryChildren(this.item.parentId);
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                CardItem child = children.get(i);
                if (child.position != i) {
                    child.position = i;
                    this.manager.updateCard(child, false);
                }
            }
        }
        CardManager.notifyCardsChanged();
    }
}
