/*
 * Keeps the last fetched results in public fields of a lazily made singleton. requestData starts a
 * fetch; when it succeeds, the fields are replaced before the event is dispatched, so listeners
 * read the new data. A failed fetch dispatches the same event and leaves the fields unchanged, so
 * the event alone does not tell success from failure.
 */
package com.baidu.browser.content.lottery;

import com.baidu.browser.content.news.netframework.NetRequestManager;
import com.baidu.browser.content.news.netframework.NewsRequestCallback;
import com.baidu.browser.core.event.EventCenter;
import com.baidu.browser.homepage.content.dataoperate.carddata.LottoCardData;
import com.baidu.browser.version.VersionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The lottery results: the latest draw and the history, fetched from the browser server's
 * "/lottery/results.do". Each answer, or failure, is told as event 2200.
 */
public final class LotteryDataManager {

    private static LotteryDataManager instance;

    /**
     * Null until the first successful fetch, and also when an answer carries no latest draw.
     */
    public LottoCardData.LottoResultData latestResult;
    public List<LottoCardData.LottoResultData> historyResults = new ArrayList<LottoCardData.LottoResultData>();

    public static synchronized LotteryDataManager getInstance() {
        if (instance == null) {
            instance = new LotteryDataManager();
        }
        return instance;
    }

    public void requestData() {
        NetRequestManager.getInstance().request(VersionConfig.getInstance().getUrl("/lottery/results.do"),
                LottoCardData.class, new LottoCardData(), new NewsRequestCallback() {
                    @Override
                    public void onLoadSuccess(Object data) {
                        LottoCardData card = (LottoCardData) data;
                        latestResult = card.latest;
                        // A missing history becomes an empty list, so readers can size it without
                        // a null check.
                        historyResults = card.history != null ? card.history
                                : new ArrayList<LottoCardData.LottoResultData>();
                        EventCenter.getInstance().dispatch(2200);
                    }

                    @Override
                    public void onLoadError(com.a.a.al error) {
                        EventCenter.getInstance().dispatch(2200);
                    }
                });
    }
}
