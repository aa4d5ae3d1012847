package com.baidu.browser.homepage.visit.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the sites in a most-visited folder.
 */
public class BdMostVisitFolderListView extends ListView {

    public BdMostVisitFolderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
