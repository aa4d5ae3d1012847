package com.baidu.browser.content.subscription;

import android.app.Activity;

import java.util.List;

/** A tab of the subscription screen: the shopping sites, card type 13. */
final class EcommerceCard extends CardHolder {

    EcommerceCard(List<CardEntry> entries, Activity activity) {
        super(entries, activity, 13);
    }
}
