/*
 * Runs the float window service against a local HTTP server that it reaches as its proxy, and
 * checks what each config reply does to the shared net state. setUp seeds the preferences with a
 * known tip list, tip position, image and content type, so each test can read the effect of a
 * single reply. fetch starts the service and polls its fetching flag until the reply has been
 * handled. tearDown destroys the service and clears the proxy properties and the switch, since all
 * of them are JVM-wide.
 */
package com.baidu.browser.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.browser.floatwindow.data.FloatWindowNetState;
import com.baidu.browser.inter.AppPreferences;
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
import org.robolectric.android.controller.ServiceController;

/**
 * The float window's config reply, fetched by the float window service from a local stand-in
 * for the server (reached through the JVM's proxy setting): "s" 1 stores the pushed content,
 * 2 forgets it, 3 starts the tips over, any other value changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowConfigTest {

    private HttpServer server;
    /**
     * Set by fetch before the service starts and read on the server thread, hence volatile.
     */
    private volatile String reply;
    private AppPreferences prefs;
    private ServiceController<FloatWindowService> controller;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfo.init(app);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so whatever URL the service asks the proxy for gets
        // the current reply.
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Turned on before the service starts; tearDown turns it off again.
        FloatWindowPosition.getInstance().setEnabled(true);
        prefs = AppPreferences.getInstance();
        prefs.open();
        prefs.putLong(AppPreferences.KEY_FLOAT_LAST_FETCH_TIME, 0L);
        prefs.putString(AppPreferences.KEY_FLOAT_TIPS, "[\"first\",\"second\"]");
        // With the tip position at 1 the current tip is "second": the reset test expects "first"
        // after its reply, and the test for other orders expects "second" still.
        prefs.putInt(AppPreferences.KEY_FLOAT_CACHE_TIPS_NUMBER, 1);
        prefs.putString(AppPreferences.KEY_FLOAT_CENTER_IMG, "http://img.example/old.png");
        prefs.putBoolean(AppPreferences.KEY_HAS_FLOAT_BITMAP, true);
        // Content type 3 is the value that the locale test and the reset test expect to find
        // unchanged.
        prefs.putInt(AppPreferences.KEY_FLOAT_ACTIVITY_TYPE, 3);
        prefs.close();
    }

    @After
    public void tearDown() {
        // The service's timer and the switch would outlive the test in this JVM.
        if (controller != null) {
            controller.destroy();
        }
        FloatWindowPosition.getInstance().setEnabled(false);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Starts the service, which fetches the config, and waits for the reply to be handled. */
    private void fetch(String json) throws Exception {
        reply = json;
        // Creating and starting the service sets off the fetch by itself; the controller is kept
        // so tearDown can destroy it.
        controller = Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
        FloatWindowService service = controller.get();
        // Waits up to 250 × 20 ms = 5 s for the flag to drop, then asserts that it did, so a reply
        // that is never handled fails here rather than in the checks.
        for (int i = 0; i < 250 && service.fetching; i++) {
            Thread.sleep(20);
        }
        assertFalse(service.fetching);
    }

    @Test
    public void contentOnlyForOtherLocalesIsNotStored() throws Exception {
        fetch("{\"s\":1,\"s2\":0,\"d\":{\"type\":5,\"url\":\"http://football.example/\"}}");

        assertEquals(3, FloatWindowNetState.getInstance().getContentType());
        // The fetch time stays at its seeded zero, so this reply is not stamped with a new fetch
        // time.
        assertEquals(0L, prefs.getLong(AppPreferences.KEY_FLOAT_LAST_FETCH_TIME, 0L));
    }

    @Test
    public void clearOrderForgetsTheConfig() throws Exception {
        fetch("{\"s\":2}");

        FloatWindowNetState state = FloatWindowNetState.getInstance();
        assertFalse(state.isLoadSuccess());
        assertFalse(state.hasContent());
        // After the clear, the first image URL is an empty string rather than the seeded one.
        assertEquals("", state.getImageUrls().get(0));
    }

    @Test
    public void resetOrderStartsTheTipsOver() throws Exception {
        fetch("{\"s\":3}");

        assertEquals("first", FloatWindowNetState.getInstance().getTipText());
        assertEquals(3, FloatWindowNetState.getInstance().getContentType());
    }

    @Test
    public void otherOrdersChangeNothing() throws Exception {
        fetch("{\"s\":0}");

        FloatWindowNetState state = FloatWindowNetState.getInstance();
        assertEquals("second", state.getTipText());
        assertTrue(state.isLoadSuccess());
    }
}
