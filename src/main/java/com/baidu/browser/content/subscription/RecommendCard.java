package com.baidu.browser.content.subscription;

import android.app.Activity;

import java.util.List;

/** A tab of the subscription screen: the recommended sites, card type 16. */
final class RecommendCard extends CardHolder {

    RecommendCard(List<CardEntry> entries, Activity activity) {
        super(entries, activity, 16);
    }
}
