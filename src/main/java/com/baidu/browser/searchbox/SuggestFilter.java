package com.baidu.browser.searchbox;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the suggestions for what is typed, off the UI thread: the hot words, the address
 * beginnings, the history, the bookmarks, the local suggest list and the keywords searched
 * before. The adapter then asks the server for its words and builds the rows; no text gives the
 * default list.
 */
final class SuggestFilter extends Filter {

    private final SearchSuggestAdapter adapter;

    SuggestFilter(SearchSuggestAdapter adapter) {
        this.adapter = adapter;
    }

    /** The keyword with the LIKE wildcards escaped. */
    private static String escape(String keyword) {
        return keyword.replace("'", "''").replace("%", "'%").replace("_", "'_");
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        String keyword = constraint == null ? "" : constraint.toString().trim().toLowerCase();
        List<SuggestItem> items = new ArrayList<SuggestItem>();
        if (keyword.length() > 0) {
            SearchSuggestAdapter.addProviderSuggestions(adapter, items, keyword);
            SearchSuggestAdapter.addUrlPrefixSuggestion(keyword, items);
            SearchSuggestAdapter.addUrlMatches(keyword, items, 0);
            SearchSuggestAdapter.addUrlMatches(keyword, items, 1);
            SearchSuggestAdapter.addLocalAppSuggestions(adapter, items, keyword, 10, false);
            SearchSuggestAdapter.loadSearchRecords(new String[] {"%" + escape(keyword) + "%"}, items);
            items = adapter.removeDuplicates(items);
        }
        results.values = new Object[] {keyword, items};
        results.count = items.size();
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        Object[] values = (Object[]) results.values;
        String keyword = (String) values[0];
        if (keyword.length() == 0) {
            adapter.loadDefaultList();
            return;
        }
        adapter.keyword = keyword;
        adapter.matchedItems.clear();
        adapter.matchedItems.addAll((List<SuggestItem>) values[1]);
        SearchSuggestAdapter.requestNetSuggestions(adapter, escape(keyword));
    }
}
