/*
 * Robolectric tests with native graphics that launch BrowserActivity from a main intent, as a
 * launcher does, and check jobs of the home screen. Most tests first accept the agreement on one
 * run, destroy it, and then check a second launch. They check that the splash overlay detaches
 * after being driven frame by frame, and the color of the first card's bundled icon. They also
 * check that an edited card survives a restart (the test then puts the card back) and that the
 * floating layer attaches to the later frame. visitPage is a public helper that serves one local
 * page and opens it in an already started browser.
 */
package com.baidu.browser.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.browser.StartApp;
import com.baidu.browser.framework.FloatViewManager;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.splash.SplashView;
import com.baidu.browser.framework.ui.PopMenuItem;
import com.baidu.browser.homepage.card.CardItem;
import com.baidu.browser.homepage.card.CardManager;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inteo.R;
import com.baidu.browser.version.VersionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The home screen's jobs, run through BrowserActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    @Before
    public void setUp() {
        // Reports 1 << 20 = 1048576 blocks for the data directory, with 524288 free and available,
        // before any launch in the test.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // an earlier test's activity may not have been destroyed: its run's state goes with it
        VersionManager.instance = null;
    }

    /**
     * Builds the activity and runs setup() on it, settles it, and returns the controller, so that
     * callers can later pause, stop and destroy that run.
     */
    private static ActivityController<BrowserActivity> launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(),
                BrowserActivity.class);
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        StartApp.settle(controller.get(), 10000);
        return controller;
    }

    /** A start after the agreement was accepted on an earlier one. */
    private static BrowserActivity startAccepted() throws Exception {
        // The first run only accepts the agreement and is destroyed before the second launch,
        // which is the one returned.
        ActivityController<BrowserActivity> first = launch();
        first.get().findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(first.get(), 10000);
        first.pause().stop().destroy();
        return launch().get();
    }

    /** The home screen's first row of cards. */
    private static ViewGroup firstRow(BrowserActivity activity) {
        // Assumes a fixed layout: home_view's first child holds, as its own first child, the group
        // of card rows.
        ViewGroup cards = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.home_view)).getChildAt(0)).getChildAt(0);
        return (ViewGroup) cards.getChildAt(0);
    }

    @Test
    public void splashLeavesTheLogoZoomOverTheBrowser() throws Exception {
        BrowserActivity activity = startAccepted();
        // The splash overlay must be a SplashView placed directly on the activity's rootView.
        View overlay = activity.splashController.overlay;
        assertTrue(overlay instanceof SplashView);
        assertSame(activity.rootView, overlay.getParent());
        // drawn frame by frame, the logo comes in, zooms, leaves, and the overlay goes with it
        for (int i = 0; i < 50 && overlay.getParent() != null; i++) {
            // Each step advances the main looper by 100 ms and calls StartApp.screen().recycle();
            // at most 50 steps give 5 seconds of looper time, and the loop ends early once the
            // overlay is detached.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            StartApp.screen().recycle();
        }
        assertNull(overlay.getParent());
    }

    @Test
    public void homeCardShowsItsBundledIcon() throws Exception {
        BrowserActivity activity = startAccepted();
        // The first card of the first row holds its icon as an ImageView at child 0.
        ViewGroup google = (ViewGroup) firstRow(activity).getChildAt(0);
        Drawable icon = ((ImageView) google.getChildAt(0)).getDrawable();
        // Draws the icon into a 4 by 4 ARGB bitmap, then compares the center pixel at (2, 2) with
        // the opaque color 0xff4285f4.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 4, 4);
        icon.draw(new Canvas(bitmap));
        assertEquals(0xff4285f4, bitmap.getPixel(2, 2));
    }

    @Test
    public void cardEditLastsRestart() throws Exception {
        ActivityController<BrowserActivity> first = launch();
        first.get().findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(first.get(), 10000);
        // A long click on the first card opens the pop-up menu; every menu item with itemId 2 is
        // clicked, which opens the edit dialog read below.
        firstRow(first.get()).getChildAt(0).performLongClick();
        ViewGroup menu = (ViewGroup) FrameController.instance.popMenuLayout.getMenuView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((PopMenuItem) menu.getChildAt(i)).itemId == 2) {
                menu.getChildAt(i).performClick();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_field)).setText("Mine");
        ((EditText) dialog.findViewById(R.id.url_field)).setText("http://127.0.0.1/mine");
        // Collects the views whose text matches R.string.dl from the dialog's root view and clicks
        // the first one; if none is found, get(0) throws.
        ArrayList<View> buttons = new ArrayList<View>();
        ((ViewGroup) ((TextView) dialog.findViewById(R.id.url_field)).getRootView()).findViewsWithText(
                buttons, first.get().getString(R.string.dl), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        StartApp.settle(first.get(), 5000);
        // The first run is destroyed before the second launch, so the edited name can only come
        // from what that run stored.
        first.pause().stop().destroy();

        BrowserActivity second = launch().get();
        View card = firstRow(second).getChildAt(0);
        // Child 1 of the card is the TextView that shows its name.
        assertEquals("Mine", ((TextView) ((ViewGroup) card).getChildAt(1)).getText().toString());
        // the card store outlives the test's application: the card is given back its site
        CardItem item = (CardItem) card.getTag();
        // Restores the card's title, URL and default icon URL, and saves them through updateCard
        // with true.
        item.title = "Google";
        item.url = "http://www.google.com/";
        item.defaultIconUrl = "";
        CardManager.getInstance().updateCard(item, true);
        // Settles so that any work queued by the update runs before the test ends.
        StartApp.settle(second, 5000);
    }

    @Test
    public void floatLayerJoinsTheFrameOfALaterStart() throws Exception {
        ActivityController<BrowserActivity> first = launch();
        first.get().findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(first.get(), 10000);
        // the floating layer is made for the first start's frame
        BrowserActivity.getFrame().hideFloatPanels();
        first.pause().stop().destroy();
        BrowserActivity activity = launch().get();
        // Asks for the floating view with the second activity; its parent must be the content
        // layer of the frame from the later start.
        View layer = FloatViewManager.getInstance().getFloatView(activity);
        assertSame(BrowserActivity.getFrame().mainLayout.contentLayer, layer.getParent());
    }

    /** Serves one page on this machine and opens it in the started browser. */
    public static void visitPage(BrowserActivity activity) throws Exception {
        // Listens on a free loopback port and answers every path with the same page titled
        // "Visited", without a Content-Type header.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] page = "<html><head><title>Visited</title></head><body>v</body></html>".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            }
        });
        server.start();
        // The server is stopped in finally even if opening or settling throws; stop(0) does not
        // wait for open exchanges.
        try {
            // Opens the page through the static FrameController.instance, so a frame must already
            // be started; the activity argument is used only for settling.
            FrameController.instance.openUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v");
            StartApp.settle(activity, 10000);
        } finally {
            server.stop(0);
        }
    }
}
