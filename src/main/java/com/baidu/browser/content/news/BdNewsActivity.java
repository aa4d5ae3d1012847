package com.baidu.browser.content.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.baidu.browser.inter.BdFragmentActivity;

/**
 * The news list screen: the news of one category (extra "extra_category", by default -1, the
 * hot news of all categories), refreshed when shown, opening each item in the detail pager.
 */
public class BdNewsActivity extends BdFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, createList()).commit();
        }
    }

    /** The list page this screen shows. */
    protected Fragment createList() {
        String category = getIntent().getStringExtra("extra_category");
        int id = -1;
        if (!TextUtils.isEmpty(category)) {
            try {
                id = Integer.parseInt(category);
            } catch (NumberFormatException e) {
                id = -1;
            }
        }
        return NewsListFragment.newInstance(id, DetailSource.LIST, null);
    }
}
