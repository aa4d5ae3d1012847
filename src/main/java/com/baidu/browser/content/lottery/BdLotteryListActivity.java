package com.baidu.browser.content.lottery;

import android.support.v4.app.Fragment;

import com.baidu.browser.content.news.BdNewsActivity;
import com.baidu.browser.content.news.DetailSource;
import com.baidu.browser.content.news.NewsListFragment;

/**
 * The lottery screen: the lottery news, whose items open in the detail pager as lottery news.
 */
public class BdLotteryListActivity extends BdNewsActivity {

    /** The news category of the lottery news. */
    private static final int CATEGORY_ID = 12;

    public static int getCategoryId() {
        return CATEGORY_ID;
    }

    @Override
    protected Fragment createList() {
        return NewsListFragment.newInstance(CATEGORY_ID, DetailSource.LOTTERY, null);
    }
}
