package com.baidu.browser.content.subscription;

import android.app.Activity;

import java.util.List;

/** A tab of the subscription screen: the promoted sites, card type 14. */
final class PromotionCard extends CardHolder {

    PromotionCard(List<CardEntry> entries, Activity activity) {
        super(entries, activity, 14);
    }
}
