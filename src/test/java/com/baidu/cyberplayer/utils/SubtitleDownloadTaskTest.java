/*
 * Robolectric tests of subtitle downloads from a local HttpServer, which serves SRT for /a.srt and
 * 404 with no body for any other path. One test goes through SubtitleManager.startSubtitle with a
 * URL and a destination. The other calls SubtitleLoader.download directly. Both poll a result
 * holder while idling the main looper, so that callbacks posted to it can run.
 */
package com.baidu.cyberplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.subtitle.SubtitleManager;
import com.baidu.cyberplayer.subtitle.SubtitleView;
import com.baidu.cyberplayer.subtitle.utils.SubtitleResult;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SubtitleDownloadTaskTest {

    /**
     * A single cue from 1000 to 2000 ms; the downloaded file must match it byte for byte.
     */
    private static final String SRT = "1\n00:00:01,000 --> 00:00:02,000\nHello\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = SRT.getBytes(StandardCharsets.UTF_8);
            int code = exchange.getRequestURI().getPath().equals("/a.srt") ? 200 : 404;
            // -1 as the length sends 404 with no body, so only /a.srt ever has content.
            exchange.sendResponseHeaders(code, code == 200 ? body.length : -1);
            if (code == 200) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // The server's port is chosen at bind time, so the base URL is built after start.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Hands the loader a callback that stores its result, then polls up to 200 times at 25 ms,
     * about 5 seconds, idling the main looper on each pass.
     */
    private SubtitleResult<String> download(String url, File dest) throws Exception {
        AtomicReference<SubtitleResult<String>> result = new AtomicReference<>();
        new SubtitleLoader(result::set).download(url, dest.getPath());
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    /** Through the SDK's call, as a player uses it: the fetched file is kept. */
    @Test
    public void managerFetchesSubtitleUrlAndKeepsTheFile() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/video.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        BVideoView video = new BVideoView(RuntimeEnvironment.getApplication());
        video.setVideoPath("/video.mp4");
        video.start();
        SubtitleView view = new SubtitleView(RuntimeEnvironment.getApplication());
        SubtitleManager manager = new SubtitleManager(RuntimeEnvironment.getApplication(), video, view, null);
        // The destination is in a sub folder that does not exist yet, so this test passes only if
        // the download creates that folder.
        File dest = new File(folder.getRoot(), "sub/a.srt");
        AtomicReference<String> finished = new AtomicReference<>();
        // The callback's flag and path are joined into one string: success must report true with
        // the absolute destination path.
        manager.startSubtitle(base + "/a.srt", dest.getPath(), 0, (ok, pathOrMsg) -> finished.set(ok + " " + pathOrMsg));
        for (int i = 0; i < 200 && finished.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("true " + dest.getAbsolutePath(), finished.get());
        assertEquals(SRT, new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
        // Besides the finished file, no file named after the destination plus .tmp may remain.
        assertFalse(new File(dest.getPath() + ".tmp").exists());
    }

    @Test
    public void notFoundGivesItsCodeAndNoFile() throws Exception {
        File dest = new File(folder.getRoot(), "b.srt");
        SubtitleResult<String> result = download(base + "/b.srt", dest);
        // A 404 must come back as error code 3014, with no destination file created.
        assertEquals(3014, result.error.errorCode);
        assertFalse(dest.exists());
    }
}
