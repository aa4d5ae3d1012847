package com.baidu.browser.searchbox;

import java.util.ArrayList;

/**
 * Hears a suggestion list: the words the server suggested for a keyword (where they are not rows
 * of the list) and the row the user tapped.
 */
public abstract class SuggestEventListener {

    /** Where the list shows. */
    public SuggestType suggestType = SuggestType.TYPE_SEARCH_BOX;

    public abstract void onNetSuggestions(String keyword, ArrayList<String> words);

    public abstract void onSuggestionClicked(SuggestItem item);
}
