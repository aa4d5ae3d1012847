package com.baidu.browser.searchbox;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.browser.framework.FrameController;
import com.baidu.browser.searchbox.search.SearchEngine;
import com.baidu.browser.searchbox.search.SearchEventListener;
import com.baidu.browser.searchbox.search.SearchInputView;
import com.baidu.browser.searchbox.search.SearchManager;

/**
 * The search bar at the top of the frame. It shows the title bar (the page's address or title,
 * or the keyword searched); a tap on the address opens the search input over it (the frame's
 * SearchManager, attached with {@link SearchManager#attachSearchBox(SearchBox)}), and what is
 * typed there is opened in the frame: an address as it is, a keyword with the chosen engine.
 */
public class SearchBox extends FrameLayout implements SearchBoxCallback, SearchEventListener {

    public final SearchBoxView titleBar;

    /** The search input that opens over the bar; set when the frame's SearchManager attaches. */
    public SearchInputView box;

    public SearchBox(Context context) {
        super(context);
        titleBar = new SearchBoxView(context);
        titleBar.setListener(this);
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The frame's search input, open over this bar or not. */
    private static SearchManager manager() {
        return FrameController.instance != null ? FrameController.instance.searchBoxManager : null;
    }

    /** Voice search from the given place (a stat code). */
    public void startVoiceSearch(String from) {
        titleBar.startSearch(from);
    }

    /** Back to the bar alone: the search input closes. */
    public void resetState() {
        SearchManager manager = manager();
        if (manager != null) {
            manager.close();
        }
    }

    @Override
    public void onUrlBarClicked(String keyword) {
        SearchManager manager = manager();
        if (manager != null) {
            // The input starts from the keyword searched, else from the page's address.
            manager.show(keyword != null ? keyword : titleBar.titleState.url);
        }
    }

    @Override
    public void onQuickLinksClicked() {
        if (FrameController.instance != null) {
            FrameController.instance.backToHome();
        }
    }

    @Override
    public void onSpdyModeChanged() {
        if (FrameController.instance != null && FrameController.instance.currentTab != null) {
            FrameController.instance.currentTab.reload();
        }
    }

    @Override
    public void onVoiceSearchStarted() {
        onUrlBarClicked(titleBar.titleState.keyword);
    }

    /** The bar's two action buttons are never shown, so no tap reaches this. */
    @Override
    public void onActionClicked() {
    }

    /** The frame loads the address; the bar shows it once the page starts. */
    @Override
    public void onUrlLoad(String url) {
        if (FrameController.instance != null) {
            FrameController.instance.loadUrlFromSearch(url);
        }
    }

    @Override
    public void onKeywordSearch(String keyword, SearchEngine engine) {
        if (engine == null || engine.url == null) {
            return;
        }
        titleBar.setTitlebarValue(keyword, (byte) 1);
        titleBar.onKeywordSearch(keyword, engine);
        if (FrameController.instance != null) {
            FrameController.instance.loadUrlFromSearch(engine.url + Uri.encode(keyword));
        }
    }
}
