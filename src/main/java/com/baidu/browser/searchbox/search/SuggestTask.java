package com.baidu.browser.searchbox.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Follows what the user types in the search input while the input is open: the text is kept as
 * the manager's cached text and the manager is in the INPUT state. Stopped while the engine choice
 * is open.
 */
public final class SuggestTask implements TextWatcher {

    private final SearchManager manager;

    private boolean running;

    SuggestTask(SearchManager manager) {
        this.manager = manager;
    }

    /** Follows the input again; the text typed is searched with the given engine. */
    public void start(SearchEngine engine) {
        manager.selectEngine(engine);
        if (!running && manager.searchInput != null && manager.searchInput.editText != null) {
            manager.searchInput.editText.addTextChangedListener(this);
            running = true;
        }
    }

    public void cancel() {
        if (running && manager.searchInput != null && manager.searchInput.editText != null) {
            manager.searchInput.editText.removeTextChangedListener(this);
        }
        running = false;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        manager.cachedText = text.toString();
        manager.status = SearchStatus.INPUT;
    }
}
