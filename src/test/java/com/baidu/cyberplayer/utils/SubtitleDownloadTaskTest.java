package com.baidu.cyberplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

@RunWith(RobolectricTestRunner.class)
public class SubtitleDownloadTaskTest {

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
            exchange.sendResponseHeaders(code, code == 200 ? body.length : -1);
            if (code == 200) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private SubtitleResult<String> download(String url, File dest) throws Exception {
        AtomicReference<SubtitleResult<String>> result = new AtomicReference<>();
        new SubtitleLoader(result::set).download(url, dest.getPath());
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void savesTheFetchedFileAtThePath() throws Exception {
        File dest = new File(folder.getRoot(), "sub/a.srt");
        SubtitleResult<String> result = download(base + "/a.srt", dest);
        assertNull(result.error);
        assertEquals(dest.getAbsolutePath(), result.value);
        assertEquals(SRT, new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(dest.getPath() + ".tmp").exists());
    }

    @Test
    public void notFoundGivesItsCodeAndNoFile() throws Exception {
        File dest = new File(folder.getRoot(), "b.srt");
        SubtitleResult<String> result = download(base + "/b.srt", dest);
        assertEquals(3014, result.error.errorCode);
        assertFalse(dest.exists());
    }
}
