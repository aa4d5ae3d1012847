package com.baidu.browser.content;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.baidu.browser.StartApp;
import com.baidu.browser.content.news.*;
import com.baidu.browser.content.football.*;
import com.baidu.browser.content.lottery.*;
import com.baidu.browser.content.meme.*;
import com.baidu.browser.content.cliponyu.*;
import com.baidu.browser.content.cliponyu.video.*;
import com.baidu.browser.downloads.*;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ZzScratchContentTest {
    @Test
    public void activities() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().toString();
            System.out.println("REQ " + path);
            byte[] body;
            if (path.contains("/news/list")) {
                body = ("{\"meta\":{\"d\":{\"list\":[{\"title\":\"First news\",\"feed\":\"Feed A\",\"serverId\":\"11\",\"updated\":\"100\",\"transcoded\":\"http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/a\"},"
                    + "{\"title\":\"Second news\",\"feed\":\"Feed B\",\"serverId\":\"12\",\"updated\":\"200\",\"link\":\"http://x/b\"}]}}}").getBytes("UTF-8");
            } else {
                body = "<html><head><title>Page</title></head><body>hi</body></html>".getBytes("UTF-8");
            }
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            Activity a = Robolectric.buildActivity(BdNewsActivity.class, new Intent()).setup().get();
            StartApp.settle(a, 8000);
            System.out.println("NEWS " + StartApp.screenTexts(a));
            Intent d = new Intent();
            d.putExtra("news_detail_from_where", DetailSource.PUSH);
            d.putExtra("transcoded_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/a");
            d.putExtra("news_id", "11");
            Activity det = Robolectric.buildActivity(BdNewsDetailActivity.class, d).setup().get();
            StartApp.settle(det, 5000);
            System.out.println("DETAIL " + StartApp.screenTexts(det) + " read=" + NewsListFragment.readedServerIds);
            for (Class<? extends Activity> c : new Class[] { FootballMainActivity.class, BdLotteryListActivity.class, MatchDetailActivity.class, DownloadActivity.class, BdCliponyuCyberDownloadActivity.class }) {
                Activity x = Robolectric.buildActivity(c, new Intent().putExtra("url", "http://127.0.0.1:1/x")).setup().get();
                StartApp.settle(x, 3000);
                System.out.println(c.getSimpleName() + " " + StartApp.screenTexts(x));
            }
            Intent cl = new Intent().putExtra("live_url", "http://127.0.0.1:1/v.mp4").putExtra("chat_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/chat");
            Activity c = Robolectric.buildActivity(BdCliponyuDetailActivity.class, cl).setup().get();
            StartApp.settle(c, 3000);
            System.out.println("CLIP " + StartApp.screenTexts(c));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }
}
