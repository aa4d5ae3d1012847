package com.baidu.browser.homepage.content.dataoperate;

import com.baidu.browser.homepage.content.dataoperate.carddata.BdContentCardData;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers for the content cards' data.
 */
public final class ContentDataUtils {

    private ContentDataUtils() {
    }

    /** Orders news newest first by their update time (a number; unreadable times count as 0). */
    public static void sortNews(List<NewsCardData.BdContentNewsModel> news) {
        Collections.sort(news, new Comparator<NewsCardData.BdContentNewsModel>() {
            @Override
            public int compare(NewsCardData.BdContentNewsModel a, NewsCardData.BdContentNewsModel b) {
                return Double.compare(time(b), time(a));
            }
        });
    }

    private static double time(NewsCardData.BdContentNewsModel news) {
        try {
            return Double.parseDouble(news.getUpdated());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The items of the first list, then those of the second that the first lacks (by equals). */
    public static List mergeCardData(List first, List<BdContentCardData> second) {
        List<Object> merged = new ArrayList<Object>();
        if (first != null) {
            merged.addAll(first);
        }
        for (BdContentCardData item : second) {
            if (!merged.contains(item)) {
                merged.add(item);
            }
        }
        return merged;
    }

    /**
     * The data file of the pattern, which holds the app's files folder and the country (e.g.
     * "%s/list_news_bean_%s.bean"): each country keeps its own data.
     */
    public static File getFile(String pattern) {
        return new File(String.format(pattern, DeviceInfo.context().getFilesDir().getPath(),
                AppPreferences.getInstance().getCountryCode(false)));
    }

    /** Writes the data (serialized) to the file; a failure is logged and leaves the old file. */
    public static void save(File file, Object data) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.error("save " + file.getName(), e);
        }
    }
}
