/*
 * Drives the float window from the app's first start to a tap on the ball. The test accepts the
 * agreement in BrowserActivity, picks the float window service's intent out of the services the
 * app started, and runs the service with that intent. The service's fetch goes through the JVM
 * proxy to a local server that returns a config with a tip. The test then makes the home screen
 * resolve to another package, and run as it, lets the activity settle, and finds the ball, its tip
 * and the dialog among the window manager's root views.
 */
package com.baidu.browser.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.baidu.browser.StartApp;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inteo.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The float window as the app runs it: the agreement's float window choice starts the service,
 * which fetches the config; over the home screen the ball shows with the config's tip, and a
 * tap on it (no pushed content) opens the big dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FloatWindowJobsTest {

    private HttpServer server;
    private ServiceController<FloatWindowService> service;

    @Before
    public void setUp() throws Exception {
        // The data directory reports 1<<20 blocks, with 1<<19 of them free and 1<<19 available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only the config path is served; the reply's d holds type 0 and the tip text the test
        // looks for later.
        server.createContext("/mbrowser/floatwindow/config.do", exchange -> {
            byte[] body = "{\"s\":1,\"s2\":0,\"n\":\"m\",\"d\":{\"type\":0,\"tips\":\"Tap the ball\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // A JVM-wide Robolectric setting, so tearDown clears it along with the proxy properties.
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
    }

    @After
    public void tearDown() {
        // The service is still null if the test failed before building it.
        if (service != null) {
            service.destroy();
        }
        FloatWindowPosition.getInstance().setEnabled(false);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("robolectric.windowManager.useRequestedSize");
        server.stop(0);
    }

    /**
     * Returns the first root view held by WindowManagerGlobal that is of the given type, or null
     * if there is none; when several match, the order of the names decides which one is returned.
     */
    private static <T extends View> T window(Class<T> type) {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (type.isInstance(root)) {
                return type.cast(root);
            }
        }
        return null;
    }

    @Test
    public void ballShowsOverHomeWithTipAndTapOpensDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, BrowserActivity.class)).setup().get();
        StartApp.settle(activity, 10000);
        activity.findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(activity, 5000);
        Intent started;
        // Skips every service the app started before the float window one; the loop relies on that
        // intent being among them.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(FloatWindowService.class.getName()));
        // Robolectric does not run a started service by itself, so the test builds the service
        // from the captured intent.
        service = Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
        // Waits up to 250 × 20 ms = 5 s for the fetch; the tip check below fails if the config
        // never arrived.
        for (int i = 0; i < 250 && service.get().fetching; i++) {
            Thread.sleep(20);
        }

        // The user goes to the home screen.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // The home intent's resolve info and the running task's top activity both name the same
        // package.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "device.launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("device.launcher", "device.launcher.Home");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        StartApp.settle(activity, 3000);

        FloatWindowView ball = window(FloatWindowView.class);
        assertNotNull(ball);
        TipTextView tip = window(TipTextView.class);
        assertTrue(tip.isShown() && tip.getText().toString().equals("Tap the ball"));
        // Down and up at (10, 10) in the ball's own coordinates, 50 ms apart, make a short tap
        // rather than a drag or a long press.
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        StartApp.settle(activity, 3000);
        // The qualifiers give 360 dp at xhdpi, two pixels per dp, which is where the 720 px width
        // comes from.
        assertNotNull(window(FloatWindowDialog.class));
        // 408/480 of the 720 px portrait width.
        assertEquals(612, FloatWindowDialog.dialogWidth);
    }
}
