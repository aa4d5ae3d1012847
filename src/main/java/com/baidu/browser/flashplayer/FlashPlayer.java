package com.baidu.browser.flashplayer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.browser.inteo.R;
import com.baidu.browser.util.ToastUtil;

/**
 * Plays the Flash movies pages link to: the browser has no Flash player of its own, so the movie
 * goes to an app that plays Flash, or the user is told that none can.
 */
public final class FlashPlayer {

    private final Context context;

    public FlashPlayer(Context context) {
        this.context = context;
    }

    public void play(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/x-shockwave-flash");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(R.string.flash_unsupported);
        }
    }
}
