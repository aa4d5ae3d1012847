package com.baidu.browser.homepage.card;

import com.baidu.browser.inter.AppPreferences;

/**
 * Run when the user took every site card off on the subscription screen: the country's cards
 * are deleted (the manager is dirty, so the bundled ones do not come back this run) and the
 * home page is told.
 */
public final class CardResetTask implements Runnable {

    final CardManager manager;

    /** The user the cards were kept for. */
    final String userId;

    public CardResetTask(CardManager manager, String userId) {
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public void run() {
        manager.database.delete("homepage", CardColumns.lang.name() + "=?",
                new String[]{AppPreferences.getInstance().getCountryCode(false)});
        CardManager.notifyCardsChanged();
    }
}
