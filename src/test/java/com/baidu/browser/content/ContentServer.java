package com.baidu.browser.content;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * A local stand-in of the browser server for the content tests: the app reaches it as its HTTP
 * proxy (the JVM's proxy settings, restored by close). Each request's path and query is kept;
 * the answer function gives the JSON body for a "path?query", or null for 404.
 */
public final class ContentServer implements AutoCloseable {

    public final List<String> requests = new ArrayList<String>();
    private final HttpServer server;
    private final String host = System.getProperty("http.proxyHost");
    private final String port = System.getProperty("http.proxyPort");

    public ContentServer(Function<String, String> answer) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String request = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery();
            synchronized (requests) {
                requests.add(request);
            }
            String body = answer.apply(request);
            byte[] reply = (body == null ? "" : body).getBytes("UTF-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    public void close() {
        restore("http.proxyHost", host);
        restore("http.proxyPort", port);
        server.stop(0);
    }

    private static void restore(String name, String value) {
        if (value == null) {
            System.clearProperty(name);
        } else {
            System.setProperty(name, value);
        }
    }
}
