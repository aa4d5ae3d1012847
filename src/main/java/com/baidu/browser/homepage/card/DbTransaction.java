package com.baidu.browser.homepage.card;

import android.database.sqlite.SQLiteDatabase;

/**
 * Writes to the card database that belong together: CardConfig.runInTransaction runs execute
 * inside one transaction, which is kept only when execute returns true.
 */
abstract class DbTransaction {

    protected abstract boolean execute(SQLiteDatabase database);
}
