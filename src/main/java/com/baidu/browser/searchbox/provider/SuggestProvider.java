package com.baidu.browser.searchbox.provider;

import com.baidu.browser.searchbox.SuggestItem;

import java.util.List;

/**
 * Gives suggestion rows of its own for what is typed.
 */
public interface SuggestProvider {
    List<SuggestItem> getSuggestions(String keyword);
}
