package com.baidu.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.browser.inter.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command, not part of the test run (mvn -q -B test -Pstart [-Durl=URL] [-Dinput=STEPS]
 * [-Dpng=FILE] [-Dsettle=MS]). Robolectric is the host: it creates the application from the
 * manifest, then BrowserActivity, with a VIEW intent for the URL when one is given. The main
 * looper and the app's background work run until the screen stops changing (at most -Dsettle ms),
 * then the texts on screen are printed and a PNG of the screen is written. Like a device, the host
 * also hands on what a user does: STEPS, separated by ';', are "tap:X,Y" (a touch at those
 * pixels of the PNG), "type:TEXT" (the keyboard's text in the focused field, then its Go key) and
 * "back" (the back key); the screen settles and its texts are printed after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The host device: a data partition with room to spare.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        String url = System.getProperty("url", "");
        Intent intent = url.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        Activity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        long settleMillis = Long.getLong("settle", 20000L);
        settle(activity, settleMillis);
        printScreen(activity, "start");
        for (String step : System.getProperty("input", "").split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            hand(activity, step.trim());
            settle(activity, settleMillis);
            printScreen(activity, step.trim());
        }
        File png = new File(System.getProperty("png", "target/start.png")).getAbsoluteFile();
        writePng(activity, png);
        System.out.println("---- screenshot: " + png);
    }

    private static void printScreen(Activity activity, String after) {
        System.out.println("---- screen texts after " + after + (activity.isFinishing() ? " (activity finished)" : "")
                + " ----");
        for (String text : screenTexts(activity)) {
            System.out.println(text);
        }
    }

    /** One user action, delivered as the device delivers it. */
    private static void hand(Activity activity, String step) {
        if (step.equals("back")) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("tap:")) {
            String[] xy = step.substring(4).split(",");
            float x = Float.parseFloat(xy[0].trim());
            float y = Float.parseFloat(xy[1].trim());
            long now = SystemClock.uptimeMillis();
            View root = activity.getWindow().getDecorView();
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else if (step.startsWith("type:")) {
            View focus = activity.getWindow().getDecorView().findFocus();
            if (!(focus instanceof EditText)) {
                throw new IllegalStateException("no text field has the focus for " + step);
            }
            ((EditText) focus).setText(step.substring(5));
            ((EditText) focus).onEditorAction(EditorInfo.IME_ACTION_GO);
        } else {
            throw new IllegalArgumentException("unknown input step: " + step);
        }
    }

    /** Runs the main looper (with its clock) and lets background threads work until nothing changes for a second. */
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
        if (view.getVisibility() != View.VISIBLE) {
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
        if (view.getVisibility() != View.VISIBLE || view.getWidth() < area.getWidth()
                || view.getHeight() < area.getHeight()) {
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

    /** Lays the screen out at the phone size of the qualifiers and draws it, dialogs on top. */
    public static void writePng(Activity activity, File file) throws Exception {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas, width, height, View.MeasureSpec.EXACTLY);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                draw(dialog.getWindow().getDecorView(), canvas, width, height, View.MeasureSpec.AT_MOST);
            }
        }
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    private static void draw(View view, Canvas canvas, int width, int height, int mode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int save = canvas.save();
        canvas.translate((width - view.getMeasuredWidth()) / 2f, (height - view.getMeasuredHeight()) / 2f);
        view.draw(canvas);
        canvas.restoreToCount(save);
    }
}
