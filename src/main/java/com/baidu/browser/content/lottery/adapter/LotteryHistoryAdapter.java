/*
 * The draw list is kept by reference, so changes to it show once the adapter is notified of them.
 * The list view passed in is used only for its context when rows are inflated.
 */
package com.baidu.browser.content.lottery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.browser.content.widget.InnerListView;
import com.baidu.browser.homepage.content.dataoperate.carddata.LottoCardData;
import com.baidu.browser.inteo.R;

import java.util.List;

/** The rows of the draw history: each draw's date and its first prize. */
public final class LotteryHistoryAdapter extends BaseAdapter {

    private final InnerListView listView;
    private final List<LottoCardData.LottoResultData> history;

    public LotteryHistoryAdapter(InnerListView listView, List<LottoCardData.LottoResultData> history) {
        this.listView = listView;
        this.history = history;
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one. Inflating against the parent without
        // attaching gives the row the parent's layout params.
        View row = convertView != null ? convertView
                : LayoutInflater.from(listView.getContext()).inflate(R.layout.lottery_history_item, parent, false);
        // A draw with no awards gets empty numbers text rather than an index error. Otherwise only
        // the first award's numbers are shown.
        LottoCardData.LottoResultData draw = history.get(position);
        ((TextView) row.findViewById(R.id.lottery_history_date)).setText(draw.getDate());
        ((TextView) row.findViewById(R.id.lottery_history_numbers)).setText(
                draw.getAward().isEmpty() ? "" : draw.getAward().get(0).getNumbers());
        return row;
    }
}
