/*
 * Tests the statistics upload as the app runs it at exit. A plain-HTTP proxy setting sends the
 * app's request to a local HttpServer that records each body it receives on the upload path. The
 * test tracks one event and asks for the local stats upload. It then checks that the tracker's
 * memory is empty, runs the started BdUploadService by hand, and decrypts the recorded body to
 * find the event. setUp and tearDown must pair up: the proxy properties and the server are set up
 * before each test and removed after it.
 */
package com.baidu.browser.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.settings.SwitchConfig;
import com.baidu.browser.util.DeviceInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The statistics upload as the app does it at exit: the tracked events are handed to the upload
 * service, which posts them encrypted; the server decrypts the body to the events sent, and
 * the tracker keeps none of them for an upload of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class StatUploadTest {

    private HttpServer server;
    /**
     * Holds at most 4 bodies; add throws if a fifth arrives before any is taken.
     */
    private final BlockingQueue<byte[]> uploads = new ArrayBlockingQueue<byte[]>(4);

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfo.init(app);
        StatHelper.init(app);
        // Port 0 lets the system pick a free port, which the proxy port property then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mbrowser/stat/upload.do", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // InputStream.transferTo needs Java 9 or later.
                in.transferTo(body);
            }
            uploads.add(body.toByteArray());
            // The length 2 matches the two bytes of "{}" written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        // Plain HTTP requests now go through the local server, whatever host the app names, so the
        // handler sees the app's upload request.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        SwitchConfig.getInstance().update(new JSONObject("{\"switches\":{\"browser_action_track\":1}}"));
        // Joins the plan before any event is tracked, together with the tracking switch set above.
        AppPreferences.getInstance().setPlanJoined(true);
    }

    @After
    public void tearDown() {
        // Clearing both properties keeps later tests' HTTP requests from reaching the stopped
        // server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void uploadBodyDecryptsToTheTrackedEvents() throws Exception {
        // The name mixes an accented letter and a CJK character, so only a full UTF-8 round trip
        // gives the same string back.
        StatReporter.getInstance().track("100000-1", "caf\u00e9 \u4e2d");
        StatReporter.uploadLocalStats();
        assertNull(BehaviorTracker.getInstance().peekEvents());
        // Robolectric records started services but does not run them, so the test takes the intent
        // and runs the service's create and startCommand itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BdUploadService.class, intent).create().startCommand(0, 1);

        // Waits up to 10 seconds for the service's request to reach the handler.
        byte[] body = uploads.poll(10, TimeUnit.SECONDS);
        assertNotNull(body);
        byte[] key = MessageDigest.getInstance("MD5").digest(StatConfig.uploadKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        JSONArray data = new JSONObject(new String(cipher.doFinal(body), StandardCharsets.UTF_8)).getJSONArray("data");
        String sent = null;
        // Scans every entry for the tracked id; if there is more than one, the last entry found
        // sets the value.
        for (int i = 0; i < data.length(); i++) {
            JSONArray event = data.getJSONObject(i).optJSONArray("100000-1");
            if (event != null) {
                sent = event.getJSONArray(0).getString(1);
            }
        }
        assertEquals("caf\u00e9 \u4e2d", sent);
    }
}
