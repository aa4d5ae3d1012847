package com.baidu.browser.content.subscription;

import android.app.Activity;

import java.util.List;

/** A tab of the subscription screen: the hot search words, card type 17. */
final class HotWordCard extends CardHolder {

    HotWordCard(List<CardEntry> entries, Activity activity) {
        super(entries, activity, 17);
    }
}
