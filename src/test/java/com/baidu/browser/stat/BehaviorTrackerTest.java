/*
 * Tests for the behaviour log. Events tracked in memory are written to the local file once ten
 * have piled up. The upload body built from file and memory leaves out events older than seven
 * days. Each test first initialises DeviceInfo and StatHelper and turns tracking on through
 * SwitchConfig. File lines are decoded with CodecUtil and then URL-decoded as UTF-8, and the
 * upload body is AES-decrypted with a key derived from StatConfig.uploadKey.
 */
package com.baidu.browser.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.baidu.browser.settings.SwitchConfig;
import com.baidu.browser.util.CodecUtil;
import com.baidu.browser.util.DeviceInfo;

import java.io.File;
import java.io.FileWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The behaviour log: events pile up in memory and go to the local file ten at a time; events
 * older than seven days are left out of an upload.
 */
@RunWith(RobolectricTestRunner.class)
public class BehaviorTrackerTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private File log;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both inits run before StatConfig.localFilePath is read, so the path is read after they
        // have run.
        DeviceInfo.init(app);
        StatHelper.init(app);
        log = new File(StatConfig.localFilePath);
        // The server's switch config turns behaviour tracking on.
        SwitchConfig.getInstance().update(
                new JSONObject("{\"switches\":{\"browser_action_track\":1}}"));
    }

    @Test
    public void tenTrackedEventsAreStoredInTheLocalLog() throws Exception {
        BehaviorTracker tracker = new BehaviorTracker((byte) 0);
        // Nine events must leave the file empty; the tenth starts the write, which may finish on
        // another thread.
        for (int i = 0; i < 9; i++) {
            tracker.track("100000-1", "n" + i);
        }
        assertEquals(0, log.length());
        tracker.track("100000-1", "n9");
        // Waits while the tracker reports it is uploading, checking up to 100 times 20 ms, about 2
        // seconds.
        for (int i = 0; i < 100 && tracker.uploading; i++) {
            Thread.sleep(20);
        }

        // One line for each event, localSize counts all 10, and nothing is left in memory.
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(10, lines.size());
        assertEquals(10, tracker.localSize);
        assertNull(tracker.peekEvents());
        // Each line decodes to {id: [[time, name]]}, so index 1 of the first entry is the name
        // given to track.
        JSONArray first = decodeLine(lines.get(0)).getJSONArray("100000-1").getJSONArray(0);
        assertEquals("n0", first.getString(1));
    }

    @Test
    public void uploadLeavesOutEventsOlderThanSevenDays() throws Exception {
        long now = System.currentTimeMillis();
        try (FileWriter writer = new FileWriter(log)) {
            // The first line is 8 days old and falls outside the seven-day window. The second is 6
            // days old and falls inside it; the memory list repeats this with 8 days and 0 days.
            writer.write(encodeLine(event("old-local", now - 8 * DAY)) + "\n");
            writer.write(encodeLine(event("new-local", now - 6 * DAY)) + "\n");
        }
        List<JSONObject> memory = Arrays.asList(event("old-memory", now - 8 * DAY),
                event("new-memory", now));

        byte[] body = BehaviorTracker.buildUploadBody(memory);

        JSONArray data = new JSONObject(new String(decrypt(body), StandardCharsets.UTF_8))
                .getJSONArray("data");
        // Two of the four events remain, with file events placed before memory events.
        assertEquals(2, data.length());
        assertEquals("new-local", data.getJSONObject(0).keys().next());
        assertEquals("new-memory", data.getJSONObject(1).keys().next());
    }

    private static JSONObject event(String id, long time) throws Exception {
        return new JSONObject().put(id, new JSONArray().put(new JSONArray().put(time).put("x")));
    }

    /**
     * CodecUtil.encode applied to the URL-encoded JSON; decodeLine undoes these two steps in
     * reverse order.
     */
    private static String encodeLine(JSONObject event) throws Exception {
        return CodecUtil.encode(URLEncoder.encode(event.toString(), "UTF-8").getBytes());
    }

    private static JSONObject decodeLine(String line) throws Exception {
        return new JSONObject(URLDecoder.decode(new String(CodecUtil.decode(line)), "UTF-8"));
    }

    /** The stat server's side of the upload encryption. */
    private static byte[] decrypt(byte[] body) throws Exception {
        // MD5 of the key string gives 16 bytes, an AES-128 key, used in ECB mode with PKCS5
        // padding.
        byte[] key = MessageDigest.getInstance("MD5")
                .digest(StatConfig.uploadKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(body);
    }
}
