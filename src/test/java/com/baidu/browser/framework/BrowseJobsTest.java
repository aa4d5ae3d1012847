/*
 * Runs the browser's everyday jobs through a real BrowserActivity against a local HTTP server.
 * Every path serves a small HTML page titled after its name, with a link to /b, a tel: link and an
 * image, with three exceptions: /ref answers 503 and records its Referer, .pdf paths serve a PDF,
 * and /slow holds the connection open part way through. setUp starts the server, launches the
 * activity as the launcher would, accepts the agreement and takes the frame controller that the
 * tests drive. Most tests then open a page, settle the looper and act through taps, injected
 * touches, menu items or the download manager before checking frame, tab, dialog or file state.
 */
package com.baidu.browser.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.browser.StartApp;
import com.baidu.browser.framework.menu.multi.MultiWindowManager;
import com.baidu.browser.framework.menu.multi.WindowThumbView;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

/**
 * The browsing jobs (toolbar, windows, menu, history, long press, save, downloads, screenshot,
 * app links), run through BrowserActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseJobsTest {

    private HttpServer server;
    private String base;
    /**
     * Filled on the server's threads and read by the test thread, so a copy-on-write list is used.
     */
    private final java.util.List<String> referers = new java.util.concurrent.CopyOnWriteArrayList<String>();
    private ActivityController<BrowserActivity> controller;
    private BrowserActivity activity;
    private FrameController frame;

    @Before
    public void setUp() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The path without its leading slash; a request for "/" gives an empty name and a
                // page titled "Page ".
                String name = exchange.getRequestURI().getPath().substring(1);
                if (name.equals("ref")) {
                    // a file the server can't give yet; the referer of each request is kept
                    referers.add(String.valueOf(exchange.getRequestHeaders().getFirst("Referer")));
                    // A length of -1 sends the status with no body.
                    exchange.sendResponseHeaders(503, -1);
                    exchange.close();
                    return;
                }
                if (name.endsWith(".pdf")) {
                    exchange.getResponseHeaders().set("Content-Type", "application/pdf");
                    // A length of 0 makes the server send the body chunked, so the handler need
                    // not know its size.
                    exchange.sendResponseHeaders(200, 0);
                    exchange.getResponseBody().write("%PDF-1.1".getBytes("UTF-8"));
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, 0);
                OutputStream out = exchange.getResponseBody();
                out.write(("<html><head><title>Page " + name + "</title></head><body>"
                        + "<a href=\"/b\">next</a><a href=\"tel:123\">call</a><img src=\"/pic.png\"></body></html>").getBytes("UTF-8"));
                // The page's own HTML goes out first; then 3000 spaces are flushed and the
                // connection is held for 3 s before it closes.
                if (name.equals("slow")) {
                    // a big page that stops arriving half way
                    byte[] filler = new byte[3000];
                    Arrays.fill(filler, (byte) ' ');
                    out.write(filler);
                    out.flush();
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                exchange.close();
            }
        });
        // The default executor handles one exchange at a time, so the held slow page would block
        // every other request.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The agreement shown on first start is accepted here, so each test begins in the browser
        // proper.
        controller = launch();
        activity = controller.get();
        activity.findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(activity, 10000);
        frame = BrowserActivity.getFrame();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * setup() takes the activity through create, start and resume; settling afterwards lets the
     * start-up work finish before the caller uses the activity.
     */
    private static ActivityController<BrowserActivity> launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        StartApp.settle(controller.get(), 10000);
        return controller;
    }

    /** A finger tap on the view, as the toolbar's touch listener hears it. */
    private static void tap(View view) {
        // Both events share one down time, and the up comes 50 ms later, short enough to count as
        // a tap.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        view.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void toolbarStopStopsTheLoadAndHomeWorksInANewTab() throws Exception {
        Toolbar toolbar = frame.mainLayout.toolbar;
        frame.openNewTab(false, base + "slow", false);
        TabWindow tab = frame.currentTab;
        long deadline = System.currentTimeMillis() + 5000;
        // Waits until at least 2500 bytes of the slow page have arrived, out of the HTML plus 3000
        // spaces sent before the hold, or until 5 s pass, so the stop lands while the tab is still
        // loading.
        while (frame.frameView.loader.loadInfo.loadedBytes < 2500 && System.currentTimeMillis() < deadline) {
            StartApp.settle(activity, 100);
        }
        assertTrue(tab.loading);
        assertTrue(toolbar.stopButton.isShown());
        tap(toolbar.stopButton);
        // Settles for 4 s, longer than the server's 3 s hold, so the title check below would catch
        // a load that had gone on to finish.
        StartApp.settle(activity, 4000);
        assertFalse(tab.loading);
        assertNull(tab.title);
        assertFalse(toolbar.stopButton.isShown());

        frame.openNewTab(false, base + "a", false);
        StartApp.settle(activity, 5000);
        // The freshly loaded tab's state is 2; tapping home must bring it to 0.
        assertEquals(2, frame.currentTab.state);
        tap(activity.findViewById(R.id.toolbar_go_home));
        StartApp.settle(activity, 2000);
        assertEquals(0, frame.currentTab.state);
    }

    private static WindowThumbView thumbOf(TabWindow tab) {
        return MultiWindowManager.getInstance().thumbViews.get(tab);
    }

    @Test
    public void windowListAddsSwitchesAndClosesWindows() throws Exception {
        frame.openUrl(base + "a");
        StartApp.settle(activity, 5000);
        TabWindow first = frame.currentTab;
        // The windows icon opens the window panel.
        tap(frame.mainLayout.toolbar.windowsIcon);
        StartApp.settle(activity, 2000);
        assertTrue(frame.mainLayout.contentLayer.windowPanel.isShown());
        // The menu bar's first child adds a window, which becomes current with state 0.
        MultiWindowManager.getInstance().realMenuBar.getChildAt(0).performClick();
        StartApp.settle(activity, 2000);
        assertEquals(2, frame.tabList.size());
        assertEquals(0, frame.currentTab.state);

        tap(frame.mainLayout.toolbar.windowsIcon);
        StartApp.settle(activity, 2000);
        // In a thumb, child 0 is the preview that switches to the tab, and child 1 is a row
        // holding the title text and then the close button.
        ViewGroup titleRow = (ViewGroup) thumbOf(first).getChildAt(1);
        assertEquals("Page a", ((TextView) titleRow.getChildAt(0)).getText().toString());
        thumbOf(first).getChildAt(0).performClick();
        StartApp.settle(activity, 2000);
        assertSame(first, frame.currentTab);
        assertFalse(frame.mainLayout.contentLayer.windowPanel.isExpanded());

        tap(frame.mainLayout.toolbar.windowsIcon);
        StartApp.settle(activity, 2000);
        ((ViewGroup) thumbOf(first).getChildAt(1)).getChildAt(1).performClick();
        StartApp.settle(activity, 2000);
        assertEquals(1, frame.tabList.size());
        assertFalse(frame.tabList.contains(first));

        // After the close, one tab is left; two more make three, and the menu bar's second child
        // brings the list back to one.
        frame.openNewTab(true, null, false);
        frame.openNewTab(true, null, false);
        tap(frame.mainLayout.toolbar.windowsIcon);
        StartApp.settle(activity, 2000);
        MultiWindowManager.getInstance().realMenuBar.getChildAt(1).performClick();
        StartApp.settle(activity, 2000);
        assertEquals(1, frame.tabList.size());
    }

    /** Opens the main menu and taps its item. */
    private void menuItem(int id) throws Exception {
        // The menu is opened through its toolbar button, and the item is then clicked by id inside
        // the menu panel; settling after each step lets the panel show and the action run.
        tap(activity.findViewById(R.id.toolbar_go_menu));
        StartApp.settle(activity, 2000);
        frame.frameView.getPanels().menuPanel.findViewById(id).performClick();
        StartApp.settle(activity, 3000);
    }

    @Test
    public void menuItemsSetTheModesInTheWebViewsAndClose() throws Exception {
        frame.openUrl(base + "a");
        StartApp.settle(activity, 5000);
        com.baidu.browser.sailor.webkit.adapter.SubjectWebView webView = frame.currentTab.exploreView.getCurWebView();
        try {
            // Item 11 is checked by its effect: the settings' no-image flag and the current
            // WebView's image loading both change.
            menuItem(11);
            assertTrue(com.baidu.browser.explorer.ExplorerSettings.getInstance().noImageMode);
            assertFalse(webView.getWebView().getSettings().getLoadsImagesAutomatically());
            assertFalse(frame.frameView.getPanels().menuPanel.isShown());
            menuItem(2);
            assertEquals(FrameController.DESKTOP_USER_AGENT, webView.getWebView().getSettings().getUserAgentString());
            // the settings pop-up's page reader gets the page's content
            frame.frameView.getPanels().menuPanel.onPopMenuItemClick(2, 98);
            StartApp.settle(activity, 3000);
            // The page reader is started for a result, and its intent carries the page's HTML and
            // URL.
            org.robolectric.shadows.ShadowActivity.IntentForResult reader =
                    org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(32768, reader.requestCode);
            assertTrue(reader.intent.getStringExtra("Content").contains("next</a>"));
            assertEquals(base + "a", reader.intent.getStringExtra("url"));
        } finally {
            // These settings are static state shared by every test in the JVM, so they are put
            // back even when an assertion fails.
            com.baidu.browser.explorer.ExplorerSettings.getInstance().noImageMode = false;
            com.baidu.browser.explorer.ExplorerSettings.getInstance().loadImages = true;
            com.baidu.browser.inter.FlyflowState.desktopMode = false;
        }
    }

    @Test
    public void visitedPagesAreWrittenAndTheHistoryListOpensThem() throws Exception {
        frame.openUrl(base + "a");
        StartApp.settle(activity, 5000);
        frame.openUrl(base + "b");
        StartApp.settle(activity, 5000);
        com.baidu.browser.framework.database.HistoryItem[] items =
                com.baidu.browser.framework.database.HistoryDb.getInstance().queryHistory(-1L);
        // The history comes back newest first, with b at index 0 and a at index 1.
        assertEquals("Page b", items[0].title);
        assertEquals(base + "a", items[1].url);

        // This action opens the history list as a dialog on the running activity; its item 1 is
        // page a, matching the order above.
        controller.newIntent(new Intent("action.floatwindow.history"));
        StartApp.settle(activity, 3000);
        android.app.AlertDialog list = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        org.robolectric.Shadows.shadowOf(list).clickOnItem(1);
        StartApp.settle(activity, 5000);
        assertEquals(base + "a", frame.currentTab.exploreView.getUrl());
    }

    /** A long press at the screen's pixels, as the launcher's press step makes it. */
    private void press(float x, float y) throws Exception {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        // Idling the main looper for 800 ms between down and up makes the press last long enough
        // to be a long press before the finger lifts.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
        touch(down, MotionEvent.ACTION_UP, x, y);
        StartApp.settle(activity, 2000);
    }

    private static void touch(long down, int action, float x, float y) {
        // Touchscreen events injected through UiAutomation are dispatched by screen position
        // rather than to one chosen view, so popups and dialogs receive them too.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
        org.robolectric.shadows.ShadowUiAutomation.injectInputEvent(event);
    }

    /** The shown view whose text is the given one, clicked through its clickable parent. */
    private static boolean clickText(View view, String text) {
        // A hidden view hides its whole subtree, so nothing below it is searched.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View target = view;
            // Climbs to the nearest clickable ancestor; if none is clickable, the topmost view is
            // clicked.
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first, so among overlapping matches the one drawn on
            // top is clicked.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void pressAndChoose(float y, String item) throws Exception {
        // The press is always at x 100; only the row height changes between callers.
        press(100, y);
        assertTrue(item, clickText(activity.getWindow().getDecorView(), item));
        StartApp.settle(activity, 5000);
    }

    @Test
    public void longPressMenusDoTheirActions() throws Exception {
        frame.openUrl(base + "a");
        StartApp.settle(activity, 5000);
        TabWindow page = frame.currentTab;
        // rows: the title at 144, the link "next" at 240, "call" at 336, the image at 432
        pressAndChoose(240, "l7");
        // After "l7" on the link there are two tabs and the page is still current, so the link
        // opened behind it.
        assertEquals(2, frame.tabList.size());
        assertSame(page, frame.currentTab);
        // "d1" on the same link puts its full URL, base + "b", on the clipboard.
        pressAndChoose(240, "d1");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(base + "b", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // the copied text is a selection to the page: its copy/share/search bar shows
        assertTrue(frame.clearMenuFocus.getSelectDialog().isShown());
        frame.clearMenuFocus.hideSelectDialog();
        // "l8" adds a third tab and switches to it at the link's URL.
        pressAndChoose(240, "l8");
        assertEquals(3, frame.tabList.size());
        assertEquals(base + "b", frame.currentTab.exploreView.getUrl());
    }

    @Test
    public void aFileLeavesThePageShownAndItsFinishedDownloadOpens() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        frame.openUrl(base + "a");
        StartApp.settle(activity, 5000);
        // A PDF reply does not replace the page: the tab keeps page a's URL and title.
        frame.openUrl(base + "doc.pdf");
        StartApp.settle(activity, 5000);
        assertEquals(base + "a", frame.currentTab.url);
        assertEquals("Page a", frame.currentTab.title);

        com.baidu.browser.downloads.DownloadActivity downloads =
                Robolectric.buildActivity(com.baidu.browser.downloads.DownloadActivity.class).setup().get();
        // The list is the second child of the content view.
        android.widget.ListView list = (android.widget.ListView)
                ((ViewGroup) downloads.findViewById(android.R.id.content)).getChildAt(1);
        StartApp.settle(downloads, 3000);
        // Clicking item 0 starts a chooser, whose wrapped intent views the file as a PDF.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent chooser = org.robolectric.Shadows.shadowOf(downloads).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().getPath().endsWith("doc.pdf"));
    }

    @Test
    public void appLinksOpenTheirAppAfterTheConfirm() throws Exception {
        frame.openUrl(base + "a");
        StartApp.settle(activity, 5000);
        // Registering a dialer for tel: intents lets the link resolve to an app.
        Intent dial = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("tel:123"));
        android.content.pm.ResolveInfo dialer = new android.content.pm.ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "com.example.dialer.Dial";
        org.robolectric.Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        long down = SystemClock.uptimeMillis();
        // Down and up at once on the "call" row make a plain tap, not a long press.
        touch(down, MotionEvent.ACTION_DOWN, 100, 336);
        touch(down, MotionEvent.ACTION_UP, 100, 336);
        StartApp.settle(activity, 2000);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirming the dialog starts the dialer with the link's URI while the tab stays on page
        // a.
        assertTrue(clickText(confirm.getWindow().getDecorView(), "dl"));
        Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:123", started.getDataString());
        assertEquals(base + "a", frame.currentTab.exploreView.getUrl());

        // A market: URL loaded straight into the WebView starts its activity without any confirm
        // being clicked in this test.
        frame.currentTab.exploreView.getCurWebView().loadUrl("market://details?id=com.example.app");
        started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.app", started.getDataString());
    }

    @Test
    public void screenshotPanelShowsTheSizeAndSavesTheFile() throws Exception {
        frame.openUrl(base + "a");
        StartApp.settle(activity, 5000);
        // Item 23 opens the screenshot panel; its size text starts with the 720 px width that the
        // 360 dp xhdpi screen gives.
        menuItem(23);
        View panel = frame.getScreenshotMenu();
        String size = ((TextView) panel.findViewById(R.id.screenshot_image_size)).getText().toString();
        assertTrue(size, size.startsWith("720 x "));
        String name = com.baidu.browser.share.ScreenshotInfo.getInstance().getScreenshotName();
        // Saving writes the file under the name read just before and hides the panel; the checks
        // follow without a settle.
        panel.findViewById(R.id.screenshot_save).performClick();
        assertTrue(new java.io.File(name).length() > 0);
        assertFalse(panel.isShown());
    }

    @Test
    public void savePageWritesThePageAndItsImages() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        frame.openUrl(base + "a");
        StartApp.settle(activity, 5000);
        // Pressing the title row offers "Save page"; the confirm then runs the save, which writes
        // the page with its image path rewritten into a local files folder.
        pressAndChoose(144, "Save page");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(clickText(dialog.getWindow().getDecorView(), "dl"));
        StartApp.settle(activity, 5000);
        String folder = com.baidu.browser.downloads.DownloadSettings.getInstance().savePath;
        String page = new String(java.nio.file.Files.readAllBytes(new java.io.File(folder, "Page a.html").toPath()), "UTF-8");
        assertTrue(page, page.contains("src=\"Page a_files/1_pic.png\""));
        assertTrue(new java.io.File(folder, "Page a_files/1_pic.png").isFile());
        assertEquals("ek", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // a save over it that fails keeps the page saved before
        server.removeContext("/");
        // With the only context removed, every request gets a 404, so this save cannot fetch the
        // page or its image.
        pressAndChoose(144, "Save page");
        // This time two dialogs are confirmed in turn before the save runs.
        assertTrue(clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dl"));
        StartApp.settle(activity, 2000);
        assertTrue(clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dl"));
        StartApp.settle(activity, 5000);
        assertEquals("The page could not be saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The failed save leaves the earlier file in place.
        assertTrue(new java.io.File(folder, "Page a.html").isFile());
    }

    @Test
    public void aDownloadUnderWayStaysRunningWhenTheTasksAreReadAgain() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        com.baidu.browser.downloads.DownloadManager manager = com.baidu.browser.downloads.DownloadManager.getInstance();
        // The slow page keeps the download in progress while refresh reads the tasks again.
        manager.addTask(com.baidu.browser.downloads.DownloadManager.TYPE_FILE, base + "slow", "slow.html", false);
        manager.refresh();
        try {
            assertTrue(manager.hasRunningTask(com.baidu.browser.downloads.DownloadManager.TYPE_FILE));
        } finally {
            // Cancelled in finally so the download does not run on into other tests.
            manager.cancel(base + "slow");
        }
    }

    @Test
    public void aStoppedDownloadGoesOnAfterARestartWithItsReferer() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The server answers /ref with 503, so the download stops after one request, which carried
        // page a as its Referer.
        com.baidu.browser.downloads.DownloadManager.addDownload(base + "ref", base + "a");
        com.baidu.browser.downloads.DownloadInfo task =
                com.baidu.browser.downloads.DownloadManager.getInstance().getTasks(base + "ref").get(0);
        // Waits up to 100 × 50 ms = 5 s for the task to stop.
        for (int i = 0; i < 100 && task.isActive(); i++) {
            Thread.sleep(50);
        }
        // the browser ends; the task is read from its record in the new manager
        com.baidu.browser.downloads.DownloadManager.release(false);
        com.baidu.browser.downloads.DownloadManager.getInstance().resumeTask(base + "ref");
        // Waits up to 5 s for the resumed request; the expected list holds base + "a" twice, one
        // entry per request, so the referer survived the restart.
        for (int i = 0; i < 100 && referers.size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(Arrays.asList(base + "a", base + "a"), referers);
    }
}
