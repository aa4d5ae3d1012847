package com.baidu.browser.content.subscription;

import android.app.Activity;

import java.util.List;

/** A tab of the subscription screen: the lottery draws, card type 12. */
final class LotteryCard extends CardHolder {

    LotteryCard(List<CardEntry> entries, Activity activity) {
        super(entries, activity, 12);
    }
}
