/*
 * Builds the history page of the floating window's big view from the history database. With no
 * records it shows a centered empty-state label. Otherwise it inflates a list of at most the first
 * five records, filled through HistoryAdapter, and a more button. That button opens the full
 * history in BrowserActivity and removes the big window.
 */
package com.baidu.browser.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.browser.framework.database.HistoryDb;
import com.baidu.browser.framework.database.HistoryItem;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.BrowserUtils;

import java.util.Arrays;
import java.util.List;

public final class HistoryPanel extends RelativeLayout implements View.OnClickListener {
    
    private List<HistoryItem>     historyItems;
    
    private ListView    historyListView;
    
    private FrameLayout moreLayout;
    
    public HistoryPanel(Context context) {
        super(context);
        HistoryItem[] arrayHistoryItem = HistoryDb.getInstance().queryHistory(-1L);
        // A null or empty query result leads to the empty-state label; the list layout is never
        // inflated then.
        if (arrayHistoryItem == null || arrayHistoryItem.length <= 0) {
            TextView tvEmpty = new TextView(getContext());
            tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ob, 0, 0);
            tvEmpty.setCompoundDrawablePadding(BrowserUtils.dpToPx(16.0F));
            tvEmpty.setTextSize(18);
            tvEmpty.setTextColor(0xffababab);
            tvEmpty.setText(R.string.a5);
            tvEmpty.setGravity(Gravity.CENTER_HORIZONTAL);

            LayoutParams emptyParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            emptyParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(tvEmpty, emptyParam);
        } else {
            // Arrays.asList gives a fixed-size view over the array and subList another view; the
            // adapter copies the entries into its own list.
            historyItems = Arrays.asList(arrayHistoryItem);
            // Caps the list at five: a query returning 12 records shows the first 5.
            if (historyItems.size() > 5) {
                historyItems = historyItems.subList(0, 5);
            }
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflating with this as root attaches the layout directly, so the findViewById calls
            // below find its views.
            inflater.inflate(R.layout.c1, this);
            historyListView = (ListView) findViewById(R.id.float_window_history_listview);
            HistoryAdapter historyAdapter = new HistoryAdapter(this);
            historyListView.setAdapter(historyAdapter);
            historyAdapter.items.clear();
            historyAdapter.items.addAll(historyItems);
            historyAdapter.notifyDataSetChanged();
            historyListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            moreLayout = (FrameLayout) findViewById(R.id.float_window_history_layout_more);
            // moreLayout is set only in this branch, so onClick is wired only when history exists.
            moreLayout.setOnClickListener(this);
        }

    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.float_window_history_layout_more:
            Intent intent = new Intent(getContext(), BrowserActivity.class);
            // Starting from a plain context needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("action.floatwindow.history");
            getContext().startActivity(intent);
            
            // The big window is removed once the activity has been started.
            FloatWindowManager.removeBigWindow(getContext());
            
            StatReporter.getInstance().track("200208-2", new String[]{});
            break;
        default:
            break;
        }
    }
    
}
