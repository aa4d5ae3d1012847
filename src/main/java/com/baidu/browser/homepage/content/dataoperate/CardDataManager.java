package com.baidu.browser.homepage.content.dataoperate;

import android.util.SparseArray;

import com.baidu.browser.homepage.content.dataoperate.carddata.BdContentCardData;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;
import com.baidu.browser.homepage.content.dataoperate.carddata.PicCardData;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of the home page's content cards, and the news lists the news pages leave behind, so
 * that a page opened again shows them at once.
 */
public final class CardDataManager {

    private static CardDataManager instance;

    /** The content cards in their order; each is a list whose first item is the card's data. */
    private final List<List<BdContentCardData>> cards = new ArrayList<List<BdContentCardData>>();

    /** Told when the news of a category are updated. */
    public interface NewsListener {
        void onNewsUpdated(int category, List<NewsCardData.BdContentNewsModel> news);
    }

    private final List<NewsListener> listeners = new ArrayList<NewsListener>();

    /** The last news of each category, by category. */
    public final SparseArray<List<NewsCardData.BdContentNewsModel>> newsCache =
            new SparseArray<List<NewsCardData.BdContentNewsModel>>();

    /** The pictures a picture channel showed last, by the id of its card. */
    public final SparseArray<List<PicCardData.BdContentPictureModel>> pictureCardMap =
            new SparseArray<List<PicCardData.BdContentPictureModel>>();

    /** The data of each content card, by the id of its card; the first item is the card's data. */
    public final SparseArray<List<BdContentCardData>> contentCards = new SparseArray<List<BdContentCardData>>();

    private CardDataManager() {
    }

    public static synchronized CardDataManager getInstance() {
        if (instance == null) {
            instance = new CardDataManager();
        }
        return instance;
    }

    public List<List<BdContentCardData>> getCards() {
        return cards;
    }

    public synchronized void addListener(NewsListener listener) {
        listeners.add(listener);
    }

    /** Keeps the news of a category; the news card of that category shows them too. */
    public void updateNews(int category, List<NewsCardData.BdContentNewsModel> news) {
        List<NewsListener> current;
        synchronized (this) {
            current = new ArrayList<NewsListener>(listeners);
        }
        for (NewsListener listener : current) {
            listener.onNewsUpdated(category, news);
        }
        newsCache.put(category, new ArrayList<NewsCardData.BdContentNewsModel>(news));
        for (List<BdContentCardData> card : cards) {
            if (!card.isEmpty() && card.get(0) instanceof NewsCardData
                    && card.get(0).getContentCardCategory() == category) {
                List<NewsCardData.BdContentNewsModel> data = ((NewsCardData) card.get(0)).getData();
                data.clear();
                data.addAll(news);
            }
        }
    }
}
