package com.baidu.browser.content.subscription;

import android.app.Activity;

import java.util.List;

/** A tab of the subscription screen: the live channels, card type 15. */
final class ClipCard extends CardHolder {

    ClipCard(List<CardEntry> entries, Activity activity) {
        super(entries, activity, 15);
    }
}
