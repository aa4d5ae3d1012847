package com.baidu.browser.content.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;
import android.content.Context;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import com.baidu.browser.StartApp;
import com.baidu.browser.content.video.content.BdVideoDetailActivity;
import com.baidu.browser.content.video.content.BdVideoListActivity;
import com.baidu.browser.inteo.R;
import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;
import com.baidu.browser.content.videoplayer.cyber.BdCyberWinView;
import com.baidu.browser.content.videoplayer.cyber.CyberVideoController;
import com.baidu.browser.content.videoplayer.cyber.CyberVideoSession;
import com.baidu.browser.content.videoplayer.original.OriginalPlayer;
import com.baidu.browser.content.videoplayer.original.OriginalPlayerActivity;
import com.baidu.browser.inter.BrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The video jobs, from BrowserActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoJobsTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] page = "<html><head><title>Clip</title></head><body><video src=\"/clip.mp4\"></video></body></html>"
                        .getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The shown view under root whose text is the text. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends Activity> T follow(Class<T> type) throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        StartApp.settle(activity, 10000);
        return activity;
    }

    private static ActivityController<BrowserActivity> start(Intent intent) throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        intent.setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        StartApp.settle(controller.get(), 10000);
        return controller;
    }

    @Test
    public void viewVideoIntentPlaysAndPushOpensList() throws Exception {
        String clip = "http://127.0.0.1:9/clip.mp4";
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(clip), "video/mp4");
        // A video file's VIEW intent finds the browser through the manifest.
        assertEquals(BrowserActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        ActivityController<BrowserActivity> browser = start(view);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OriginalPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(clip, OriginalPlayer.getInstance().videoUrl);

        browser.newIntent(new Intent("com.baidu.browser.inter.ACTION_FROM_PUSH_VIDEO")
                .putExtra("extra_jump_to_list", true));
        StartApp.settle(browser.get(), 5000);
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BdVideoListActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pushOpensWebDetailWhosePageVideoPlaysAfterMobileDataDialog() throws Exception {
        ActivityController<BrowserActivity> browser = start(new Intent(Intent.ACTION_MAIN));
        browser.newIntent(new Intent("com.baidu.browser.inter.ACTION_FROM_PUSH_VIDEO")
                .putExtra(BdVideoDetailActivity.EXTRA_TRANSCODE_URL, base + "clip.html"));
        StartApp.settle(browser.get(), 5000);
        BdVideoDetailActivity detail = follow(BdVideoDetailActivity.class);

        withText(detail.getWindow().getDecorView(), base + "clip.mp4").performClick();
        StartApp.settle(detail, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        withText(dialog.getWindow().getDecorView(), detail.getString(R.string.dl)).performClick();
        StartApp.settle(detail, 5000);
        follow(OriginalPlayerActivity.class);
        assertEquals(base + "clip.mp4", OriginalPlayer.getInstance().videoUrl);
    }

    /** Whether a window of the type, or holding one, is on screen, as a float window the app added. */
    private static boolean windowShown(Class<? extends View> type) {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (type.isInstance(window) || window instanceof ViewGroup && type.isInstance(((ViewGroup) window).getChildAt(0))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void floatModesOpenOriginalThenCyberFloatWindow() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        OriginalPlayer original = OriginalPlayer.getInstance();
        CyberVideoSession session = CyberVideoSession.getInstance();
        try {
            String clip = "http://127.0.0.1:9/float.mp4";
            start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(clip), "video/mp4"));
            assertEquals(2, original.sizeMode);
            assertTrue(windowShown(VideoView.class));

            // With the player library installed, the cyber player floats instead.
            session.installed = true;
            VideoPlayerLauncher.getInstance().play(clip, 3);
            StartApp.settle(BrowserActivity.activityInstance, 3000);
            assertTrue(windowShown(BdCyberWinView.class));
        } finally {
            session.installed = false;
            CyberVideoController.getInstance().stop();
            original.stop();
        }
    }
}
