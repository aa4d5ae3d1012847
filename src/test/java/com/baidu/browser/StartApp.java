package com.baidu.browser;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.QueuedWork;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;


import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUiAutomation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The start command, not part of the test run (mvn -q -B test -Pstart [-Durl=URL] [-Dinput=STEPS]
 * [-Dpng=FILE] [-Dsettle=MS] [-Dlocale=xx]). Robolectric is the host, and this class does the rest
 * of a device's part: it creates the application from the manifest, then starts BrowserActivity
 * (with a VIEW intent for the URL when one is given), and from then on follows what the app opens:
 * each activity it starts is created and resumed and becomes the screen, back finishes it and
 * returns to the one below with its result, services it starts run, and its broadcasts reach its
 * receivers. The main looper and the app's background work run until the screen stops changing (at
 * most -Dsettle ms), then the texts of its windows are printed, top window last; at the end a PNG
 * of the screen is written. STEPS, separated by ';', are what a user does (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = StartApp.Process.class, shadows = StartApp.DeviceVideoView.class)
public class StartApp {

    /** The app's process: BdApplication, with the files a process before a restart left put back first. */
    public static class Process extends BdApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // The device keeps its public folders (Pictures, Download, ...) in its external storage.
            ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
            String state = System.getProperty("start.state");
            if (state != null) {
                copy(new File(state, "data"), getDataDir());
                copy(new File(state, "external"), Environment.getExternalStorageDirectory());
            }
        }
    }

    /** The device's VideoView: Android's own, which plays through the media player (Robolectric's stand-in plays nothing). */
    @Implements(VideoView.class)
    public static class DeviceVideoView extends ShadowSurfaceView {
    }

    /** The open activities, the bottom one first. */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
    /** For an activity started for a result: the activity that asked, and the request. */
    private final Map<Activity, Object[]> requests = new HashMap<Activity, Object[]>();
    private final Map<ComponentName, ServiceController<? extends Service>> services =
            new LinkedHashMap<ComponentName, ServiceController<? extends Service>>();
    /** The activity that waits for the answer of an activity outside the app, and its request. */
    private Activity outsideAsker;
    private IntentForResult outsideRequest;
    private int startId;
    /** The device's home screen; in front when the app has no activity shown. */
    private static final ComponentName HOME = new ComponentName("device.home", "device.home.Home");
    private boolean atHome;
    /** The surfaces the device gave to surface views, each once. */
    private final Set<SurfaceHolder> surfaces = Collections.newSetFromMap(new WeakHashMap<SurfaceHolder, Boolean>());

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host device: data and mounted external storage with room to spare, and the locale asked for.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // Frames come at the display's 60 Hz.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo homeApp = new ResolveInfo();
        homeApp.activityInfo = shadowOf(app.getPackageManager()).addActivityIfNotPresent(HOME);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, homeApp);
        String locale = System.getProperty("locale", "");
        if (!locale.isEmpty()) {
            Locale.setDefault(Locale.forLanguageTag(locale));
            RuntimeEnvironment.setQualifiers("+" + locale);
        }
        // Below API 23 a device grants what the manifest asks for at install.
        if (app.getApplicationInfo().targetSdkVersion < 23) {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (asked != null) {
                shadowOf(app).grantPermissions(asked);
                // Drawing over other apps is one of them.
                ShadowSettings.setCanDrawOverlays(Arrays.asList(asked).contains(Manifest.permission.SYSTEM_ALERT_WINDOW));
            }
        }
        // The device's media player plays whatever it is given: a minute long, ready in 0.1 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        // The device's network: Wi-Fi, connected; it keeps the state as a sticky broadcast for each new receiver.
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        String url = System.getProperty("url", "");
        Intent intent = url.isEmpty() || System.getProperty("start.state") != null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), System.getProperty("type"));
        app.startActivity(intent.setClass(app, BrowserActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        long settleMillis = Long.getLong("settle", 20000L);
        settle(settleMillis);
        printScreen("start");
        List<String> steps = new ArrayList<String>(Arrays.asList(System.getProperty("input", "").split(";")));
        while (!steps.isEmpty()) {
            String step = steps.remove(0).trim();
            if (step.equals("restart")) {
                restart(String.join(";", steps));
                return;
            }
            if (!step.isEmpty()) {
                hand(step);
                settle(settleMillis);
                printScreen(step);
            }
        }
        File png = new File(System.getProperty("png", "target/start.png")).getAbsoluteFile();
        writePng(png);
        System.out.println("---- screenshot: " + png);
    }

    private Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    private void printScreen(String after) {
        System.out.println("---- screen texts after " + after + (top() == null || atHome ? " (home screen)"
                : " (" + top().getClass().getSimpleName() + ")") + " ----");
        for (String text : texts()) {
            System.out.println(text);
        }
    }

    /** One user action, delivered as the device delivers it: to the topmost window that takes it. */
    private void hand(String step) throws Exception {
        int colon = step.indexOf(':');
        String kind = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        String[] n = arg.split(",");
        if (kind.equals("back") || kind.equals("key")) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + (kind.equals("back") ? "BACK" : arg.trim().toUpperCase(Locale.ROOT)));
            if (code == KeyEvent.KEYCODE_UNKNOWN) {
                throw new IllegalArgumentException("unknown key: " + step);
            }
            if (code == KeyEvent.KEYCODE_HOME) {
                // The system takes the home key: the app goes to the background.
                if (top() != null && !atHome) {
                    activities.get(activities.size() - 1).pause().stop();
                }
                atHome = true;
                follow();
                return;
            }
            // back:N presses back N times in quick succession, as a user leaving the app does.
            int times = kind.equals("back") && !arg.trim().isEmpty() ? Integer.parseInt(arg.trim()) : 1;
            for (int i = 0; i < times; i++) {
                if (i > 0) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
                long now = SystemClock.uptimeMillis();
                inject(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
                inject(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, code, 0));
            }
        } else if (kind.equals("tap") || kind.equals("press")) {
            float x = Float.parseFloat(n[0].trim());
            float y = Float.parseFloat(n[1].trim());
            long down = SystemClock.uptimeMillis();
            inject(touch(down, MotionEvent.ACTION_DOWN, x, y));
            // A long press holds the finger past the long-press time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(kind.equals("press") ? 800 : 50));
            inject(touch(down, MotionEvent.ACTION_UP, x, y));
        } else if (kind.equals("drag")) {
            float x1 = Float.parseFloat(n[0].trim());
            float y1 = Float.parseFloat(n[1].trim());
            float x2 = Float.parseFloat(n[2].trim());
            float y2 = Float.parseFloat(n[3].trim());
            long down = SystemClock.uptimeMillis();
            inject(touch(down, MotionEvent.ACTION_DOWN, x1, y1));
            for (int i = 1; i <= 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                inject(touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10));
            }
            inject(touch(down, MotionEvent.ACTION_UP, x2, y2));
        } else if (kind.equals("type")) {
            EditText field = focusedField();
            if (field == null) {
                throw new IllegalStateException("no text field has the focus for " + step);
            }
            field.setText(arg);
            field.onEditorAction(EditorInfo.IME_ACTION_GO);
        } else if (kind.equals("intent")) {
            // As the float window, a push or a shortcut sends it.
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(n[0].trim()).setClass(app, BrowserActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            for (int i = 1; i < n.length; i++) {
                String name = n[i].substring(0, n[i].indexOf('='));
                String value = n[i].substring(n[i].indexOf('=') + 1);
                if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(name, Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(name, value);
                }
            }
            app.startActivity(intent);
        } else if (kind.equals("managespace")) {
            // The system's settings of the app open the activity its manifest names for this.
            Application app = RuntimeEnvironment.getApplication();
            app.startActivity(new Intent().setClassName(app, app.getApplicationInfo().manageSpaceActivityName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (kind.equals("result")) {
            if (outsideAsker == null) {
                throw new IllegalStateException("no activity waits for a result for " + step);
            }
            // The answer as a speech recognizer or a barcode scanner gives it.
            Intent data = new Intent().putExtra("SCAN_RESULT", arg)
                    .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Collections.singletonList(arg)));
            Activity asker = outsideAsker;
            outsideAsker = null;
            shadowOf(asker).receiveResult(outsideRequest.intent, Activity.RESULT_OK, data);
        } else if (kind.equals("wait")) {
            long end = System.currentTimeMillis() + Long.parseLong(arg.trim());
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                follow();
            }
        } else {
            throw new IllegalArgumentException("unknown input step: " + step);
        }
    }

    private static MotionEvent touch(long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        return event;
    }

    private void inject(InputEvent event) {
        ShadowUiAutomation.injectInputEvent(event);
        follow();
    }

    /** The windows on screen (activities that are started, dialogs, pop-ups, added views), the topmost first. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        List<View> views = new ArrayList<View>();
        try {
            Method roots = ShadowUiAutomation.class.getDeclaredMethod("getViewRoots");
            roots.setAccessible(true);
            for (Object root : (List<Object>) roots.invoke(null)) {
                Method view = root.getClass().getDeclaredMethod("getRootView");
                view.setAccessible(true);
                views.add((View) view.invoke(root));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return views;
    }

    private static EditText focusedField() {
        for (View window : windows()) {
            View focus = window.findFocus();
            if (focus instanceof EditText) {
                return (EditText) focus;
            }
        }
        return null;
    }

    /** Does what the app asked of the host since the last look: activities, their ends, services. */
    private boolean follow() {
        boolean moved = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            open(intent, nextRequest());
            moved = true;
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            startService(intent);
            moved = true;
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            moved |= stopService(intent.getComponent());
        }
        for (ServiceController<? extends Service> service : new ArrayList<ServiceController<? extends Service>>(services.values())) {
            if (shadowOf(service.get()).isStoppedBySelf()) {
                moved |= stopService(new ComponentName(app, service.get().getClass()));
            }
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (i < activities.size() && activities.get(i).get().isFinishing()) {
                close(i);
                moved = true;
            }
        }
        // The device keeps a window on the display unless it asks to pass the display's edges.
        android.util.DisplayMetrics screen = app.getResources().getDisplayMetrics();
        for (View window : windows()) {
            if (window.getLayoutParams() instanceof WindowManager.LayoutParams && window.getWidth() > 0) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                int x = Math.max(0, Math.min(params.x, screen.widthPixels - window.getWidth()));
                int y = Math.max(0, Math.min(params.y, screen.heightPixels - window.getHeight()));
                if ((params.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0
                        && Gravity.getAbsoluteGravity(params.gravity, 0) == (Gravity.LEFT | Gravity.TOP)
                        && (x != params.x || y != params.y)) {
                    WindowManager.LayoutParams kept = new WindowManager.LayoutParams();
                    kept.copyFrom(params);
                    kept.x = x;
                    kept.y = y;
                    WindowManagerGlobal.getInstance().updateViewLayout(window, kept);
                    moved = true;
                }
            }
        }
        for (View window : windows()) {
            createSurfaces(window);
        }
        // What the device reports in front: the app's top activity, or the home screen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top() == null || atHome ? HOME : top().getComponentName();
        task.baseActivity = top() == null || atHome ? HOME : activities.get(0).get().getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return moved;
    }

    /** As the device does, a surface view shown gets its surface, told to its holder's callbacks. */
    private void createSurfaces(View view) {
        if (view instanceof SurfaceView && view.isShown()) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            if (surfaces.add(holder)) {
                for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            createSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The start's request code; it stands beside the intent in the host's second list. */
    private static IntentForResult nextRequest() {
        try {
            Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivityForResult");
            next.setAccessible(true);
            return (IntentForResult) next.invoke(Shadow.extract(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void open(Intent intent, IntentForResult request) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
        Activity asker = top();
        if (found == null || !found.activityInfo.packageName.equals(app.getPackageName())) {
            System.out.println("---- the app starts an activity outside it: " + intent);
            if (request != null && request.requestCode >= 0 && asker != null) {
                outsideAsker = asker;
                outsideRequest = request;
            }
            return;
        }
        ActivityInfo info = found.activityInfo;
        intent.setComponent(new ComponentName(info.packageName, info.name));
        if (atHome) {
            // The app comes back to the front.
            atHome = false;
            if (asker != null) {
                activities.get(activities.size() - 1).restart().resume();
            }
        }
        // A single-task activity, or one asked for with CLEAR_TOP, takes the intent where it stands.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity open = activities.get(i).get();
            boolean singleTop = i == activities.size() - 1 && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            if (open.getClass().getName().equals(info.name) && (singleTop || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                while (activities.size() > i + 1) {
                    activities.get(activities.size() - 1).get().finish();
                    close(activities.size() - 1);
                }
                activities.get(i).pause().newIntent(intent).resume();
                return;
            }
        }
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (asker != null) {
            activities.get(activities.size() - 1).pause();
        }
        activities.add(controller);
        if (request != null && request.requestCode >= 0 && asker != null) {
            requests.put(controller.get(), new Object[] {asker, request});
        }
        controller.setup();
        if (asker != null && !asker.isFinishing()) {
            activities.get(activities.size() - 2).stop();
        }
    }

    /** Ends a finished activity; the one below comes back with the result when it asked for one. */
    private void close(int index) {
        ActivityController<? extends Activity> controller = activities.remove(index);
        Activity finished = controller.get();
        boolean wasTop = index == activities.size();
        controller.pause().stop().destroy();
        Object[] request = requests.remove(finished);
        if (wasTop && !activities.isEmpty()) {
            ActivityController<? extends Activity> below = activities.get(activities.size() - 1);
            below.restart();
            if (request != null && request[0] == below.get()) {
                shadowOf(below.get()).receiveResult(((IntentForResult) request[1]).intent,
                        shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            }
            below.resume();
        }
    }

    private void startService(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo found = app.getPackageManager().resolveService(intent, 0);
        if (found == null) {
            System.out.println("---- the app starts a service outside it: " + intent);
            return;
        }
        ComponentName name = new ComponentName(found.serviceInfo.packageName, found.serviceInfo.name);
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, service);
            System.out.println("---- the app starts its service " + name.getShortClassName());
            service.create();
        }
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private boolean stopService(ComponentName name) {
        ServiceController<? extends Service> service = name == null ? null : services.remove(name);
        if (service != null) {
            System.out.println("---- the app stops its service " + name.getShortClassName());
            service.destroy();
        }
        return service != null;
    }

    /**
     * The process ends, its files, databases, preferences and external storage kept, and the app
     * starts again from its launcher in a new process that takes the remaining steps.
     */
    private void restart(String rest) throws Exception {
        QueuedWork.waitToFinish();
        File state = new File("target/start-state").getAbsoluteFile();
        deleteTree(state);
        copy(RuntimeEnvironment.getApplication().getDataDir(), new File(state, "data"));
        copy(Environment.getExternalStorageDirectory(), new File(state, "external"));
        System.out.println("---- the process ends; the app starts again");
        List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        for (String option : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
            if (!option.startsWith("-Dinput=") && !option.startsWith("-Dstart.state=")) {
                command.add(option);
            }
        }
        for (String name : new String[] {"settle", "png", "locale", "http.proxyHost", "http.proxyPort",
                "https.proxyHost", "https.proxyPort", "http.nonProxyHosts"}) {
            if (System.getProperty(name) != null) {
                command.add("-D" + name + "=" + System.getProperty(name));
            }
        }
        command.addAll(Arrays.asList("-Dinput=" + rest, "-Dstart.state=" + state, "-cp",
                System.getProperty("java.class.path"), "org.junit.runner.JUnitCore", StartApp.class.getName()));
        java.lang.Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        for (String line = out.readLine(); line != null; line = out.readLine()) {
            System.out.println(line);
        }
        if (process.waitFor() != 0) {
            throw new IllegalStateException("the restarted app failed");
        }
    }

    private static void copy(File from, File to) {
        try {
            if (from.isDirectory()) {
                to.mkdirs();
                for (String name : from.list()) {
                    copy(new File(from, name), new File(to, name));
                }
            } else if (from.isFile()) {
                Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** Runs the main looper (with its clock) and the app's background work until nothing changes for a second. */
    private void settle(long maxMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + maxMillis;
        String last = null;
        int stable = 0;
        while (System.currentTimeMillis() < deadline && stable < 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            boolean moved = follow();
            // The device draws its frames; views that scroll or animate go on only when drawn.
            screen().recycle();
            String now = texts().toString();
            stable = !moved && now.equals(last) && shadowOf(Looper.getMainLooper()).isIdle() ? stable + 1 : 0;
            last = now;
        }
    }

    /** The texts of the windows on screen, the bottom window first, and the last toast. */
    private static List<String> texts() {
        List<String> texts = new ArrayList<String>();
        List<View> windows = windows();
        Collections.reverse(windows);
        for (View window : windows) {
            collect(window, texts);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            texts.add("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        return texts;
    }

    /** For tests that drive one activity: runs the looper and background work until its texts stay the same. */
    public static void settle(Activity activity, long maxMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + maxMillis;
        String last = null;
        int stable = 0;
        while (System.currentTimeMillis() < deadline && stable < 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            String now = screenTexts(activity).toString();
            stable = now.equals(last) && shadowOf(Looper.getMainLooper()).isIdle() ? stable + 1 : 0;
            last = now;
        }
    }

    /** The texts of the visible text views of the activity, its open dialogs and the last toast. */
    public static List<String> screenTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            texts.add("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden, or laid out off the screen (a pager's other pages, rows scrolled away).
        if (view.getVisibility() != View.VISIBLE || (view.isAttachedToWindow() && !view.getGlobalVisibleRect(new android.graphics.Rect()))) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children under a later sibling that covers the whole group opaquely are not seen.
            int first = 0;
            for (int i = group.getChildCount() - 1; i > 0; i--) {
                if (covers(group.getChildAt(i), group)) {
                    first = i;
                    break;
                }
            }
            for (int i = first; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static boolean covers(View view, View area) {
        android.graphics.Rect seen = new android.graphics.Rect();
        android.graphics.Rect whole = new android.graphics.Rect();
        // It covers where it stands on the screen (a pager's other pages stand beside it).
        if (view.getVisibility() != View.VISIBLE || view.getWidth() < area.getWidth() || view.getHeight() < area.getHeight()
                || (view.isAttachedToWindow() && (!view.getGlobalVisibleRect(seen) || !area.getGlobalVisibleRect(whole) || !seen.contains(whole)))) {
            return false;
        }
        Drawable background = view.getBackground();
        if (background != null && background.getOpacity() == PixelFormat.OPAQUE) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (covers(group.getChildAt(i), area)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Draws the windows on screen where they stand, the bottom one first, as the device draws a frame. */
    public static Bitmap screen() {
        android.util.DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> windows = windows();
        Collections.reverse(windows);
        for (View window : windows) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            int save = canvas.save();
            canvas.translate(at[0], at[1]);
            // the frame's time, which view animations step by (the device's window sets it)
            Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(window, "mAttachInfo");
            if (attachInfo != null) {
                org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            }
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        return bitmap;
    }

    private static void writePng(File file) throws Exception {
        Bitmap bitmap = screen();
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
