package com.baidu.browser.searchbox.search;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.browser.core.ui.ButtonListener;
import com.baidu.browser.core.ui.ButtonSource;
import com.baidu.browser.framework.database.SearchRecordDb;
import com.baidu.browser.inteo.R;
import com.baidu.browser.searchbox.LayoutMetrics;
import com.baidu.browser.searchbox.SearchBox;
import com.baidu.browser.searchbox.SearchBoxData;
import com.baidu.browser.searchbox.SuggestType;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.UrlUtils;

import java.util.List;

/**
 * The search input of the search bar. {@link #show(String)} opens the input over the bar with
 * the given text; going (the keyboard's go or enter) hands the text to {@link #search(String)}:
 * an address is opened, other text is searched with the chosen engine. The bar (or the search
 * page) it is attached to hears which through its {@link SearchEventListener}. The suggestions
 * for the text typed show under the input, and a tap on the engine icon shows the engines to
 * choose from there instead.
 */
public final class SearchManager implements TextView.OnEditorActionListener, ButtonListener {

    /** The input of the search shown last, in the frame or in the search page. */
    public static SearchInputView inputView;

    private static final String KEY_SEARCH_TYPE = "search_type_key";

    private static SearchSource source = SearchSource.DEFAULT;

    private static SearchTrigger trigger;

    public final Context context;

    public SearchStatus status = SearchStatus.DEFAULT;

    /** The text typed in the input and not searched yet. */
    public String cachedText;

    /** The text of the search going on. */
    public String pendingQuery;

    /** The search engines to choose from; the first is the default. */
    public List<SearchEngine> items;

    public final SuggestTask suggestTask;

    public SearchInputView searchInput;

    /** The engine keywords are searched with. */
    private SearchEngine engine;

    /** Where the input opens, and who hears the searches. */
    private ViewGroup container;
    private SearchEventListener listener;

    /** Hidden while the input is open. */
    private View toolbar;

    /** Where the suggestions and the engine choice show, top pixels down. */
    private ViewGroup suggestHolder;
    private int suggestTop;

    /** The engine choice, while it shows. */
    private BdSearchTable enginePanel;

    /** The engine id chosen when the input was made; the engine is taken once loaded. */
    private final byte searchType;

    private SearchManager(Context context, byte searchType) {
        this.context = context;
        this.searchType = searchType;
        suggestTask = new SuggestTask(this);
        // The engines load in the background at start; the list fills in place.
        items = SearchBoxData.getInstance().engines;
    }

    /**
     * The chosen engine, else the stored choice, else the first; null before any loaded. When the
     * list was replaced, the engine with the chosen one's id in the new list.
     */
    private SearchEngine engine() {
        if (engine == null || !items.contains(engine)) {
            byte id = engine != null ? engine.engineId : searchType;
            engine = null;
            for (SearchEngine item : items) {
                if (engine == null || item.engineId == id) {
                    engine = item;
                }
            }
        }
        return engine;
    }

    /** The search input for the frame or the search page, with the stored engine chosen. */
    public static SearchManager createPanel(Context context, byte searchType) {
        return new SearchManager(context, searchType);
    }

    /** The id of the engine the user chose, or -1 when none was chosen. */
    public static byte getSearchType() {
        return (byte) PreferenceManager.getDefaultSharedPreferences(
                DeviceInfo.context()).getInt(KEY_SEARCH_TYPE, -1);
    }

    /** A search starts from the given place; it is no keyword handed in. */
    public static void start(SearchSource from) {
        source = from;
        trigger = null;
    }

    public static void setSource(SearchSource from) {
        source = from;
    }

    public static void setTrigger(SearchTrigger by) {
        trigger = by;
    }

    /** Opens the input in the search bar, which hears the searches. */
    public void attachSearchBox(SearchBox searchBox) {
        attach(searchBox, searchBox);
        searchBox.box = searchInput;
    }

    /** Opens the input in container, and tells listener what the searches turn into. */
    public void attach(ViewGroup container, SearchEventListener listener) {
        this.container = container;
        this.listener = listener;
        if (searchInput == null) {
            searchInput = new SearchInputView(context, engine());
            searchInput.editText.setOnEditorActionListener(this);
            searchInput.setEventListener(this);
        }
        inputView = searchInput;
    }

    /** Shows the suggestions (of the given kind) and the engine choice in holder, top pixels down. */
    public void attachSuggestions(ViewGroup holder, int top, SuggestType type) {
        suggestHolder = holder;
        suggestTop = top;
        suggestTask.attach(holder, top, type);
    }

    /** The bottom toolbar, hidden while the input is open. */
    public void attachToolbar(View toolbar) {
        this.toolbar = toolbar;
    }

    /** Opens the input with the given text selected, and the keyboard. */
    public void show(String text) {
        if (container == null) {
            return;
        }
        inputView = searchInput;
        LayoutMetrics.getInstance().setLayout(this);
        if (searchInput.getParent() == null) {
            // Over the bar, as high as it; white, so the bar's text does not show through.
            searchInput.setBackgroundColor(0xffffffff);
            container.addView(searchInput, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, LayoutMetrics.getBarHeight()));
        }
        searchInput.setVisibility(View.VISIBLE);
        searchInput.bringToFront();
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        suggestTask.cancel();
        searchInput.editText.setText(text == null ? "" : text);
        searchInput.editText.selectAll();
        suggestTask.start(engine());
        status = SearchStatus.INPUT;
        searchInput.editText.requestFocus();
        InputMethodManager keyboard =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.showSoftInput(searchInput.editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public boolean isShowing() {
        return searchInput != null && searchInput.getParent() != null
                && searchInput.getVisibility() == View.VISIBLE;
    }

    /** Closes the input, if it is open; true when it was. */
    public boolean hide() {
        if (!isShowing()) {
            return false;
        }
        suggestTask.cancel();
        closeEngines();
        InputMethodManager keyboard =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.hideSoftInputFromWindow(searchInput.editText.getWindowToken(), 0);
        }
        ((ViewGroup) searchInput.getParent()).removeView(searchInput);
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /** Closes the input and drops what was typed. */
    public void close() {
        hide();
        cachedText = null;
        if (status == SearchStatus.INPUT) {
            status = SearchStatus.DEFAULT;
        }
    }

    /** The keyword of the page shown changed; the input starts from it. */
    public void updateQuery(String keyword) {
        pendingQuery = keyword;
    }

    /** Searches keywords with the given engine from now on. */
    public void selectEngine(SearchEngine selected) {
        if (selected == null) {
            return;
        }
        engine = selected;
        if (searchInput != null) {
            searchInput.setOffsets(searchInput.offsetX, searchInput.offsetY, selected);
        }
    }

    /** Shows the chosen engine again, as after a choice: the choice closes, the suggestions return. */
    public void refresh() {
        if (closeEngines() && isShowing()) {
            suggestTask.start(engine());
        }
        if (searchInput != null && engine() != null) {
            searchInput.setOffsets(searchInput.offsetX, searchInput.offsetY, engine);
        }
    }

    /** The engine icon: shows the engines to choose from under the input, or closes them. */
    @Override
    public void onButtonClicked(ButtonSource source) {
        if (enginePanel != null) {
            refresh();
            return;
        }
        if (suggestHolder == null || items.isEmpty()) {
            return;
        }
        suggestTask.cancel();
        Context viewContext = suggestHolder.getContext();
        enginePanel = new BdSearchTable(viewContext);
        enginePanel.setBackgroundColor(0xffffffff);
        for (SearchEngine item : items) {
            SearchEngineView row = new SearchEngineView(viewContext, item, this);
            row.setIsFocus(item == engine());
            enginePanel.addView(row);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) viewContext.getResources().getDimension(R.dimen.gn),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = suggestTop;
        suggestHolder.addView(enginePanel, params);
        searchInput.setFocus(true);
    }

    @Override
    public void onButtonLongPressed(ButtonSource source, MotionEvent event) {
    }

    /** Closes the engine choice; true when it was open. */
    private boolean closeEngines() {
        if (enginePanel == null) {
            return false;
        }
        suggestHolder.removeView(enginePanel);
        enginePanel = null;
        searchInput.setFocus(false);
        return true;
    }

    /** An engine's icon arrived: the input shows it if it is the engine in use. */
    public void updateEngineIcon(SearchEngine loaded) {
        if (loaded == engine) {
            refresh();
        }
    }

    /**
     * Goes to what was typed: an address is opened, other text is searched with the engine.
     * Blank text does nothing.
     */
    public void search(String text) {
        if (UrlUtils.isBlank(text)) {
            return;
        }
        String query = text.trim();
        hide();
        cachedText = null;
        pendingQuery = query;
        if (listener == null) {
            return;
        }
        if (query.contains("://") || UrlUtils.isUrl(query)) {
            status = SearchStatus.DEFAULT;
            listener.onUrlLoad(query);
        } else {
            status = SearchStatus.SEARCH;
            if (engine() != null) {
                SearchRecordDb.getInstance().add(query, engine.url + Uri.encode(query));
            }
            listener.onKeywordSearch(query, engine());
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH
                || enter) {
            search(view.getText().toString());
            return true;
        }
        return false;
    }
}
