package com.baidu.browser.content.football;

import com.baidu.browser.content.news.BdNewsOriginActivity;

/**
 * A football news page, opened from a push message (its "url" extra).
 */
public class FootballNewsDetailActivity extends BdNewsOriginActivity {
}
