/*
 * Chooses the next splash item to show and reports only through the controller's prefs; call
 * always returns null. It walks the splash table from the row after the saved index, wrapping at
 * 10, and takes the first row whose time window includes now. It then saves that index and the
 * item's serialized form; when no row fits, it clears the table and the saved item.
 */
package com.baidu.browser.splash;

import android.database.Cursor;

import com.baidu.browser.framework.database.DatabaseHelper;
import com.baidu.browser.splash.db.SplashDbHelper;

import java.util.concurrent.Callable;

/**
 * 加载item数据task
 */
public final class SplashItemLoader implements Callable<Object> {

    final SplashController controller;

    public SplashItemLoader(SplashController controller) {
        this.controller = controller;
    }

    @Override
    public final Object call() {
        final SplashController c = controller;
        boolean hasItem = false;

        int itemIndex = c.splashPrefs.preferences.getInt("splash_current_item_index", 0);

        SplashItem item = null;
        // At most 10 tries, one per index 0–9, so rows past the tenth are never read. Example:
        // saved index 3 with 5 rows tries 4, finds 5–9 past the end, then tries 0, 1, 2 and 3.
        for (int i = 0; i < 10; i++) {
            ++itemIndex;
            itemIndex %= 10;
            // The table is re-queried on each try. Columns are read by position: 0 is skipped, and
            // 1–10 follow the insert order used in SplashController.onDataReceived.
            Cursor cursor = DatabaseHelper.getInstance().getWritableDatabase()
                    .query("splash", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > itemIndex) {
                cursor.moveToPosition(itemIndex);
                if (cursor.getCount() != 0) {
                    item = new SplashItem();
                    item.uid = cursor.getString(1);
                    item.imageUrl = cursor.getString(2);
                    item.type = SplashTypes.fromValue((int) cursor.getLong(3));
                    item.duration = cursor.getLong(4);
                    item.startTime = cursor.getLong(5);
                    item.expireTime = cursor.getLong(6);
                    item.md5 = cursor.getString(7);
                    item.clickUrl = cursor.getString(8);
                    item.adsButtonText = cursor.getString(9);
                    item.isRedirect = cursor.getInt(10) == 1;
                } else {
                    item = null;
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            } else {
                item = null;
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            // An item outside its start/end window is passed over like a missing row.
            if (item != null && SplashController.isWithinRange(item.startTime, item.expireTime)) {
                hasItem = true;
                break;
            }
        }

        // The index is saved only on a hit; a miss clears the data but leaves the old index.
        if (hasItem) {
            c.splashPrefs.setCurrentItemIndex(itemIndex);
            c.splashPrefs.setShowSource(SplashItem.serialize(item));
            
        } else {
            SplashDbHelper.clear();
            c.splashPrefs.setShowSource("");
        }
        return null;
    }
}
