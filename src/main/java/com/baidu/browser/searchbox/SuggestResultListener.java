package com.baidu.browser.searchbox;

import java.util.ArrayList;

/**
 * Told the words the server suggests for a keyword (URL-encoded as it was asked).
 */
public interface SuggestResultListener {
    void onSuggestLoaded(String encodedKeyword, ArrayList<String> words);
}
