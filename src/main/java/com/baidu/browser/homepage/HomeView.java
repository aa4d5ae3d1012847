package com.baidu.browser.homepage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.browser.homepage.card.CardItem;
import com.baidu.browser.inteo.R;

import java.util.List;

/**
 * The home screen shown under the search bar while a tab is at home: the home page's site
 * cards, four to a row. Tapping a card opens its site in the tab.
 */
public class HomeView extends FrameLayout implements View.OnClickListener {

    private static final int COLUMNS = 4;

    /** 0: one page of cards; 1: pages side by side. */
    public int layoutType;

    private final LinearLayout cardsLayout;

    public HomeView(Context context) {
        super(context);
        setId(R.id.home_view);
        setBackgroundColor(Color.WHITE);
        ScrollView scroll = new ScrollView(context);
        cardsLayout = new LinearLayout(context);
        cardsLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        cardsLayout.setPadding(padding, padding, padding, padding);
        scroll.addView(cardsLayout);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether a first-use guide covers the home screen; this home screen has none. */
    public boolean isGuideShowing() {
        return false;
    }

    /** Shows the cards in their order; cards without an address (folders) are left out. */
    public void setCards(List<CardItem> cards) {
        cardsLayout.removeAllViews();
        if (cards == null) {
            return;
        }
        LinearLayout row = null;
        int count = 0;
        for (CardItem card : cards) {
            if (TextUtils.isEmpty(card.url)) {
                continue;
            }
            if (count % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                cardsLayout.addView(row);
            }
            row.addView(createCardView(card),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            count++;
        }
        // the last row keeps its cells as wide as the others
        for (; row != null && count % COLUMNS != 0; count++) {
            row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 1, 1));
        }
    }

    private View createCardView(CardItem card) {
        TextView view = new TextView(getContext());
        view.setText(card.title);
        view.setTextColor(getResources().getColor(R.color.dw));
        view.setTextSize(12);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qn, 0, 0);
        view.setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
        view.setPadding(0, 12, 0, 12);
        view.setTag(card);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        HomeManager.openUrl(((CardItem) v.getTag()).url);
    }
}
