package com.baidu.browser.homepage.card;

import com.baidu.browser.framework.menu.multi.MultiWindowMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The card menu's "move": the places offered are the other cards of the page, and the card takes
 * the place of the one chosen, the cards between shifting by one. The new order is saved.
 */
final class CardMoveCallback implements MultiWindowMenu.Callback {
    final CardItem item;
    private final List<CardItem> cards;

    CardMoveCallback(CardMenuManager menu, CardItem item) {
        this.item = item;
        this.cards = CardManager.getInstance().queryVisibleCards();
    }

    @Override
    public List<String> getTargets() {
        List<String> titles = new ArrayList<String>();
        for (CardItem card : cards) {
            titles.add(card.title);
        }
        return titles;
    }

    @Override
    public void onTargetSelected(int index) {
        int from = -1;
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).id == item.id) {
                from = i;
            }
        }
        if (from < 0 || from == index) {
            return;
        }
        cards.add(index, cards.remove(from));
        for (int i = 0; i < cards.size(); i++) {
            CardItem card = cards.get(i);
            card.position = i;
            CardManager.getInstance().updateCard(card, i == cards.size() - 1);
        }
    }
}
