/*
 * Sends a tapped hot word to the browser's search box with the searchbar action, then closes the
 * float dialog.
 */
package com.baidu.browser.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.browser.searchbox.HotwordItem;

/**
 * A hot word: searches it in the browser.
 */
final class HotwordClickListener implements View.OnClickListener {
    final HotwordsAdapter adapter;
    final HotwordItem item;

    HotwordClickListener(HotwordsAdapter adapter, HotwordItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Context context = adapter.owner.getContext();
        Intent intent = FloatPageLauncher.newIntent(context, "action.floatwindow.searchbar");
        // The word goes in the "keyword" extra, and "show_keyword" is set to true beside it.
        intent.putExtra("keyword", item.word);
        intent.putExtra("show_keyword", true);
        // start launches the browser first and then removes the big float window, so the dialog is
        // gone once the search opens.
        FloatPageLauncher.start(context, intent);
    }
}
