package com.baidu.browser.homepage.content.dataoperate;

import com.baidu.browser.homepage.content.dataoperate.carddata.BdContentCardData;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a news list loaded elsewhere (e.g. by the float window) to the card data, under the
 * category of its items.
 */
public final class UpdateNewsTask implements Runnable {
    final CardDataManager manager;
    final List<BdContentCardData> news;

    public UpdateNewsTask(CardDataManager manager, List<BdContentCardData> news) {
        this.manager = manager;
        this.news = news;
    }

    @Override
    public void run() {
        List<NewsCardData.BdContentNewsModel> items = new ArrayList<NewsCardData.BdContentNewsModel>();
        for (BdContentCardData item : news) {
            if (item instanceof NewsCardData.BdContentNewsModel) {
                items.add((NewsCardData.BdContentNewsModel) item);
            }
        }
        if (!items.isEmpty()) {
            manager.updateNews(items.get(0).getContentCardCategory(), items);
        }
    }
}
