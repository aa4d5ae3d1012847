/*
 * Drives the video features from the browser activity: a VIEW intent, push intents, the native
 * detail's inline players, float windows, and the player library's download and install. It also
 * covers a web detail page whose video plays after a dialog and enters and leaves HTML5 full
 * screen. One local HTTP server per test serves a page with a video, the library package with its
 * size and MD5, a related list and a resolved video address. Some tests route all HTTP through it
 * with the proxy properties. Players, the library session and the launcher are shared instances,
 * and tests that change them reset them in finally.
 */
package com.baidu.browser.content.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import android.content.Context;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.net.InetSocketAddress;

import com.baidu.browser.StartApp;
import com.baidu.browser.content.video.content.BdVideoDetailActivity;
import com.baidu.browser.content.video.content.BdVideoListActivity;
import com.baidu.browser.content.video.detailnative.BdVideoDetailNativeActivity;
import com.baidu.browser.homepage.content.dataoperate.carddata.VideoCardData.BdContentVideoModel;
import com.baidu.browser.inteo.R;
import com.baidu.browser.content.videoplayer.VideoPlayerConfig;
import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;
import com.baidu.browser.content.videoplayer.cyber.BdCyberDownloadActivity;
import com.baidu.browser.content.videoplayer.cyber.BdCyberFullScreenActivity;
import com.baidu.browser.content.videoplayer.cyber.BdCyberWinView;
import com.baidu.browser.content.videoplayer.cyber.CyberVideoController;
import com.baidu.browser.content.videoplayer.cyber.CyberVideoSession;
import com.baidu.browser.content.videoplayer.cyber.PlayerState;
import com.baidu.browser.content.videoplayer.original.OriginalPlayer;
import com.baidu.browser.content.videoplayer.original.OriginalPlayerActivity;
import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.FlyflowState;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The video jobs, from BrowserActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoJobsTest {

    /** The player library's package, as the replacement server serves it. */
    private static final File PACKAGE = new File("stubs/server/data/cyberplayer.7z");

    /**
     * Recreated for each test in setUp and stopped in tearDown.
     */
    private HttpServer server;

    /**
     * Returns the hex MD5 of the bytes. BigInteger with signum 1 reads the digest as positive, and
     * %032x pads it to 32 digits, so a digest starting with zero bytes keeps its leading zeros. A
     * missing algorithm is rethrown as IOException to fit the handler's signature.
     */
    private static String md5(byte[] data) throws IOException {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // This is the reply for any other path. It is a page whose video source is
                // relative, so the source resolves to base + "clip.mp4".
                byte[] page = "<html><head><title>Clip</title></head><body><video src=\"/clip.mp4\"></video></body></html>"
                        .getBytes("UTF-8");
                if (path.endsWith("/video/cyberplayer.do")) {
                    // The package address names mobile.example; with the proxy properties set, its
                    // download comes back here to the path ending in /video/cyberplayer.7z. Size
                    // and MD5 are computed from the same file served below, so they match the
                    // download.
                    page = ("{\"url\": \"http://mobile.example/mbrowser/video/cyberplayer.7z\", \"size\": "
                            + PACKAGE.length() + ", \"md5\": \"" + md5(Files.readAllBytes(PACKAGE.toPath())) + "\"}").getBytes("UTF-8");
                } else if (path.endsWith("/video/related.do")) {
                    // Returns one related video, with id f1.
                    page = "{\"videos\": [{\"id\": \"f1\", \"title\": \"Goal of the week\"}]}".getBytes("UTF-8");
                } else if (path.endsWith("/video/youtube.do")) {
                    // Resolves the video to base + "goal.mp4", which the native detail test
                    // expects as the surface's path.
                    page = ("{\"url\": \"" + base + "goal.mp4\"}").getBytes("UTF-8");
                } else if (path.endsWith("/video/cyberplayer.7z")) {
                    page = Files.readAllBytes(PACKAGE.toPath());
                }
                // The same content type is sent with every reply, the JSON and the package bytes
                // included.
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
        // Unlike a plain text search, only views that are shown count, so hidden views with the
        // same text are skipped. The search goes depth-first, parent before children, and returns
        // null when nothing matches.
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
        // Takes the next queued started activity, fails if it is not of the given type, then
        // builds and settles it. Any intents queued before it must already be consumed, or the
        // assertion fails.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        StartApp.settle(activity, 10000);
        return activity;
    }

    private static ActivityController<BrowserActivity> start(Intent intent) throws Exception {
        // Marks half of 1<<20 blocks as free on the data directory before each browser start here.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // Making the intent explicit keeps its action and data and sends it to BrowserActivity.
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
        // Starting with the VIEW intent makes the browser hand the clip to the original player
        // activity.
        ActivityController<BrowserActivity> browser = start(view);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OriginalPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(clip, OriginalPlayer.getInstance().videoUrl);

        // Sent to the running browser; with extra_jump_to_list set to true, the push leads to the
        // video list.
        browser.newIntent(new Intent("com.baidu.browser.inter.ACTION_FROM_PUSH_VIDEO")
                .putExtra("extra_jump_to_list", true));
        StartApp.settle(browser.get(), 5000);
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BdVideoListActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pushOpensWebDetailWhosePageVideoPlaysAfterMobileDataDialog() throws Exception {
        ActivityController<BrowserActivity> browser = start(new Intent(Intent.ACTION_MAIN));
        // Any path gets the default page, so clip.html is the page with the video.
        browser.newIntent(new Intent("com.baidu.browser.inter.ACTION_FROM_PUSH_VIDEO")
                .putExtra(BdVideoDetailActivity.EXTRA_TRANSCODE_URL, base + "clip.html"));
        StartApp.settle(browser.get(), 5000);
        BdVideoDetailActivity detail = follow(BdVideoDetailActivity.class);

        // The page's video appears as a view whose text is its resolved address.
        withText(detail.getWindow().getDecorView(), base + "clip.mp4").performClick();
        StartApp.settle(detail, 5000);
        // The click brings up a dialog first; the video plays only after the button with the text
        // of R.string.dl is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        withText(dialog.getWindow().getDecorView(), detail.getString(R.string.dl)).performClick();
        StartApp.settle(detail, 5000);
        follow(OriginalPlayerActivity.class);
        assertEquals(base + "clip.mp4", OriginalPlayer.getInstance().videoUrl);

        // HTML5 full screen: the video's full-screen control shows it over the window; back ends it.
        withText(detail.getWindow().getDecorView(), "Full screen").performClick();
        ViewGroup decor = (ViewGroup) detail.getWindow().getDecorView();
        // The full-screen container is the decor view's last child, with the video view first
        // inside it.
        ViewGroup container = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        ShadowVideoView video = Shadow.extract(container.getChildAt(0));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // onKeyDown returns true when back is consumed by leaving full screen.
        assertTrue(detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // A container with no parent has been removed from the window.
        assertEquals(null, container.getParent());
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        // The video's end leaves full screen too.
        withText(detail.getWindow().getDecorView(), "Full screen").performClick();
        // A new container is made for the second full screen, so it is looked up again.
        container = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        ((ShadowVideoView) Shadow.extract(container.getChildAt(0))).getOnCompletionListener().onCompletion(null);
        // The completion listener call above acts as the video's end, and it must remove the
        // container too.
        assertEquals(null, container.getParent());
    }

    @Test
    public void tabPageVideoLeavesFullScreenAtItsEnd() throws Exception {
        BrowserActivity browser = start(new Intent(Intent.ACTION_MAIN)).get();
        // Accepts the protocol dialog, as the other browser tests here do before using a tab.
        browser.findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(browser, 10000);
        BrowserActivity.getFrame().openUrl(base + "clip.html");
        StartApp.settle(browser, 5000);
        BdExploreView page = BrowserActivity.getFrame().currentTab.exploreView;
        withText(page, "Full screen").performClick();
        ((ShadowVideoView) Shadow.extract(page.getCurrentCustomView())).getOnCompletionListener().onCompletion(null);
        // After completion, the tab's page holds no custom view, so full screen has ended.
        assertEquals(null, page.getCurrentCustomView());
    }

    @Test
    public void nativeDetailCoverPlaysInlineInOriginalThenCyberPlayer() throws Exception {
        // With these proxy properties set, every HTTP request reaches the local server, whatever
        // its host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Each media source reports a 60000 ms duration and a 100 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        CyberVideoSession session = CyberVideoSession.getInstance();
        BdContentVideoModel video = new BdContentVideoModel();
        video.setServerId("f1");
        // The model has only a server id and no file address.
        Intent detail = new Intent().putExtra("videoData", video);
        try {
            // No file address: the one /video/youtube.do resolves plays in the original player.
            BdVideoDetailNativeActivity original = Robolectric.buildActivity(BdVideoDetailNativeActivity.class, detail).setup().get();
            original.findViewById(R.id.native_video_cover).performClick();
            StartApp.settle(original, 5000);
            ShadowVideoView surface = Shadow.extract(original.findViewById(R.id.native_video_surface));
            assertEquals(ShadowVideoView.START, surface.getCurrentVideoState());
            // The path is the address /video/youtube.do returned.
            assertEquals(base + "goal.mp4", surface.getVideoPath());

            // With the player library, the cyber player plays the video's file inline.
            session.installed = true;
            // A second activity from the same intent now takes the cyber player because installed
            // is true.
            BdVideoDetailNativeActivity cyber = Robolectric.buildActivity(BdVideoDetailNativeActivity.class, detail).setup().get();
            // The cover without an error shows no tip.
            assertEquals(View.GONE, cyber.findViewById(R.id.loadingtips).getVisibility());
            cyber.findViewById(R.id.videocover).performClick();
            StartApp.settle(cyber, 5000);
            assertTrue(CyberVideoController.getInstance().isPlaying());
            // The cyber video view must sit in the detail's fullscreenScreen container, which
            // means it plays inline.
            assertEquals(cyber.findViewById(R.id.fullscreenScreen), CyberVideoController.getInstance().videoView.getParent());
        } finally {
            // Clears the proxy properties and the installed flag and stops both shared players
            // even when an assertion fails, since later tests share them.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            session.installed = false;
            CyberVideoController.getInstance().stop();
            OriginalPlayer.getInstance().release();
        }
    }

    @Test
    public void relatedVideoTappedWhileCoverResolvesKeepsEarlierVideoOff() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Gives every media source the same duration and delay as the other native detail test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        BdContentVideoModel video = new BdContentVideoModel();
        video.setServerId("f0");
        video.setFromSite(BdVideoDetailNativeActivity.MAIN_SITE);
        try {
            BdVideoDetailNativeActivity detail = Robolectric.buildActivity(BdVideoDetailNativeActivity.class,
                    new Intent().putExtra("videoData", video)).setup().get();
            StartApp.settle(detail, 5000);
            // f0's address is asked for; before it comes, the related video f1 is tapped.
            detail.findViewById(R.id.native_video_cover).performClick();
            // The related list comes from /video/related.do, whose first item is f1.
            ListView list = (ListView) detail.findViewById(R.id.video_list);
            // The item is clicked before settling, so the request for f0's address is still
            // pending.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            StartApp.settle(detail, 5000);
            ShadowVideoView surface = Shadow.extract(detail.findViewById(R.id.native_video_surface));
            // No path was set on the inline surface once both replies were handled.
            assertEquals(null, surface.getVideoPath());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            OriginalPlayer.getInstance().release();
        }
    }

    /** Whether a window of the type, or holding one, is on screen, as a float window the app added. */
    private static boolean windowShown(Class<? extends View> type) {
        // Reads the windows the app added through the window manager, as Robolectric's shadow
        // tracks them.
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            // A float window may be a container holding the video view, so its first child is
            // checked too.
            if (type.isInstance(window) || window instanceof ViewGroup && type.isInstance(((ViewGroup) window).getChildAt(0))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void floatModesOpenOriginalThenCyberFloatWindow() throws Exception {
        // Reports the overlay permission as granted, so the overlay check passes.
        ShadowSettings.setCanDrawOverlays(true);
        OriginalPlayer original = OriginalPlayer.getInstance();
        CyberVideoSession session = CyberVideoSession.getInstance();
        try {
            String clip = "http://127.0.0.1:9/float.mp4";
            start(new Intent(Intent.ACTION_MAIN));
            // Mode 2 with the library not installed floats in the original player, which records 2
            // in sizeMode.
            VideoPlayerLauncher.getInstance().play(clip, 2);
            StartApp.settle(BrowserActivity.activityInstance, 3000);
            assertEquals(2, original.sizeMode);
            assertTrue(windowShown(VideoView.class));

            // With the player library installed, the cyber player floats instead.
            session.installed = true;
            // Mode 3 with the library marked installed shows the cyber float window instead.
            VideoPlayerLauncher.getInstance().play(clip, 3);
            StartApp.settle(BrowserActivity.activityInstance, 3000);
            assertTrue(windowShown(BdCyberWinView.class));
        } finally {
            // Resets the shared flag and stops both players even when an assertion fails.
            session.installed = false;
            CyberVideoController.getInstance().stop();
            original.stop();
        }
    }

    @Test
    public void floatAfterFullScreenShowsFloatWindow() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        try {
            start(new Intent(Intent.ACTION_MAIN));
            // Mode 1 starts the original player's full-screen activity, which follow takes from
            // the queue.
            VideoPlayerLauncher.getInstance().play("http://127.0.0.1:9/full.mp4", 1);
            OriginalPlayerActivity screen = follow(OriginalPlayerActivity.class);
            // The full-screen video closes and the next one floats.
            VideoPlayerLauncher.getInstance().play("http://127.0.0.1:9/float.mp4", 2);
            StartApp.settle(BrowserActivity.activityInstance, 3000);
            // The full-screen activity finishing shows that the float request closed it.
            assertTrue(screen.isFinishing());
            assertTrue(windowShown(VideoView.class));
        } finally {
            OriginalPlayer.getInstance().stop();
        }
    }

    @Test
    public void playerLibraryDownloadsUnpacksInstallsThenPlaysPendingVideo() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        CyberVideoSession session = CyberVideoSession.getInstance();
        // These are the library files the install is expected to produce; they are removed in
        // finally.
        File core = new File(VideoPlayerConfig.cyberLibDir, "libcyberplayer-core.so");
        File player = new File(VideoPlayerConfig.cyberLibDir, "libcyberplayer.so");
        try {
            // Mounts external storage and gives it 1<<19 free of 1<<20 blocks before the download
            // is written.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
            // The start asks the server for the package of this CPU.
            RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            start(new Intent(Intent.ACTION_MAIN));
            // The address came from the cyberplayer.do reply.
            assertEquals("http://mobile.example/mbrowser/video/cyberplayer.7z", session.downloadUrl);

            // The dialog as VideoPlayerLauncher offers it for the video being played.
            String clip = "http://127.0.0.1:9/pending.mp4";
            // Sets the video that waits to be played once the library is installed.
            VideoPlayerLauncher.getInstance().videoUrl = clip;
            BdCyberDownloadActivity offer = Robolectric.buildActivity(BdCyberDownloadActivity.class,
                    new Intent().putExtra("url", session.downloadUrl).putExtra("filesize", session.fileSize)).setup().get();
            offer.findViewById(R.id.dlg_bottom_tip_download).performClick();
            StartApp.settle(offer, 10000);

            // Both .so files must exist in the library directory after unpacking.
            assertTrue(core.exists() && player.exists());
            assertTrue(session.installed);
            assertTrue(offer.isFinishing());
            // The pending clip goes to the cyber full-screen player, and the launcher records
            // player kind 1.
            follow(BdCyberFullScreenActivity.class);
            assertEquals(1, VideoPlayerLauncher.getInstance().playerKind);
            assertTrue(CyberVideoController.getInstance().status != PlayerState.IDLE);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            CyberVideoController.getInstance().stop();
            // Deletes the installed files and resets the session, prompt and connection fields, so
            // tests run later in the same JVM see the library as not installed.
            core.delete();
            player.delete();
            session.installed = false;
            session.downloadUrl = null;
            VideoPlayerConfig.downloadPrompted = false;
            FlyflowState.connected = false;
        }
    }
}
