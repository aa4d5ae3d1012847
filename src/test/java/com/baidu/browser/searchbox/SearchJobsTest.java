/*
 * Exercises search from the url bar: history and server suggestions, engine choice, a fetched
 * engine list, voice input, a SPDY switch and an engine update flow. A local HttpServer serves as
 * the JVM's HTTP proxy and answers by path. /suggest gets a two-entry JSON array and
 * /get_searchengine.do the Base64 of engineList; /update/engine.do, /config.do and /engine.zes
 * reply specially only when enginePackage is set, and anything else gets a plain HTML page. A test
 * sets engineList or enginePackage before startAccepted so the app sees them on its first
 * requests, and engineTag records what the app sent back. tearDown restores the proxy properties
 * and resets each shared store the tests write.
 */
package com.baidu.browser.searchbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.app.Activity;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.baidu.browser.StartApp;
import com.baidu.browser.config.AppConfig;
import com.baidu.browser.config.spdy.SpdySupport;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.framework.BdReopenT5Activity;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.database.HistoryDb;
import com.baidu.browser.framework.database.SearchEngineDao;
import com.baidu.browser.framework.database.SearchRecordDb;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.searchbox.search.BdSearchTable;
import com.baidu.browser.searchbox.search.SearchEngine;
import com.baidu.browser.searchbox.search.SearchEngineManager;
import com.baidu.browser.searchbox.search.SearchManager;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.settings.SwitchConfig;
import com.baidu.browser.util.Md5Utils;
import com.baidu.browser.webkit.BdT5WaitActivity;
import com.baidu.browser.webkit.PromptManager;
import com.baidu.browser.webkit.WebCoreManager;
import com.baidu.browser.webkit.WebWindowState;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The search jobs, run through BrowserActivity as the launcher starts it, with a local server as
 * the app's proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchJobsTest {

    private HttpServer server;
    private String base;
    /**
     * The proxy properties as they were before setUp, put back by restore in tearDown.
     */
    private String proxyHost;
    private String proxyPort;
    /** The engine list the server sends, and the checksum the app sent with its last request. */
    private String engineList;
    private String engineTag;
    /** The web engine package the server offers in its engine update reply. */
    private String enginePackage;

    @Before
    public void setUp() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A default body is chosen first, then replaced by the engine update branches, and
                // after those by the engine list branch.
                String path = exchange.getRequestURI().getPath();
                byte[] body = (path.endsWith("/suggest") ? "[\"we\",\"weather now\"]"
                        : "<html><head><title>Page</title></head><body>x</body></html>").getBytes("UTF-8");
                if (path.endsWith("/update/engine.do") && enginePackage != null) {
                    // The update reply names the package's url on this server and the md5 of
                    // enginePackage's text, with size 1; the update test checks that those values
                    // reach WebWindowState.
                    body = ("{\"url\":\"" + base + "engine.zes\",\"name\":\"engine.zes\",\"silent\":1,\"md5\":\""
                            + Md5Utils.textMd5(enginePackage) + "\",\"size\":1}").getBytes("UTF-8");
                } else if (path.endsWith("/config.do") && enginePackage != null) {
                    // This config reply turns the t5 switch on, which the update test checks
                    // through t5Config.
                    body = "{\"md5\":\"c1\",\"data\":{\"store\":{},\"switches\":{\"t5\":1}}}".getBytes("UTF-8");
                } else if (path.endsWith("/engine.zes")) {
                    body = enginePackage.getBytes("UTF-8");
                }
                if (path.endsWith("/get_searchengine.do") && engineList != null) {
                    // Keeps the If-None-Match header the app sent. The engine list test expects
                    // it, on a second start, to equal the md5 of the list fetched before.
                    engineTag = exchange.getRequestHeaders().getFirst("If-None-Match");
                    // The list is sent Base64-encoded with NO_WRAP, so the reply contains no line
                    // breaks.
                    body = Base64.encode(engineList.getBytes("UTF-8"), Base64.NO_WRAP);
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The current values are saved first, so tearDown can put them back, or clear them if they
        // were unset.
        proxyHost = System.getProperty("http.proxyHost");
        proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        restore("http.proxyHost", proxyHost);
        restore("http.proxyPort", proxyPort);
        server.stop(0);
        // History rows, search records, WebWindowState's zeus fields, SwitchConfig, the
        // zeusDownloaded flag, any prompt popup, DownloadManager and the saved engine list all
        // outlive one test, so each is reset here.
        HistoryDb.getInstance().db.delete("history", null, null);
        SearchRecordDb.getInstance().db.delete("search_record", null, null);
        WebWindowState state = WebWindowState.getInstance();
        state.zeusMd5 = state.zeusUrl = state.zeusName = null;
        state.setZeusSize(0);
        state.zeusReady = false;
        // The cleared WebWindowState is saved so that the next test's load reads the empty values.
        state.save();
        SwitchConfig.getInstance().update(new JSONObject());
        WebCoreManager.getInstance().zeusDownloaded = false;
        PromptManager.getInstance().dismissPopup(false);
        DownloadManager.release(false);
        SearchEngineDao.save(new ArrayList<SearchEngine>(), ChannelUtils.getUserId(), ChannelUtils.getUserId(), null);
    }

    private static void restore(String name, String value) {
        // A null value means the property was not set before the test, so it is removed rather
        // than set.
        if (value == null) {
            System.clearProperty(name);
        } else {
            System.setProperty(name, value);
        }
    }

    /** A start after the agreement was accepted on an earlier one. */
    private static BrowserActivity startAccepted() throws Exception {
        // The agreement is accepted on the same instance that is returned, which then stays live
        // for the test.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        BrowserActivity first = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        StartApp.settle(first, 10000);
        first.findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(first, 10000);
        return first;
    }

    /** Opens the search input over the bar and types text into it, without going. */
    private static void typeInBar(BrowserActivity activity, String text) throws Exception {
        FrameController frame = BrowserActivity.getFrame();
        frame.mainLayout.searchBar.titleBar.urlBar.performClick();
        StartApp.settle(activity, 5000);
        // Only the text is set; no go action is sent, so suggestions appear while the input stays
        // open.
        frame.searchBoxManager.searchInput.editText.setText(text);
        StartApp.settle(activity, 8000);
    }

    /** The shown view whose text is text. */
    private static View find(View view, String text) {
        // Searches depth-first and skips any subtree whose root is not VISIBLE, so hidden rows
        // never match. It returns the first TextView whose whole text equals text, or null if
        // there is none.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void typedPrefixShowsHistoryAndServerSuggestionsAndTapOpensRow() throws Exception {
        // A history row is inserted before the start so that typing "we" can match its title; only
        // the url is compared, so port 1 is never contacted for it.
        ContentValues row = new ContentValues();
        row.put("title", "Weather page");
        row.put("url", "http://127.0.0.1:1/weather");
        row.put("date", System.currentTimeMillis());
        HistoryDb.getInstance().db.insert("history", null, row);
        BrowserActivity activity = startAccepted();

        typeInBar(activity, "we");
        List<String> texts = StartApp.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("Weather page"));
        assertTrue(texts.toString(), texts.contains("weather now"));

        ((View) find(activity.getWindow().getDecorView(), "Weather page").getParent().getParent()).performClick();
        StartApp.settle(activity, 5000);
        assertEquals("http://127.0.0.1:1/weather", BrowserActivity.getFrame().currentTab.exploreView.getUrl());
    }

    @Test
    public void engineChosenFromIconIsUsedInNextSearch() throws Exception {
        BrowserActivity activity = startAccepted();
        FrameController frame = BrowserActivity.getFrame();
        frame.mainLayout.searchBar.titleBar.urlBar.performClick();
        StartApp.settle(activity, 5000);
        SearchManager manager = frame.searchBoxManager;
        // The first child of the search input opens the engine chooser. Its panel is the last
        // child of the content layer, with one child for each of the manager's items.
        manager.searchInput.getChildAt(0).performClick();
        StartApp.settle(activity, 2000);
        ViewGroup content = frame.mainLayout.contentLayer;
        BdSearchTable panel = (BdSearchTable) content.getChildAt(content.getChildCount() - 1);
        assertEquals(manager.items.size(), panel.getChildCount());
        try {
            // Picks the second engine; a search for "cats" must then load that engine's url with
            // "cats" appended. The finally block resets the user's engine change flag, which
            // persists after the test.
            panel.getChildAt(1).performClick();
            StartApp.settle(activity, 2000);
            manager.searchInput.editText.setText("cats");
            manager.searchInput.editText.onEditorAction(EditorInfo.IME_ACTION_GO);
            StartApp.settle(activity, 5000);
            assertEquals(manager.items.get(1).url + "cats", frame.currentTab.exploreView.getUrl());
        } finally {
            SearchEngineManager.setUserSearchChange("0");
        }
    }

    @Test
    public void wordEndingLikeADomainGetsServerSuggestions() throws Exception {
        BrowserActivity activity = startAccepted();
        // "internet" ends like a domain, and the server suggestions must still be fetched and
        // shown for it.
        typeInBar(activity, "internet");
        List<String> texts = StartApp.screenTexts(activity);
        assertTrue(texts.toString(), texts.contains("weather now"));
    }

    @Test
    public void fetchedEngineListIsUsedAtOnceAndItsChecksumSentNextTime() throws Exception {
        // One engine with empty pattern and icon fields, whose url is on the local server; it is
        // set before the start so the app's first engine list fetch receives it.
        engineList = "{\"version\":\"9\",\"list\":[{\"type\":0,\"id\":0,\"title\":\"Local\",\"url\":\""
                + base + "find?q=\",\"pattern\":\"\",\"icon\":\"\",\"icon_url\":\"\"}]}";
        BrowserActivity activity = startAccepted();
        FrameController frame = BrowserActivity.getFrame();
        frame.mainLayout.searchBar.titleBar.urlBar.performClick();
        StartApp.settle(activity, 5000);
        // the engine chooser's row for an engine without an icon shows its title
        frame.searchBoxManager.searchInput.getChildAt(0).performClick();
        StartApp.settle(activity, 2000);
        ViewGroup content = frame.mainLayout.contentLayer;
        final List<String> drawn = new ArrayList<String>();
        ((BdSearchTable) content.getChildAt(content.getChildCount() - 1)).getChildAt(0).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertEquals(Collections.singletonList("Local"), drawn);
        frame.searchBoxManager.searchInput.editText.setText("cats");
        frame.searchBoxManager.searchInput.editText.onEditorAction(EditorInfo.IME_ACTION_GO);
        StartApp.settle(activity, 5000);
        assertEquals(base + "find?q=cats", frame.currentTab.exploreView.getUrl());

        // A second start fetches the list again and is expected to send the md5 of the stored list
        // as If-None-Match.
        startAccepted();
        assertEquals(Md5Utils.textMd5(engineList), engineTag);
    }

    @Test
    public void spokenTextIsSearched() throws Exception {
        BrowserActivity activity = startAccepted();
        FrameController frame = BrowserActivity.getFrame();
        activity.findViewById(R.id.search_box_view_voice_btn).performClick();
        StartApp.settle(activity, 2000);
        // The voice button asks for speech recognition through a result intent. The reply supplies
        // "blue sky", which is searched with the first engine, its space encoded as %20.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        Shadows.shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Collections.singletonList("blue sky"))));
        StartApp.settle(activity, 5000);
        assertEquals(frame.searchBoxManager.items.get(0).url + "blue%20sky", frame.currentTab.exploreView.getUrl());
    }

    @Test
    public void spdyModeTurnedOnStaysOnAfterTheProcessRestarts() throws Exception {
        BrowserActivity activity = startAccepted();
        // Creating BdReopenT5Activity with category zeus_open_with_spdy turns SPDY on. AppConfig's
        // singleton is then dropped by reflection, so getInstance builds it again from stored
        // state, and spdySwitch must still be on.
        Robolectric.buildActivity(BdReopenT5Activity.class, new Intent().addCategory("zeus_open_with_spdy")).create();
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
        assertTrue(AppConfig.getInstance().spdySwitch.isEnabled());
        // The switch and pendingSpdy outlive the test, so both are turned off again.
        SpdySupport.setEnabled(activity, false);
        WebWindowState.getInstance().pendingSpdy = false;
    }

    @Test
    public void engineUpdateReplyFeedsThePromptDownloadCheckAndFailedInstall() throws Exception {
        // With enginePackage set before the start, the server's update and config replies carry
        // it; its md5 and size 1 reach WebWindowState, and t5 ends up enabled.
        enginePackage = "engine package";
        BrowserActivity activity = startAccepted();
        assertEquals(Md5Utils.textMd5(enginePackage), WebWindowState.getInstance().zeusMd5);
        assertEquals(1, WebWindowState.getInstance().getZeusSize());
        assertTrue(AppConfig.getInstance().t5Config.isEnabled());

        PromptManager.getInstance().showPromptView();
        StartApp.settle(activity, 1000);
        // OK on the prompt's popup goes on to a dialog, where the view showing the s9 string is
        // clicked next.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_ok).performClick();
        StartApp.settle(activity, 10000);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.s9)).performClick();
        StartApp.settle(activity, 2000);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        // Other started activities are skipped until BdT5WaitActivity's; if the queue runs out,
        // the null it returns makes this loop throw.
        while (!BdT5WaitActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        // For this package, the wait activity finishes itself during setup, and the latest toast
        // is the zeus_install_failed string.
        assertTrue(Robolectric.buildActivity(BdT5WaitActivity.class, started).setup().get().isFinishing());
        assertEquals(activity.getString(R.string.zeus_install_failed), ShadowToast.getTextOfLatestToast());
    }
}
