package com.baidu.browser.content.subscription;

import android.app.Activity;

import java.util.List;

/** A tab of the subscription screen: the news channels (cards of type 0 and 6), card type 0. */
final class NewsCard extends CardHolder {

    NewsCard(List<CardEntry> entries, Activity activity) {
        super(entries, activity, 0);
    }
}
