package com.baidu.browser.homepage.card;

import android.graphics.Bitmap;

import com.baidu.browser.util.ImageCallback;

/**
 * The card menu's "refresh icon": once the icon has loaded again, the home cards are redrawn
 * with it. The size is the icon's size for the card's kind.
 */
final class CardIconCallback implements ImageCallback {
    final int size;
    final CardItem item;

    CardIconCallback(CardMenuManager menu, int size, CardItem item) {
        this.size = size;
        this.item = item;
    }

    @Override
    public void onResourceReady(String url, Bitmap bitmap) {
        CardManager.getInstance().updateCard(item, true);
    }

    @Override
    public void onLoadCleared() {
    }
}
