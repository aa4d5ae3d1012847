package com.baidu.browser.content.subscription;

import android.app.Activity;

import java.util.List;

/** A tab of the subscription screen: the first template's cards, card type 20. */
final class Template1Card extends CardHolder {

    Template1Card(List<CardEntry> entries, Activity activity) {
        super(entries, activity, 20);
    }
}
