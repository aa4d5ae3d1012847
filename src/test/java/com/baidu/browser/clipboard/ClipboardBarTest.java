/*
 * Checks that an address put on the clipboard while the browser is away shows in its clipboard bar
 * when the browser comes back. It also checks that tapping the address hides the bar and opens it
 * in the current tab. A local HTTP server is created before each test and stopped after it, and it
 * serves the page the tab loads. The test drives the activity through Robolectric's lifecycle
 * controller and delivers the started intent back to the activity by hand.
 */
package com.baidu.browser.clipboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.baidu.browser.StartApp;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.DeviceInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/** The clipboard bar: a copied address shows when the browser comes back, and a tap opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClipboardBarTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Registers 1<<20 blocks for the data directory, with 1<<19 of them free and available, so
        // StatFs reads on it return these counts.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // Port 0 lets the system pick a free port, which the test reads back from getAddress when
        // it builds the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same page, so "/copied" needs no route of its own; the length given
        // to sendResponseHeaders must match the bytes written.
        server.createContext("/", exchange -> {
            byte[] page = "<html><head><title>Copied</title></head></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void copiedAddressShowsOnReturnAndTapOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, BrowserActivity.class)).setup();
        BrowserActivity activity = controller.get();
        StartApp.settle(activity, 10000);
        activity.findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(activity, 5000);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/copied";

        DeviceInfo.copyToClipboard(url);
        // The full pause, stop, restart and resume sequence plays out leaving the app and
        // returning to it. The copy is made first, so the clipboard already holds the URL when
        // resume runs.
        controller.pause().stop().restart().resume();
        ClipboardFloatView bar = (ClipboardFloatView) activity.findViewById(R.id.clipboard_float_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(url, bar.getUrl());

        activity.findViewById(R.id.clipboard_float_url).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        // Robolectric records started activities instead of launching them, so the open request is
        // taken from the application's queue.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("action.clipboard.open.url", open.getAction());
        // The intent is delivered between pause and resume, the way Android hands onNewIntent to a
        // running activity.
        controller.pause().newIntent(open).resume();
        StartApp.settle(activity, 10000);
        // The tab's address must equal the copied URL exactly, port included.
        assertEquals(url, BrowserActivity.getFrame().currentTab.exploreView.getUrl());
    }
}
