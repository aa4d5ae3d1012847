package com.baidu.browser.content.subscription;

import android.app.Activity;

import java.util.List;

/** A tab of the subscription screen: the meme channels, card type 19. */
final class MemeCard extends CardHolder {

    MemeCard(List<CardEntry> entries, Activity activity) {
        super(entries, activity, 19);
    }
}
