package com.baidu.browser.content.football;

import com.baidu.browser.content.news.BdNewsOriginActivity;

/**
 * A football match's live page, opened from a push message (its "url" extra).
 */
public class MatchDetailActivity extends BdNewsOriginActivity {
}
