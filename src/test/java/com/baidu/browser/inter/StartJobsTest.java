/*
 * Starts BrowserActivity the way a launcher or a VIEW intent would, and checks the first-run
 * agreement, typed URLs, back-key handling and the exit prompt. A local HttpServer on a free
 * loopback port serves small HTML pages titled "Page " plus the request path, each linking to /b.
 * startAccepted accepts the agreement on one launch, destroys that activity and launches again, so
 * tests begin from an accepted state. launch and start point the given intent at BrowserActivity
 * and settle it before returning.
 */
package com.baidu.browser.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import com.baidu.browser.StartApp;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.inteo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The start's jobs, run through BrowserActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobsTest {

    /**
     * The server is created in setUp and stopped in tearDown for each test; base holds its root
     * URL with the port it was given.
     */
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // Port 0 lets the system pick a free port; the real one is read back into base once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Drops the leading slash, so a request for /a is answered with the title "Page
                // a".
                String name = exchange.getRequestURI().getPath().substring(1);
                byte[] page = ("<html><head><title>Page " + name + "</title></head><body><a href=\"/b\">next</a></body></html>")
                        .getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                // The length sent in the headers is the page's byte count, which must match what
                // is written before the exchange is closed.
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** A start after the agreement was accepted on an earlier one. */
    private BrowserActivity startAccepted(Intent intent) throws Exception {
        // The agreement is accepted on a first instance, which is then destroyed; the given intent
        // starts a second instance that sees the accepted state.
        ActivityController<BrowserActivity> first = launch(new Intent(Intent.ACTION_MAIN));
        first.get().findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(first.get(), 10000);
        first.pause().stop().destroy();
        return start(intent);
    }

    private static ActivityController<BrowserActivity> launch(Intent intent) throws Exception {
        // Changes the caller's intent in place, pointing it at BrowserActivity whatever action it
        // carries.
        intent.setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        StartApp.settle(controller.get(), 10000);
        return controller;
    }

    private static BrowserActivity start(Intent intent) throws Exception {
        return launch(intent).get();
    }

    @Test
    public void firstStartShowsAgreementThenHome() throws Exception {
        BrowserActivity activity = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        View accept = activity.findViewById(R.id.protocol_btn_accept);
        assertTrue(accept.isShown());

        accept.performClick();
        StartApp.settle(activity, 10000);
        assertFalse(accept.isShown());
        FrameController frame = BrowserActivity.getFrame();
        assertTrue(frame.mainLayout.searchBar.isShown());
        assertTrue(frame.mainLayout.toolbar.isShown());
        // State 0 is the value the back test also expects once the tab is on home.
        assertEquals(0, frame.currentTab.state);
    }

    @Test
    public void typedUrlLoadsPageAndTitleReachesBar() throws Exception {
        BrowserActivity activity = startAccepted(new Intent(Intent.ACTION_MAIN));
        FrameController frame = BrowserActivity.getFrame();
        // Tapping the url bar opens the search input; its edit text is filled next, and an IME
        // "go" action submits it.
        frame.mainLayout.searchBar.titleBar.urlBar.performClick();
        StartApp.settle(activity, 5000);
        android.widget.EditText input = frame.searchBoxManager.searchInput.editText;
        input.setText(base + "a");
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        StartApp.settle(activity, 10000);
        assertEquals(base + "a", frame.currentTab.exploreView.getUrl());
        // Once the page has loaded, the bar shows the page's title rather than its url.
        assertEquals("Page a", frame.mainLayout.searchBar.titleBar.urlBar.textView.getText().toString());
    }

    @Test
    public void viewIntentOpensPage() throws Exception {
        BrowserActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "a")));
        FrameController frame = BrowserActivity.getFrame();
        // A VIEW intent opens the page directly, leaving the tab in state 2 rather than home's 0.
        assertEquals(2, frame.currentTab.state);
        assertEquals(base + "a", frame.currentTab.exploreView.getUrl());
    }

    /** Presses back; then runs what is due now, and with settle the page loads that follow. */
    private static void back(BrowserActivity activity, boolean settle) throws Exception {
        // Both the down and the up event are sent, as a real key press would send them.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        if (settle) {
            StartApp.settle(activity, 5000);
        } else {
            // Without settle, only the tasks that are due on the main looper run, so a toast or
            // dialog raised by the key can be checked before later work runs.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void backGoesToPreviousPageThenHomeThenExits() throws Exception {
        BrowserActivity activity = startAccepted(new Intent(Intent.ACTION_MAIN));
        FrameController frame = BrowserActivity.getFrame();
        frame.openUrl(base + "a");
        StartApp.settle(activity, 10000);
        frame.openUrl(base + "b");
        StartApp.settle(activity, 10000);

        // From page b, back returns to a; the next back reaches home, with state 0.
        back(activity, true);
        assertEquals(base + "a", frame.currentTab.exploreView.getUrl());
        back(activity, true);
        assertEquals(0, frame.currentTab.state);
        // The first back on home shows the jy toast and keeps the activity; only a second back
        // finishes it.
        back(activity, false);
        assertEquals(activity.getString(R.string.jy), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back(activity, false);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnHomeWithAskOnExitShowsExitDialog() throws Exception {
        // With remind-on-exit set before the start, back on home shows a dialog that contains the
        // jn string, and the activity keeps running.
        AppPreferences.getInstance().setRemindWhenExit(true);
        try {
            BrowserActivity activity = startAccepted(new Intent(Intent.ACTION_MAIN));
            back(activity, false);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog != null && dialog.isShowing());
            assertTrue(StartApp.screenTexts(activity).contains(activity.getString(R.string.jn)));
            assertFalse(activity.isFinishing());
        } finally {
            // The preferences holder outlives the test's application.
            AppPreferences.getInstance().setRemindWhenExit(false);
        }
    }
}
