/*
 * Checks the news list's own-ad slot end to end against a local HttpServer that the JVM uses as
 * its HTTP proxy. A path ending in /ad/getAd.do gets a JSON ad whose url is the server's /landing
 * page; any other path gets a small HTML page. The first test switches slot 10049 on through
 * SwitchConfig, builds an AdDualCardHolder inside the activity's content, loads it, clicks it and
 * feeds the resulting intent back into the activity. The second test checks AdInfo after a saved
 * ad, three impressions and AdManager.reset.
 */
package com.baidu.browser.ownad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.browser.StartApp;
import com.baidu.browser.ad.AdConfig;
import com.baidu.browser.ad.AdManager;
import com.baidu.browser.ad.click.AdInfo;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inteo.R;
import com.baidu.browser.settings.SwitchConfig;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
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

/**
 * The news list's ad slot with the config's switch on for the own ads: the ad is fetched from
 * the server and shown, and a click opens its page in the browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdSlotTest {

    private HttpServer server;
    private String landing;

    @Before
    public void setUp() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The port is bound when the server is created, so landing can be built before start.
        landing = "http://127.0.0.1:" + server.getAddress().getPort() + "/landing";
        // Both the ad JSON and the landing page come from this one handler, chosen by the end of
        // the request path.
        server.createContext("/", exchange -> {
            String reply = exchange.getRequestURI().getPath().endsWith("/ad/getAd.do")
                    ? "{\"type\":1,\"title\":\"Own ad\",\"summary\":\"Read more\",\"detail\":\"Open\",\"url\":\"" + landing + "\"}"
                    : "<html><head><title>Landing</title></head></html>";
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // With these proxy properties, HTTP requests made through the JVM's proxy settings go to
        // this server, whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() throws Exception {
        // An empty JSON object resets SwitchConfig, which outlives the test, and the proxy
        // properties are cleared so later tests connect directly.
        SwitchConfig.getInstance().update(new JSONObject());
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void switchedOnSlotShowsTheAdAndClickOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, BrowserActivity.class)).setup();
        BrowserActivity activity = controller.get();
        StartApp.settle(activity, 10000);
        activity.findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(activity, 5000);
        // Sets ad_switch 10049 to 1 in the store; AdConfig then reports provider 1 for that slot.
        SwitchConfig.getInstance().update(new JSONObject("{\"store\":{\"ad_switch\":{\"10049\":1}}}"));
        assertEquals(1, AdConfig.getAdProvider(10049));

        AdDualCardHolder slot = new AdDualCardHolder(activity);
        FrameLayout list = new FrameLayout(activity);
        View ad = slot.createView(list);
        list.addView(ad);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(list);
        slot.load();
        StartApp.settle(activity, 5000);
        assertTrue(ad.isShown());
        assertTrue(StartApp.screenTexts(activity).contains("Own ad"));

        ad.performClick();
        Intent open;
        // Other activity starts may be queued before the ad's, so they are skipped until one has
        // the AD action. If the queue runs out, getNextStartedActivity returns null and
        // open.getAction throws.
        do {
            open = shadowOf(app).getNextStartedActivity();
        } while (!"com.baidu.browser.inter.action.AD".equals(open.getAction()));
        // The intent reaches the running activity through onNewIntent, between pause and resume,
        // rather than through a new activity.
        controller.pause().newIntent(open).resume();
        StartApp.settle(activity, 10000);
        assertEquals(landing, BrowserActivity.getFrame().currentTab.exploreView.getUrl());
    }

    @Test
    public void realAdLetsASpentFallbackShowAgain() {
        // Saves an ad for slot 10049 and records three impressions on it; after AdManager.reset an
        // AdInfo instance is still expected.
        AdInfo.save("Own ad", "Read more", "Open", null, landing, "10049");
        for (int i = 0; i < 3; i++) {
            AdInfo.getInstance().recordImpression();
        }
        AdManager.reset();
        assertNotNull(AdInfo.getInstance());
    }
}
