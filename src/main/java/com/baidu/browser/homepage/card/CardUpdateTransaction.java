package com.baidu.browser.homepage.card;

import android.database.sqlite.SQLiteDatabase;

/**
 * Writes one card's row inside a transaction, then tells the home page once that its cards were
 * updated.
 */
final class CardUpdateTransaction extends DbTransaction {
    final CardManager manager;
    final CardItem card;

    CardUpdateTransaction(CardManager manager, CardItem card) {
        this.manager = manager;
        this.card = card;
    }

    @Override
    protected final boolean execute(SQLiteDatabase database) {
        boolean updated = this.manager.updateCard(this.card, false) > 0;
        if (updated) {
            CardManager.notifyCardsUpdated();
        }
        return updated;
    }
}
