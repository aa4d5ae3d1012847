/*
 * Supplies the rows of HistoryPanel's list, binding each HistoryItem's title and URL into a row
 * view that is reused when the list offers one, and attaching a HistoryItemClickListener. The
 * panel fills items directly and then calls notifyDataSetChanged.
 */
package com.baidu.browser.floatwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.browser.framework.database.HistoryItem;
import com.baidu.browser.inteo.R;

import java.util.ArrayList;
import java.util.List;

final class HistoryAdapter extends BaseAdapter {
    
    final HistoryPanel panel;
    
    List<HistoryItem>            items = new ArrayList<HistoryItem>();
    
    public HistoryAdapter(HistoryPanel panel) {
        super();
        this.panel = panel;
    }
    
    private HistoryItem getItemAt(final int position) {
        // Bounds check, so getItem returns null and getView leaves the row unbound for any
        // position outside the list instead of throwing.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }
    
    @Override
    public final int getCount() {
        return (items == null) ? 0 :items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    private class HistoryViewHolder {
        
        TextView  title;
        
        TextView  url;
        
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        View view = null;
        // New rows get the two text views looked up once and kept in a holder; recycled rows get
        // the holder back from their tag.
        if (convertView == null) {
            view = LayoutInflater.from(panel.getContext()).inflate(R.layout.c2, parent, false);
            holder = new HistoryViewHolder();
            holder.title = (TextView) view.findViewById(R.id.float_window_history_item_title);
            holder.url = (TextView) view.findViewById(R.id.float_window_history_item_url);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HistoryViewHolder) view.getTag();
        }
        
        HistoryItem historyItem = getItemAt(position);
        if (historyItem != null) {
            holder.title.setText(historyItem.title);
            holder.url.setText(historyItem.url);
            // A new listener on every bind, so a recycled row clicks through to the item it now
            // shows.
            view.setOnClickListener(new HistoryItemClickListener(this, historyItem));
        }
        
        return view;
    }
    
}
