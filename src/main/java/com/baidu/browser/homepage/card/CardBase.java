package com.baidu.browser.homepage.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The view of one home page card, made from the card kind's layout. The view carries its card as
 * tag (the card menu reads it from there) and passes its taps to the card.
 */
public abstract class CardBase implements View.OnClickListener {

    public final Context context;

    public final View itemView;

    protected final CardItem item;

    public CardBase(ViewGroup parent, LayoutInflater inflater, int layoutRes, CardItem item) {
        this.context = parent.getContext();
        this.item = item;
        this.itemView = inflater.inflate(layoutRes, parent, false);
        this.itemView.setTag(item);
        this.itemView.setOnClickListener(this);
    }

    /** A tap on the card: a card kind that acts on taps overrides this; others ignore it. */
    @Override
    public void onClick(View v) {
    }

    /** Shows the card's title in the view. */
    protected void bindTitle(TextView view) {
        view.setText(item.title);
    }
}
