package com.baidu.browser.content.football;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.baidu.browser.content.news.DetailSource;
import com.baidu.browser.content.news.NewsListFragment;
import com.baidu.browser.version.VersionConfig;

/**
 * The five pages of the football hub, for the hub's league (-1: all leagues): the football news,
 * the matches and standings pages of the football site, the match videos and the topics.
 */
final class FootballPagerAdapter extends FragmentPagerAdapter {

    /** The news category of football news. */
    static final int NEWS_CATEGORY = 18;

    private static final String[] SECTIONS = { "matches", "standings" };

    private final FootballMainActivity activity;

    FootballPagerAdapter(FootballMainActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return SECTIONS.length + 3;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return NewsListFragment.newInstance(NEWS_CATEGORY, DetailSource.FOOTBALL, null);
        }
        if (position > SECTIONS.length) {
            return FootballListFragment.newInstance(position == 3, activity.leagueId);
        }
        return FootballWebFragment.newInstance(VersionConfig.getInstance().getUrl(
                "/football/" + SECTIONS[position - 1] + "?league=" + activity.leagueId));
    }
}
