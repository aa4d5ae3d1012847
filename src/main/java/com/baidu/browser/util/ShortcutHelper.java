package com.baidu.browser.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * Home-screen shortcuts of the app, made through the launcher's install broadcast.
 */
public final class ShortcutHelper {

    /** The launcher's table of home-screen items. */
    private static final Uri FAVORITES =
            Uri.parse("content://com.android.launcher.settings/favorites?notify=true");

    /**
     * True when the launcher lists a shortcut with the title. A launcher that does not tell
     * reads as none.
     */
    public static boolean hasShortcut(Context context, String title) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FAVORITES, new String[] {"title"},
                    "title=?", new String[] {title}, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Asks the launcher for a shortcut with the title and icon that starts the intent. duplicate
     * allows a second one with the same title; clearTop brings the app's existing task forward
     * instead of stacking a new screen.
     */
    public static void createShortcut(Activity activity, String title,
            Intent.ShortcutIconResource icon, Intent intent, boolean duplicate, boolean clearTop) {
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        install.putExtra("duplicate", duplicate);
        activity.sendBroadcast(install);
    }
}
