package com.baidu.browser.content.subscription;

import android.app.Activity;

import java.util.List;

/** A tab of the subscription screen: the third template's cards, card type 22. */
final class Template3Card extends CardHolder {

    Template3Card(List<CardEntry> entries, Activity activity) {
        super(entries, activity, 22);
    }
}
