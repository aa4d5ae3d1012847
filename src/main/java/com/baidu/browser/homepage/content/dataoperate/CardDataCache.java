package com.baidu.browser.homepage.content.dataoperate;

import android.util.SparseArray;

import com.baidu.browser.homepage.content.dataoperate.carddata.BdContentCardData;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The home content's data as the browser saves it when it stops (bean files, see
 * ContentDataUtils): the content cards by category (-1 the hot news), the news lists by category,
 * the lottery news, the pictures and the videos.
 */
public final class CardDataCache {

    private static CardDataCache instance;

    /** When the data was last saved; saves closer together than two minutes are skipped. */
    public static long lastSaveTime;

    public final SparseArray<List<BdContentCardData>> cards = new SparseArray<List<BdContentCardData>>();

    public final HashMap<Integer, List<NewsCardData.BdContentNewsModel>> newsLists =
            new HashMap<Integer, List<NewsCardData.BdContentNewsModel>>();

    public final ArrayList<BdContentCardData> lotteryNews = new ArrayList<BdContentCardData>();

    public final ArrayList<BdContentCardData> pictures = new ArrayList<BdContentCardData>();

    public final ArrayList<BdContentCardData> videos = new ArrayList<BdContentCardData>();

    private CardDataCache() {
    }

    public static synchronized CardDataCache getInstance() {
        if (instance == null) {
            instance = new CardDataCache();
        }
        return instance;
    }
}
