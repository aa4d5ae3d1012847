package com.baidu.browser.content.lottery.results;

/** What the lottery results page's host may be told of it (the page holds one in "callback"). */
public interface LotteryResultsCallback {
}
