/*
 * Checks the app's request dispatcher against a local HTTP server started fresh for each test. The
 * server's /upload handler records the method, content type and body it received in a shared field
 * and always answers with a gzipped JSON reply. send builds a request, hands it to the dispatcher
 * singleton and blocks until one of the two callbacks fires. One test follows a body through to
 * the unzipped reply; the other checks that an error status and a refused connection both end in
 * onFailed.
 */
package com.baidu.browser.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {
    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String received;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes "<method> <content type> <body>", gzipped as the upload asks for.
        server.createContext("/upload", exchange -> {
            received = exchange.getRequestMethod() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            // The try block closes the gzip stream before the size is read, so the trailer is in
            // the buffer and the length sent matches the bytes written.
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write("{\"s\":1}".getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, zipped.size());
            exchange.getResponseBody().write(zipped.toByteArray());
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Sends as the app does and waits for the callback: {data, failure message}. */
    private static Object[] send(String url, String body, Map<String, String> headers)
            throws Exception {
        // Slot 0 takes the data from onSuccess and slot 1 the message from onFailed; the array
        // gives the anonymous callback a place to write.
        Object[] result = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.body = body;
        request.headers = headers;
        RequestDispatcher.getInstance().send(request, new HttpCallback() {
            @Override
            public void onSuccess(byte[] data) {
                result[0] = data;
                done.countDown();
            }

            @Override
            public void onFailed(String msg) {
                result[1] = msg;
                done.countDown();
            }
        });
        // Fails the test if neither callback fires within ten seconds; the latch's countdown also
        // makes the callback's writes visible on this thread.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void postsBodyWithHeadersAndHandsOnTheUnzippedReply() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/octet-stream");
        headers.put("accept-encoding", "gzip");
        // Only the request asks for gzip, and the handler zips its reply either way, so getting
        // the plain JSON back shows the dispatcher unzipped it.
        Object[] result = send(base + "/upload", "events", headers);
        assertNull(result[1]);
        assertEquals("POST application/octet-stream events", received);
        assertEquals("{\"s\":1}", new String((byte[]) result[0], StandardCharsets.UTF_8));
    }

    @Test
    public void errorStatusAndUnreachableServerFail() throws Exception {
        // No context is registered for /missing, so the server answers 404, which the failure
        // message must name.
        Object[] notFound = send(base + "/missing", null, null);
        assertNull(notFound[0]);
        assertTrue(String.valueOf(notFound[1]), ((String) notFound[1]).contains("404"));

        int closedPort;
        // Binding a socket and closing it at once yields a port with no listener, so the
        // connection below is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Object[] refused = send("http://127.0.0.1:" + closedPort + "/", null, null);
        assertNull(refused[0]);
        assertNotNull(refused[1]);
    }
}
