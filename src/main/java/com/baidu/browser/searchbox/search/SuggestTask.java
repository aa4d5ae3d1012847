package com.baidu.browser.searchbox.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.browser.searchbox.SearchSuggestAdapter;
import com.baidu.browser.searchbox.SuggestEventListener;
import com.baidu.browser.searchbox.SuggestItem;
import com.baidu.browser.searchbox.SuggestType;

import java.util.ArrayList;

/**
 * Follows what the user types in the search input while the input is open: the text is kept as
 * the manager's cached text, the manager is in the INPUT state, and the suggestions for the text
 * show in a list under the input. Stopped while the engine choice is open.
 */
public final class SuggestTask extends SuggestEventListener implements TextWatcher {

    private final SearchManager manager;

    private boolean running;

    /** The suggestion list, and the server's words over it where they are not rows. */
    ListView listView;
    private SearchSuggestAdapter adapter;
    private LinearLayout wordsView;

    SuggestTask(SearchManager manager) {
        this.manager = manager;
    }

    /** Shows the list in holder, top pixels down, as a list of the given kind. */
    void attach(ViewGroup holder, int top, SuggestType type) {
        suggestType = type;
        adapter = new SearchSuggestAdapter(holder.getContext());
        adapter.eventListener = this;
        listView = new ListView(holder.getContext());
        listView.setBackgroundColor(0xffffffff);
        wordsView = new LinearLayout(holder.getContext());
        listView.addHeaderView(wordsView, null, false);
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = top;
        holder.addView(listView, params);
    }

    /** Follows the input again; the text typed is searched with the given engine. */
    public void start(SearchEngine engine) {
        manager.selectEngine(engine);
        if (!running && manager.searchInput != null && manager.searchInput.editText != null) {
            manager.searchInput.editText.addTextChangedListener(this);
            running = true;
            if (listView != null && manager.isShowing()) {
                listView.setVisibility(View.VISIBLE);
                listView.bringToFront();
                adapter.getFilter().filter(manager.searchInput.editText.getText());
            }
        }
    }

    public void cancel() {
        if (running && manager.searchInput != null && manager.searchInput.editText != null) {
            manager.searchInput.editText.removeTextChangedListener(this);
        }
        running = false;
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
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
        if (text.length() == 0 && wordsView != null) {
            wordsView.removeAllViews();
        }
        if (adapter != null) {
            adapter.getFilter().filter(manager.cachedText);
        }
    }

    /** The server's words for keyword, shown in a line over the list; a tap searches one. */
    @Override
    public void onNetSuggestions(String keyword, ArrayList<String> words) {
        wordsView.removeAllViews();
        int padding = Math.round(8 * wordsView.getResources().getDisplayMetrics().density);
        for (final String word : words) {
            TextView view = new TextView(wordsView.getContext());
            view.setText(word);
            view.setTextSize(16);
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manager.search(word);
                }
            });
            wordsView.addView(view);
        }
    }

    /**
     * An address beginning goes into the input; a keyword (searched before, or suggested) is
     * searched, and a page is opened.
     */
    @Override
    public void onSuggestionClicked(SuggestItem item) {
        if (item.type == 10) {
            manager.searchInput.editText.setText(item.title);
            manager.searchInput.editText.setSelection(item.title.length());
        } else {
            manager.search(TextUtils.isEmpty(item.url) || item.type == 5 ? item.title : item.url);
        }
    }
}
