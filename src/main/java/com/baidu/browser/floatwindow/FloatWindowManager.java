/*
 * Keeps the floating ball, its tip label and the big dialog as static singletons, added to the
 * system WindowManager as alert windows. show() creates the ball once; on every call it then
 * records stats, counts displays that carried a tip, and adds the tip label when loading succeeded
 * and a tip exists. hide() and removeBigWindow() detach the views and null them, so the next show
 * starts fresh. appContext, tipView and the cached WindowManager are shared with the other window
 * classes, and DefaultToastCallback calls back into show(). All state is static and only show() is
 * synchronized.
 */
package com.baidu.browser.floatwindow;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.baidu.browser.floatwindow.data.FloatWindowNetState;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.Logger;
import com.baidu.global.util.ScreenUtils;

public final class FloatWindowManager {

    /**
     * Cached by getWindowManager from the first context it sees, then reused for every add and
     * remove.
     */
    private static WindowManager windowManager;

    private static FloatWindowView toastView;
    
    private static FloatWindowDialog bigWindow;
    
    /**
     * Last context passed to show or showWithTip; DefaultToastCallback uses it to call show again.
     */
    public static Context appContext;
    
    private final static Matrix matrix = new Matrix();
    
    /**
     * Built once and kept across hide and show, so only x and y are recomputed for each new ball.
     */
    private static WindowManager.LayoutParams smallWindowParams;
    
    /**
     * Package-visible so DefaultToastCallback can toggle it; it starts INVISIBLE when created in
     * show.
     */
    static TipTextView tipView;
    
    private static WindowManager.LayoutParams bigWindowParams;
    
    /**
     * Handed to every new ball and run by showWithTip.
     */
    private static ToastCallback toastCallback = new DefaultToastCallback();
    
    /**
     * Synthesizes a touch at the ball's current coordinates and feeds it to the ball, but only
     * when a ball exists and FloatWindowView.touchEnabled is false. The event is recycled right
     * after dispatch because MotionEvent.obtain takes it from a pool.
     */
    public static void dispatchTouch(int action) {
        if (toastView != null && !FloatWindowView.touchEnabled) {
            final MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                    (int) toastView.currentX, (int) toastView.currentY, 0);
            toastView.dispatchTouchEvent(event);
            event.recycle();
        }
    }
    
    public static synchronized void show(Context context) {
        appContext = context;
        WindowManager windowManager = getWindowManager(context);

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        if (toastView == null) {
            toastView = new FloatWindowView(context);
            toastView.setShowToast(toastCallback);
            toastView.reloadImages();
            if (smallWindowParams == null) {
                smallWindowParams = new WindowManager.LayoutParams();
                smallWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                smallWindowParams.format = PixelFormat.RGBA_8888;

                smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                smallWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }

            // The vertical position comes from FloatWindowPosition given half the screen height
            // and is then lifted by 24dp; for example, a 1920px-tall screen passes 960.
            smallWindowParams.x = FloatWindowPosition.getInstance().getPositionX(screenWidth);
            smallWindowParams.y = FloatWindowPosition.getInstance().getPositionY(screenHeight / 2)
                    - ScreenUtils.dpToPx(context, 24.0F);
            toastView.setParams(smallWindowParams);
            // Added only when the ball is first created; a later call with the ball present just
            // reloads its images instead of adding it twice.
            windowManager.addView(toastView, smallWindowParams);
        } else {
            toastView.reloadImages();
        }
        //update stat data
        boolean isShowTimeOut = false;
        int count = FloatWindowNetState.getInstance().getRequestCount();
        boolean isSuccess = FloatWindowNetState.getInstance().isLoadSuccess();
        // Reports the request count, with 1 for a successful load and 2 otherwise.
        StatReporter.getInstance().track("200500-3", String.valueOf(count),isSuccess ? "1":"2");
        FloatWindowNetState state = FloatWindowNetState.getInstance();
        //show times
        AppPreferences pre = AppPreferences.getInstance();
        pre.open();
        // Persisted count of displays made while a tip was pending; it grows by one only when
        // hasTip is set and is not reset here.
        int times = pre.getInt(AppPreferences.KEY_SHOW_TIMES, 0);
        if (state.hasTip) {
            times += 1;
        }
        pre.putInt(AppPreferences.KEY_SHOW_TIMES, times);
        pre.close();
        // The sixth counted display passes the limit: a stored 5 plus a tip gives 6, which clears
        // the net data, hides the tip and frees the ball's bitmaps.
        if (times > 5) {
            isShowTimeOut = true;
            Log.i("NetDataManager", "isShowTimesOut true");
        } else {
            isShowTimeOut = false;
            Log.i("NetDataManager", "isShowTimesOut false");
        }
        
        if (isShowTimeOut) {
            FloatWindowNetState.getInstance().clearData();
            Log.i("NetDataManager", "clearDataWhenTimeOut");
            if (FloatWindowManager.tipView != null) {
                tipView.setVisibility(View.INVISIBLE);
            }
            if (FloatWindowManager.toastView != null) {
                FloatWindowManager.toastView.recycleBitmaps();
            }
        }
        // Images are reloaded after the timeout branch, so a ball whose bitmaps were just recycled
        // gets fresh ones.
        if (FloatWindowManager.toastView != null) {
            toastView.reloadImages();
        }

        // show the tip view when loading succeeded and a tip is available
        if (isSuccess && FloatWindowNetState.getInstance().hasTip) {
            // The tip label is created and attached once; later calls only refresh its text
            // through setText.
            if (tipView == null) {
                tipView = new TipTextView(context);
                tipView.setVisibility(View.INVISIBLE);
                if (bigWindowParams == null) {
                    bigWindowParams = new WindowManager.LayoutParams();
                    bigWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    bigWindowParams.format = PixelFormat.RGBA_8888;
                    bigWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

                    bigWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                    // The label is a third of the screen width, for example 360px on a 1080px
                    // screen.
                    bigWindowParams.width = ScreenUtils.getScreenWidth(context) / 3;
                    bigWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
                // Passes the label to the ball before the label is added to the window; toastView
                // is non-null here because the first block created it if needed.
                toastView.setTipText(tipView);
                windowManager.addView(tipView, bigWindowParams);
            }
            tipView.setText();
        }
    }
    
    /** Shows the ball, with its tip beside it when the config brought one not yet seen. */
    static void showWithTip(Context context) {
        // The tip text is checked before the callback runs. When it is non-empty the callback
        // calls show itself, so show is called here only in the no-tip case and runs once either
        // way.
        boolean tip = !TextUtils.isEmpty(FloatWindowNetState.getInstance().getTipText());
        appContext = context;
        toastCallback.runCallback();
        if (!tip) {
            show(context);
        }
    }

    /**
     * True while either the ball or the big dialog exists; the tip label alone does not count.
     */
    public static boolean isShowing() {
        return toastView != null || bigWindow != null;
    }
    
    /**
     * Bitmaps are recycled before removal, and the ball reference is cleared even if removal
     * throws, so a later show builds a new ball. The tip label is cleared only when a
     * WindowManager was available.
     */
    public static void hide(Context context) {
        WindowManager windowManager = getWindowManager(context);
        if (toastView != null) {
            try {
                toastView.recycleBitmaps();
                if (windowManager != null) {
                    windowManager.removeView(toastView);
                }
            } catch (Exception e) {
                Logger.error("FloatWindow Exception", e);
            }
            toastView = null;
        }
        if (tipView != null) {
            if (windowManager != null) {
                try {
                    windowManager.removeView(tipView);
                } catch (Exception e) {
                    Logger.error("FloatWindow Exception", e);
                }
                tipView = null;
            }
        }

    }

    /**
     * Any existing dialog is removed first. If construction throws, the error is logged and
     * bigWindow stays null.
     */
    public static void showBigWindow(Context context) {
        removeBigWindow(context);
        try {
            bigWindow = new FloatWindowDialog(context);
        } catch (Throwable t) {
            Logger.error("printStackTrace:", t);
        }
        if (bigWindow == null) {
        }
    }

    /**
     * Detaches the dialog and clears the reference whenever one existed, even if removeView
     * throws.
     */
    public static void removeBigWindow(Context context) {
        if (bigWindow != null) {
            try {
                WindowManager windowManager = getWindowManager(context);
                if (windowManager != null) {
                    windowManager.removeView(bigWindow);
                }
            } catch (Exception e) {
                Logger.error("FloatWindow.removeBigWindow Exception", e);
            }
            bigWindow = null;
        }
    }

    /**
     * Returns the cached manager, fetching it from the given context on first use; returns null if
     * that lookup throws, which the removal paths check for.
     */
    private static WindowManager getWindowManager(Context context) {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            return windowManager;
        } catch (Exception e) {

        }
        return null;
    }

}
