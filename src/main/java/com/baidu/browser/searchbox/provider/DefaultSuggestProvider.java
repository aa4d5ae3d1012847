package com.baidu.browser.searchbox.provider;

import com.baidu.browser.inter.data.HotwordManager;
import com.baidu.browser.searchbox.HotwordItem;
import com.baidu.browser.searchbox.SuggestItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot words last fetched from the server that begin with what is typed, as rows of type 16.
 */
public final class DefaultSuggestProvider implements SuggestProvider {

    @Override
    public List<SuggestItem> getSuggestions(String keyword) {
        List<SuggestItem> items = new ArrayList<SuggestItem>();
        for (HotwordItem hotword : HotwordManager.getHotwords()) {
            if (hotword.word.toLowerCase().startsWith(keyword)) {
                items.add(new SuggestItem(-1, 16, hotword.word, ""));
            }
        }
        return items;
    }
}
