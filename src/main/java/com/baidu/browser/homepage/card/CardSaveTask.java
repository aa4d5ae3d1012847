package com.baidu.browser.homepage.card;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Saves a card list that CardManager rebuilt, in one transaction off the UI thread: a card that
 * has a row (id > 0) is written over it, a new card (id -1) gets a row and takes its id. Rows
 * that are not in the list are left as they are. Made with the cards shown before and the ids kept
 * (the subscription screen's save), it deletes the shown cards not kept, puts the new ones after
 * the others and tells the home page.
 */
public final class CardSaveTask extends DbTransaction implements Runnable {
    final CardManager manager;
    final List<CardItem> cards;
    final List<CardItem> visible;
    final List<Long> retained;
    /** The user the cards are saved for. */
    final String userId;

    CardSaveTask(CardManager manager, List<CardItem> cards) {
        this(manager, null, null, null, cards);
    }

    public CardSaveTask(CardManager manager, List<CardItem> visible, List<Long> retained,
            String userId, List<CardItem> addedCards) {
        this.manager = manager;
        this.visible = visible;
        this.retained = retained;
        this.userId = userId;
        this.cards = addedCards;
    }

    @Override
    public final void run() {
        if (this.cards != null) {
            CardConfig.runInTransaction(this, this.manager.database);
        }
        if (this.visible != null) {
            CardManager.notifyCardsChanged();
        }
    }

    @Override
    protected final boolean execute(SQLiteDatabase database) {
        int position = 0;
        if (this.visible != null) {
            for (CardItem card : this.visible) {
                if (!this.retained.contains(card.id)) {
                    this.manager.deleteCard(card, false);
                }
            }
            position = this.manager.queryMaxPosition() + 1;
        }
        for (CardItem card : this.cards) {
            if (card.id > 0) {
                this.manager.updateCard(card, false);
            } else {
                card.position = Math.max(card.position, position++);
                long id = this.manager.insertCard(card, false);
                if (id > 0) {
                    card.id = id;
                }
            }
        }
        return true;
    }
}
