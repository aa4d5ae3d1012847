package com.baidu.browser.searchbox;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.browser.framework.FrameController;
import com.baidu.browser.searchbox.search.BdSearchRootView;
import com.baidu.browser.searchbox.search.SearchEngine;
import com.baidu.browser.searchbox.search.SearchEventListener;
import com.baidu.browser.searchbox.search.SearchInputView;
import com.baidu.browser.searchbox.search.SearchManager;

/**
 * The search page opened over the browser (from a notification or the search bar's quick
 * button): a search input, opened at once with the keyword handed in ("keyword", shown when
 * "show_keyword" is set). What is searched opens in the browser's frame, and the page closes;
 * a tap outside the input closes it too.
 */
public class BdSearchActivity extends Activity implements SearchEventListener {

    /** The page while it exists. */
    public static BdSearchActivity activityInstance;

    /** The page's input, once opened. */
    public SearchInputView searchInput;

    private SearchManager manager;

    public static BdSearchActivity getInstance() {
        return activityInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        BdSearchRootView root = new BdSearchRootView(this);
        FrameLayout inputHolder = new FrameLayout(this);
        root.addView(inputHolder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LayoutMetrics.getBarHeight()));
        setContentView(root);

        manager = SearchManager.createPanel(this, SearchManager.getSearchType());
        manager.attach(inputHolder, this);
        manager.attachSuggestions(root, LayoutMetrics.getBarHeight(), SuggestType.TYPE_SEARCH_ACTIVITY);
        String keyword = getIntent().getStringExtra("keyword");
        boolean showKeyword = getIntent().getBooleanExtra("show_keyword", false);
        manager.show(showKeyword ? keyword : null);
        searchInput = manager.searchInput;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    /** Closes the search page. */
    public void close() {
        manager.close();
        finish();
    }

    /** An engine's icon arrived: the input shows it if it searches with that engine. */
    public void updateEngineIcon(SearchEngine engine) {
        manager.updateEngineIcon(engine);
    }

    @Override
    public void onUrlLoad(String url) {
        open(url);
    }

    @Override
    public void onKeywordSearch(String keyword, SearchEngine engine) {
        if (engine != null && engine.url != null) {
            open(engine.url + Uri.encode(keyword));
        }
    }

    private void open(String url) {
        if (FrameController.instance != null) {
            FrameController.instance.loadUrlFromSearch(url);
        }
        finish();
    }
}
