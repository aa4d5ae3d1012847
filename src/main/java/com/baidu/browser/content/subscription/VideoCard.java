package com.baidu.browser.content.subscription;

import android.app.Activity;

import java.util.List;

/** A tab of the subscription screen: the video channels, card type 4. */
final class VideoCard extends CardHolder {

    VideoCard(List<CardEntry> entries, Activity activity) {
        super(entries, activity, 4);
    }
}
