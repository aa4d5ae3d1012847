package com.baidu.browser.content.lottery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.baidu.browser.content.lottery.results.LotteryResultsFragment;
import com.baidu.browser.content.news.DetailSource;
import com.baidu.browser.content.news.NewsListFragment;
import com.baidu.browser.content.video.content.BdTabPageIndicator;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdFragmentActivity;

/**
 * The lottery screen: two tabs, the latest results with the history and the ticket check (0),
 * and the lottery news (1), whose items open in the detail pager as lottery news. Extra
 * "current_index" picks the tab shown first.
 */
public class BdLotteryListActivity extends BdFragmentActivity {

    /** The news category of the lottery news. */
    private static final int CATEGORY_ID = 12;

    public BdTabPageIndicator tabPageIndicator;

    public static int getCategoryId() {
        return CATEGORY_ID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_list_activity);
        final String[] titles = {getString(R.string.lottery_results), getString(R.string.lottery_news)};
        ViewPager pager = (ViewPager) findViewById(R.id.lottery_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? LotteryResultsFragment.newInstance()
                        : NewsListFragment.newInstance(CATEGORY_ID, DetailSource.LOTTERY, null);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabPageIndicator = (BdTabPageIndicator) findViewById(R.id.lottery_tabs);
        tabPageIndicator.setViewPager(pager);
        tabPageIndicator.setCurrentItem(getIntent().getIntExtra("current_index", 0));
    }
}
