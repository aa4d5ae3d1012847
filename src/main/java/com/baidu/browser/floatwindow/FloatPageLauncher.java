package com.baidu.browser.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.browser.inter.BrowserActivity;

/**
 * Opens the browser from a page of the float dialog, and closes the dialog.
 */
final class FloatPageLauncher {

    private FloatPageLauncher() {
    }

    /** Opens the url in the browser. */
    static void browse(Context context, String url) {
        Intent intent = newIntent(context, "action.floatwindow.browse");
        intent.setData(Uri.parse(url));
        intent.putExtra("url", url);
        start(context, intent);
    }

    static Intent newIntent(Context context, String action) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(action);
        return intent;
    }

    static void start(Context context, Intent intent) {
        context.startActivity(intent);
        FloatWindowManager.removeBigWindow(context);
    }
}
