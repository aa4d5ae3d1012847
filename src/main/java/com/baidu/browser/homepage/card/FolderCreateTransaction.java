/*
 * Turns two cards into a folder inside a database transaction: it inserts a type 2 row titled from
 * a string resource at folderCard's position, points both cards' parentId at the new row's id and
 * saves them.
 */
package com.baidu.browser.homepage.card;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.browser.homepage.HomepageContext;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inteo.R;

import java.util.Date;

final class FolderCreateTransaction extends DbTransaction {
    final CardItem folderCard;
    final CardManager manager;
    final CardItem siteCard;

    FolderCreateTransaction(CardManager manager, CardItem folderCard, CardItem siteCard) {
        this.manager = manager;
        this.folderCard = folderCard;
        this.siteCard = siteCard;
    }

    @Override
    protected final boolean execute(SQLiteDatabase database) {
        String folderTitle = HomepageContext.getInstance().context.getString(R.string.a_);
        CardItem item = new CardItem(-1, 2, folderTitle, "", 
                "", "", 0, new Date().getTime(), 0, this.folderCard.position, "", 
                AppPreferences.getInstance().getCountryCode(false));
        // Each step passes false, so one notifyCardsChanged after both updates signals the whole
        // change at once.
        long folderId = CardManager.getInstance().insertCard(item, false);
        this.folderCard.parentId = folderId;
        CardManager.getInstance().updateCard(this.folderCard, false);
        this.siteCard.parentId = folderId;
        CardManager.getInstance().updateCard(this.siteCard, false);
        CardManager.notifyCardsChanged();
        return true;
    }
}
