package com.baidu.browser.content.subscription;

import android.app.Activity;

import java.util.List;

/** A tab of the subscription screen: the second template's cards, card type 21. */
final class Template2Card extends CardHolder {

    Template2Card(List<CardEntry> entries, Activity activity) {
        super(entries, activity, 21);
    }
}
