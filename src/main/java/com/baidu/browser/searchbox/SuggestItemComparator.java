package com.baidu.browser.searchbox;

import java.util.Comparator;

/**
 * Orders suggestion rows: the list's top line first, then the address completions, then the rows
 * whose address or title starts with the keyword, then the others; the sort keeps the order of
 * rows that rank the same.
 */
final class SuggestItemComparator implements Comparator<SuggestItem> {

    private final SearchSuggestAdapter adapter;

    SuggestItemComparator(SearchSuggestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(SuggestItem first, SuggestItem second) {
        return rank(first) - rank(second);
    }

    private int rank(SuggestItem item) {
        if (item.viewType == 0) {
            return 0;
        }
        if (item.type == 10) {
            return 1;
        }
        String keyword = adapter.keyword;
        if (keyword != null && (startsWith(item.url, keyword) || startsWith(item.title, keyword))) {
            return 2;
        }
        return 3;
    }

    private boolean startsWith(String text, String keyword) {
        String simplified = adapter.simplifyUrl(text);
        return simplified != null && simplified.startsWith(keyword.toLowerCase());
    }
}
