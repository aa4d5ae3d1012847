package com.baidu.browser.content.subscription;

import android.app.Activity;

import java.util.List;

/** A tab of the subscription screen: the football leagues, card type 18. */
final class FootballCard extends CardHolder {

    FootballCard(List<CardEntry> entries, Activity activity) {
        super(entries, activity, 18);
    }
}
