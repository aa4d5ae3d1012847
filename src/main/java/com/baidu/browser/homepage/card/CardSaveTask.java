package com.baidu.browser.homepage.card;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Saves a card list that CardManager rebuilt, in one transaction off the UI thread: a card that
 * has a row (id > 0) is written over it, a new card (id -1) gets a row and takes its id. Rows
 * that are not in the list are left as they are.
 */
final class CardSaveTask extends DbTransaction implements Runnable {
    final CardManager manager;
    final List<CardItem> cards;

    CardSaveTask(CardManager manager, List<CardItem> cards) {
        this.manager = manager;
        this.cards = cards;
    }

    @Override
    public final void run() {
        if (this.cards != null) {
            CardConfig.runInTransaction(this, this.manager.database);
        }
    }

    @Override
    protected final boolean execute(SQLiteDatabase database) {
        for (CardItem card : this.cards) {
            if (card.id > 0) {
                this.manager.updateCard(card, false);
            } else {
                long id = this.manager.insertCard(card, false);
                if (id > 0) {
                    card.id = id;
                }
            }
        }
        return true;
    }
}
