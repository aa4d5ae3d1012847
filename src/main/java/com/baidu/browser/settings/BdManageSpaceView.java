package com.baidu.browser.settings;

import android.content.Context;
import android.widget.ListView;

/**
 * The manage-space list: one row per kind of browsing data (history, cache, search, cookies,
 * forms, read later; see {@link ManageSpaceAdapter}).
 */
public final class BdManageSpaceView extends ListView {

    /**
     * Positions in the list of the five kinds ManageSpaceUtil.clear takes, in its order: search,
     * cache, history, cookies, forms.
     */
    int firstClearIndex = 2;
    int secondClearIndex = 1;
    int thirdClearIndex = 0;
    int fourthClearIndex = 3;
    int fifthClearIndex = 4;

    /** The kind of clearing asked for; 0 clears the rows checked. */
    int clearType;

    /** How many rows were checked in the clearings so far. */
    int selectedCount;

    public BdManageSpaceView(Context context) {
        super(context);
        setAdapter(new ManageSpaceAdapter(this, context));
    }
}
