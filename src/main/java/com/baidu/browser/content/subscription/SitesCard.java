package com.baidu.browser.content.subscription;

import android.app.Activity;
import android.view.LayoutInflater;

import com.baidu.browser.homepage.card.CardConfig;
import com.baidu.browser.homepage.card.CardItem;

import java.util.List;

/**
 * The sites tab of the subscription screen: the home page's site cards, and the sites the app
 * brings along and the site list offer.
 */
final class SitesCard extends CardHolder {

    /** Whether the sites tab is the one shown. */
    boolean active;

    final LayoutInflater inflater;

    SitesCard(List<CardEntry> entries, LayoutInflater inflater, Activity activity) {
        super(entries, activity, 1);
        this.inflater = inflater;
    }

    @Override
    List<CardItem> getOffers() {
        List<CardItem> offers = CardConfig.loadBundledCards(activity);
        offers.addAll(super.getOffers());
        return offers;
    }

    /** Lays the rows out for the orientation. */
    void relayout() {
        onOrientationChanged();
    }
}
