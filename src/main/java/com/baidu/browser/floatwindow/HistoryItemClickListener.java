/*
 * Opens a tapped history entry's url in the browser through FloatPageLauncher.browse, which also
 * closes the float dialog.
 */
package com.baidu.browser.floatwindow;

import android.view.View;

import com.baidu.browser.framework.database.HistoryItem;

/**
 * A history entry: opens its page in the browser.
 */
final class HistoryItemClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final HistoryItem item;

    HistoryItemClickListener(HistoryAdapter adapter, HistoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The panel's context starts the activity, and the launcher adds the new-task flag.
        FloatPageLauncher.browse(adapter.panel.getContext(), item.url);
    }
}
