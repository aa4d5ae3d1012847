package com.baidu.browser.inter.data;

import android.text.TextUtils;

import com.baidu.browser.searchbox.HotwordItem;
import com.baidu.browser.util.DeviceInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The hot search words last fetched from the server ("hotwords.json" of the app's files, a JSON
 * array of objects with a "word").
 */
public final class HotwordManager {

    private HotwordManager() {
    }

    /** The hot words, in the server's order; empty when none were fetched. */
    public static List<HotwordItem> getHotwords() {
        List<HotwordItem> words = new ArrayList<HotwordItem>();
        File file = new File(DeviceInfo.context().getFilesDir(), "hotwords.json");
        if (!file.exists()) {
            return words;
        }
        try {
            JSONArray array = new JSONArray(
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                String word = array.getJSONObject(i).optString("word");
                if (!TextUtils.isEmpty(word)) {
                    words.add(new HotwordItem(word));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return words;
    }
}
