/*
 * Robolectric tests that start BrowserActivity against a local HTTP server and check parts of the
 * frame. They check that a loaded page shows in the foreground web view with its mask hidden, and
 * that a task queued before the start runs after it. They also check the width of a view snapshot,
 * and that the menu panel is attached as the overlay above the content area. setUp starts the
 * server and launches and settles the activity, and tearDown stops the server. Every test except
 * the snapshot one first clicks the agreement's accept button and settles again before it reaches
 * the frame through BrowserActivity.getFrame().
 */
package com.baidu.browser.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.StartApp;
import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.webpool.PoolWebView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;

/**
 * The frame's parts joined last: the web pool's first picture, the tasks run on the UI thread
 * after the start, the toolbar's overlay attached in the display mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FramePartsTest {

    private HttpServer server;
    private String base;
    private BrowserActivity activity;

    @Before
    public void setUp() throws Exception {
        // Gives the data directory a reported size under Robolectric: 1 << 20 = 1048576 blocks in
        // all, with 1 << 19 = 524288 of them free and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // Port 0 lets the system choose a free loopback port, and a backlog of 0 takes the system
        // default; the real port is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The title carries the request path, so a request for /a gets the title "Page/a",
                // and every page links to /b.
                byte[] page = ("<html><head><title>Page" + exchange.getRequestURI().getPath()
                        + "</title></head><body><a href=\"/b\">next</a></body></html>").getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                // Sends a fixed length of page.length, so the body written next must be exactly
                // that many bytes.
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            }
        });
        server.start();
        // base ends in a slash, so base + "a" requests the path /a.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(),
                BrowserActivity.class);
        activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        StartApp.settle(activity, 10000);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Settles in steps of 100 until the view reports its page finished or about 5 seconds of
     * wall-clock time pass; it does not fail on timeout, so the callers' asserts catch a load that
     * never finished.
     */
    private void settleUntilFinished(BdExploreView view) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        // A do-while settles at least once, even when the page is already finished on entry.
        do {
            StartApp.settle(activity, 100);
        } while (!view.isPageFinished() && System.currentTimeMillis() < deadline);
    }

    @Test
    public void firstPictureShowsThePage() throws Exception {
        activity.findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(activity, 10000);
        FrameController frame = BrowserActivity.getFrame();
        frame.openUrl(base + "a");
        BdExploreView view = frame.currentTab.exploreView;
        settleUntilFinished(view);
        // Reads mCurWebView only after the load has settled, because the asserts below compare it
        // with the foreground web view.
        PoolWebView web = view.mCurWebView;
        assertTrue(web.isWebViewReady());
        assertSame(web, view.mForegroundWebView);
        assertEquals(View.VISIBLE, web.getVisibility());
        // the mask over the page is gone, and the load stays finished
        assertEquals(View.GONE, view.getChildAt(view.indexOfChild(web) + 1).getVisibility());
        assertTrue(view.isPageFinished());
    }

    @Test
    public void taskQueuedDuringTheStartRunsAfterIt() throws Exception {
        // as a splash ad's click queues its page until the frame has started
        FrameController.instance.pendingTasks = new ArrayList<Runnable>();
        // Queued before the agreement is accepted; it opens base + "ad" through the static
        // controller when it runs, so the URL checked below shows that it ran after the start.
        FrameController.instance.pendingTasks.add(new Runnable() {
            @Override
            public void run() {
                FrameController.instance.openUrl(base + "ad");
            }
        });
        activity.findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(activity, 10000);
        BdExploreView view = BrowserActivity.getFrame().currentTab.exploreView;
        settleUntilFinished(view);
        assertEquals(base + "ad", view.getUrl());
    }

    @Test
    public void viewSnapshotIsTheViewWithItsPadding() {
        BitmapSnapshot snapshot = new BitmapSnapshot();
        snapshot.context = activity;
        View view = new View(activity);
        // Measures the view exactly at 20 by 10 pixels, so the captured width is predictable.
        view.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        // With a padding of 2 on each side, the expected width is 20 + 2 + 2 = 24.
        assertEquals(24, snapshot.captureView(view, 2).getWidth());
    }

    /** A finger tap on the view, as the toolbar's touch listener hears it. */
    private static void tap(View view) {
        // Both events share the same down time and the point (5, 5), with the up event 50 ms
        // later, so the pair reads as a tap rather than a move.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void mainMenuIsTheToolbarOverlayAttachedInTheDisplayMode() throws Exception {
        activity.findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(activity, 10000);
        FrameController frame = BrowserActivity.getFrame();
        View menuButton = frame.mainLayout.toolbar.menuButton;
        tap(menuButton);
        StartApp.settle(activity, 1000);
        View menu = frame.frameView.getPanels().menuPanel;
        // The menu panel must be both the frame's overlayView and a direct child of contentLayout.
        assertSame(menu, frame.overlayView);
        assertSame(frame.contentLayout, menu.getParent());
        assertTrue(menu.isShown());
        // the content area stays under it
        assertTrue(frame.frameContent.isShown());
        // The second tap closes the menu, so that the third tap below opens it from a closed
        // state.
        tap(menuButton);
        StartApp.settle(activity, 1000);
        // With displayMode set to 1, tapping the menu button must leave the menu unshown.
        activity.displayMode = 1;
        tap(menuButton);
        StartApp.settle(activity, 1000);
        assertFalse(menu.isShown());
    }
}
