package com.baidu.browser.homepage.page;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.browser.homepage.HomeView;
import com.baidu.browser.homepage.card.CardManager;

/**
 * One more page of the home cards, opened over the frame (HistoryManager shows it); onStart fills
 * it with the cards.
 */
public final class HomepageFragment extends FrameLayout {

    /** Makes the home pages. */
    public static final class Factory {
        public HomepageFragment create(Context context) {
            return new HomepageFragment(context);
        }
    }

    private final HomeView homeView;

    public HomepageFragment(Context context) {
        super(context);
        homeView = new HomeView(context);
        addView(homeView);
    }

    public void onStart() {
        homeView.setCards(CardManager.getInstance().queryVisibleCards());
    }
}
