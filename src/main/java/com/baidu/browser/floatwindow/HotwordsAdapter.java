/*
 * Binds the owning HotwordsWindow's hot word list to grid cells, one text view per word. It reads
 * owner.hotwords on every call, so it shows whatever list the window holds, including the trimmed
 * one. Each cell's click is handled by a HotwordClickListener built for that word.
 */
package com.baidu.browser.floatwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.browser.inteo.R;
import com.baidu.browser.searchbox.HotwordItem;

/*package*/final class HotwordsAdapter extends BaseAdapter {

    /*package*/HotwordsAdapter(HotwordsWindow window) {
        owner = window;
    }

    /*package*/final HotwordsWindow owner;

    /**
     * A null list yields null instead of throwing; positions come from getCount, so they stay
     * within the list.
     */
    private HotwordItem getHotword(int position) {
        return (owner.hotwords == null) ? null : owner.hotwords.get(position);
    }

    @Override
    public final int getCount() {
        return (owner.hotwords == null) ? 0 : owner.hotwords.size();
    }

    @Override
    public final Object getItem(int position) {
        return getHotword(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        HotwordViewHolder holder;
        // A holder is inflated and tagged only for a new cell; recycled cells reuse the holder
        // stored in their tag.
        if (view == null) {
            view = LayoutInflater.from(owner.getContext()).inflate(
                    R.layout.c4, parent, false);
            holder = new HotwordViewHolder(this, (byte) 0);
            holder.textView = (TextView) view.findViewById(R.id.float_window_hotwords_item_txt);
            view.setTag(holder);
        } else {
            holder = (HotwordViewHolder) view.getTag();
        }
        HotwordItem model = getHotword(position);
        if (model != null) {
            holder.textView.setText(model.word);
            // A fresh listener is set on each bind, so a recycled cell never keeps the previous
            // word's click target.
            View.OnClickListener listener = new HotwordClickListener(this, model);
            view.setOnClickListener(listener);
        }
        return view;
    }
}
