package com.baidu.browser.searchbox;

import android.content.Context;
import android.view.View;

/**
 * One row of the suggestion list. type tells where it came from: 0 history, 1 bookmark, 5 a
 * keyword searched before, 8 a word the server suggests, 10 an address beginning, 15 a site of
 * the local suggest list, 16 a hot word. viewType 0 is the list's empty top line, 1 a row.
 */
public final class SuggestItem {
    public int id;
    public int type;
    public String title;
    public String url;
    public String iconUrl;
    public String redirectHost;
    public int viewType = 1;

    public SuggestItem() {
    }

    public SuggestItem(int id, int type, String title, String url) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.url = url;
    }

    /** The row's view, convertView reused when it is one. */
    public View getView(Context context, View convertView) {
        SuggestItemView view = convertView instanceof SuggestItemView
                ? (SuggestItemView) convertView : new SuggestItemView(context);
        view.bind(this);
        return view;
    }
}
