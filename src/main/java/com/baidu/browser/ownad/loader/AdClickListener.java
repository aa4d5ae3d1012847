/*
 * Opens an ad card's URL when its view is clicked, then tells the card's callback. If the browser
 * activity is on top and has a frame, the URL loads in that frame after pending downloads are
 * cancelled. Otherwise a new-task, clear-top intent carrying the URL as data is started from the
 * card's own context.
 */
package com.baidu.browser.ownad.loader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.util.BrowserUtils;

final class AdClickListener implements View.OnClickListener {
    final AdCardData card;

    AdClickListener(AdCardData data) {
        this.card = data;
    }

    @Override
    public void onClick(View v) {
        if (BrowserUtils.isActivityTop(BrowserActivity.activityInstance)
                && (BrowserActivity.getFrame() != null)) {
            DownloadManager.getInstance().cancelPending();
            BrowserActivity.getFrame().openUrl(card.url);
        } else {
            Intent intent = new Intent(card.context, BrowserActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.baidu.browser.inter.action.AD");
            intent.setData(Uri.parse(card.url));
            card.context.startActivity(intent);
        }

        // The callback runs after either navigation path has been started, and is skipped when
        // null.
        if (card.callback != null) {
            card.callback.onClick(card);
        }
    }
}
