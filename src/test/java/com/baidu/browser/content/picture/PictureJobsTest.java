package com.baidu.browser.content.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.browser.StartApp;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The picture channel as a card opens it, with a local server as the app's proxy: 44 pictures,
 * at most 20 a reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PictureJobsTest {

    private HttpServer server;
    private final List<String> lists = new ArrayList<String>();
    private String proxyHost;
    private String proxyPort;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            byte[] reply = "{}".getBytes("UTF-8");
            int code = 404;
            if (exchange.getRequestURI().getPath().endsWith("/picture/list.do")) {
                synchronized (lists) {
                    lists.add(query);
                }
                int cursor = query.contains("&id=") ? Integer.parseInt(query.replaceAll(".*&id=(\\d+).*", "$1")) : 145;
                StringBuilder data = new StringBuilder();
                for (int id = cursor - 1; id > Math.max(100, cursor - 21); id--) {
                    data.append(data.length() == 0 ? "" : ",").append("{\"serverId\":\"").append(id)
                            .append("\",\"imageId\":\"i").append(id).append("\",\"thumbnailLink\":\"http://mobile.example/p/")
                            .append(id).append(".png\",\"thumbnailWidth\":300,\"thumbnailHeight\":400,\"vote\":3}");
                }
                reply = ("{\"data\":[" + data + "]}").getBytes("UTF-8");
                code = 200;
            }
            exchange.sendResponseHeaders(code, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        proxyHost = System.getProperty("http.proxyHost");
        proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        restore("http.proxyHost", proxyHost);
        restore("http.proxyPort", proxyPort);
        server.stop(0);
    }

    private static void restore(String name, String value) {
        if (value == null) {
            System.clearProperty(name);
        } else {
            System.setProperty(name, value);
        }
    }

    private static int tiles(PictureListFragment fragment) {
        return fragment.columnLayouts.get(0).getChildCount() + fragment.columnLayouts.get(1).getChildCount();
    }

    @Test
    public void waterfallShowsPageThenAppendsMoreFromServer() throws Exception {
        BdPictureListActivity activity = Robolectric.buildActivity(BdPictureListActivity.class).setup().get();
        StartApp.settle(activity, 10000);
        PictureListFragment fragment = (PictureListFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.baidu.browser.inteo.R.id.picture_list_container);
        assertEquals(8, tiles(fragment));
        assertEquals(20, fragment.pictureModels.size());

        // The user flings to the end again and again: pages of 8 follow, and near the end of
        // what was fetched the next (older) pictures are asked for.
        for (int i = 0; i < 4; i++) {
            long now = SystemClock.uptimeMillis();
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            for (int k = 0; k < actions.length; k++) {
                fragment.refreshableView.scrollView.dispatchTouchEvent(
                        MotionEvent.obtain(now, now + k * 16, actions[k], 10, 600 - 100 * k, 0));
            }
            fragment.refreshableView.scrollView.scrollTo(0, 100000);
            StartApp.settle(activity, 5000);
        }
        assertTrue(tiles(fragment) + " " + fragment.pictureModels.size() + " " + lists, tiles(fragment) >= 32);
        assertEquals(40, fragment.pictureModels.size());
        assertTrue(lists.get(1), lists.get(1).contains("type=0") && lists.get(1).contains("&id=125"));
    }
}
