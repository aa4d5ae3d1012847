package com.baidu.browser.content.subscription;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.browser.homepage.card.CardConfig;
import com.baidu.browser.homepage.card.CardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the subscription screen: its cards that the screen was opened with, then the cards
 * its list offers and the user has not, one row each. A tap on a row subscribes to the card or
 * takes it off; the change goes into the screen's entries, which the screen saves as it closes.
 */
public abstract class CardHolder implements View.OnClickListener {

    final List<CardEntry> entries;

    final Activity activity;

    /** Where in entries this tab's cards are. */
    final List<Integer> positions = new ArrayList<Integer>();

    /** The card type whose list this tab offers. */
    private final int type;

    private LinearLayout view;

    private ScrollView scroll;

    CardHolder(List<CardEntry> entries, Activity activity, int type) {
        this.entries = entries;
        this.activity = activity;
        this.type = type;
    }

    /** The cards this tab offers: the subscription list of its card type. */
    List<CardItem> getOffers() {
        List<CardItem> offers = new ArrayList<CardItem>();
        for (SubscriptionItem item : SubscriptionData.getInstance().getList(type)) {
            offers.add(CardConfig.toCardItem(item));
        }
        return offers;
    }

    /** Takes the card at the position of the screen's entries into this tab. */
    public void addCard(int position, CardItem item) {
        positions.add(position);
    }

    /** The tab's rows, scrolling. */
    public View getView() {
        if (view == null) {
            view = new LinearLayout(activity);
            view.setOrientation(LinearLayout.VERTICAL);
            scroll = new ScrollView(activity);
            scroll.addView(view);
            refresh();
        }
        return scroll;
    }

    /** Shows the rows again: the tab's cards, then the offers that are none of them. */
    public void refresh() {
        if (view == null) {
            return;
        }
        view.removeAllViews();
        List<CardEntry> rows = new ArrayList<CardEntry>();
        for (int position : positions) {
            rows.add(entries.get(position));
        }
        for (CardItem offer : getOffers()) {
            boolean shown = false;
            for (CardEntry row : rows) {
                shown |= CardConfig.isSameMetadata(row.item.metadata, offer.metadata);
            }
            if (!shown) {
                rows.add(new CardEntry(offer, 1));
            }
        }
        float density = activity.getResources().getDisplayMetrics().density;
        boolean landscape = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        for (CardEntry row : rows) {
            TextView text = new TextView(activity);
            text.setTag(row);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            text.setTextSize(16);
            text.setTextColor(Color.BLACK);
            bindRow(text);
            text.setOnClickListener(this);
            view.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) ((landscape ? 40 : 48) * density)));
        }
    }

    /** Rows are lower in landscape: lays them out again for the orientation. */
    public void onOrientationChanged() {
        refresh();
    }

    private static boolean isSubscribed(CardEntry entry) {
        return entry.status == 0 || entry.status == 2;
    }

    /** A subscribed card's row is marked and tinted. */
    private static void bindRow(TextView text) {
        CardEntry entry = (CardEntry) text.getTag();
        boolean subscribed = isSubscribed(entry);
        text.setText((subscribed ? "\u2713 " : "+ ") + entry.item.title);
        text.setSelected(subscribed);
        text.setBackgroundColor(subscribed ? 0xffd6e8ff : Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        CardEntry entry = (CardEntry) v.getTag();
        if (isSubscribed(entry)) {
            entry.status = 1;
        } else {
            if (!entries.contains(entry)) {
                entries.add(entry);
                positions.add(entries.size() - 1);
            }
            entry.status = entry.item.id == -1 ? 2 : 0;
        }
        bindRow((TextView) v);
        BdSubscriptionActivity.showToast(isSubscribed(entry), entry.item.title);
    }
}
