package com.baidu.browser.content.subscription;

import android.app.Activity;

import java.util.List;

/** A tab of the subscription screen: the picture channels, card type 5. */
final class PictureCard extends CardHolder {

    PictureCard(List<CardEntry> entries, Activity activity) {
        super(entries, activity, 5);
    }
}
