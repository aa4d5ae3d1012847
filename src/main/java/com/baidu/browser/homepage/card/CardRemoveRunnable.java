/*
 * Carries out the data side of deleting a card once its removal animation ends, using the view,
 * item and inFolder flag held by CardRemoveAnimListener. The view is hidden first, and then
 * item.type picks the branch. Types 6, 0 and 5 are removed through ContentCardManager and
 * SubscriptionData. For a folder (type 2), each child's subscription row is deleted, and any other
 * type drops its subscription entry by URL. Cards outside the content branch are then either
 * posted for saving with CardSaveRunnable when inside a folder, or deleted through CardManager.
 */
package com.baidu.browser.homepage.card;

import android.view.View;

import com.baidu.browser.content.subscription.SubscriptionData;
import com.baidu.browser.homepage.content.ContentCardManager;
import com.baidu.browser.inter.AppPreferences;

import java.util.List;

final class CardRemoveRunnable implements Runnable {
    final CardRemoveAnimListener holder;

    CardRemoveRunnable(CardRemoveAnimListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // INVISIBLE hides the card but keeps its layout space.
        this.holder.view.setVisibility(View.INVISIBLE);
        if (this.holder.item.type == 6 || this.holder.item.type == 0 || this.holder.item.type == 5) {
            ContentCardManager.getInstance().removeCard(this.holder.item, true);
            // The subscription entry is found by customIconUrl together with the card type.
            SubscriptionData.getInstance().removeItem(this.holder.item.customIconUrl, this.holder.item.type);
        } else {
            if (this.holder.item.type == 2) {
                SubscriptionData data = SubscriptionData.getInstance();
                long folderId = this.holder.item.id;
                // Rows are matched on the child URL, the current language from preferences and
                // type "1".
                String lang = AppPreferences.getInstance().getLanguage(false);
                List<CardItem> cards = CardManager.getInstance().queryChildren(folderId);
                if (cards != null && cards.size() > 0) {
                    // remove the subscription entries of every site inside the folder
                    for (CardItem childItem : cards) {
                        data.delete(SubscriptionColumns.data + "=? AND " + SubscriptionColumns.lang + "=? AND "
                                + SubscriptionColumns.type + "=?", new String[]{childItem.url, lang, "1"});
                    }
                }
            } else {
                SubscriptionData.getInstance().removeByUrl(this.holder.item.url);
            }
            if (this.holder.inFolder) {
                CardManager cm = CardManager.getInstance();
                // A card inside a folder is not deleted here; a CardSaveRunnable is posted with
                // the card database instead.
                CardConfig.postTask(new CardSaveRunnable(cm, this.holder.item), cm.database);
            } else {
                CardManager.getInstance().deleteCard(this.holder.item, true);
            }
        }
    }
}
