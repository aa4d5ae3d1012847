/*
 * Holds subtitle style (color, font size, alignment and padding) with defaults scaled by screen
 * density, and tells registered listeners about changes. Each setter stores its value and posts
 * message 1001, whose handler posts 1002 300 ms later, and 1002 calls notifyListeners. Listeners
 * therefore hear about a change about 300 ms after the setter, on the looper of the thread that
 * built this object. Repeated setter calls are not merged, and each one schedules its own
 * notification.
 */
package com.baidu.cyberplayer.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.cyberplayer.subtitle.utils.SubtitleError;
import com.baidu.cyberplayer.subtitle.utils.SubtitleErrorCallback;

import java.util.HashSet;

public final class SubtitleSettings {

    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_TOP = 1;
    private int displayColor;
    private float fontSize;
    private int padding;
    private int alignment;
    private Context context;
    /**
     * Static, so every instance reports through the callback given to the most recently
     * constructed one.
     */
    private static SubtitleErrorCallback errorCallback;
    private HashSet<SubtitleSettingsListener> listeners = new HashSet<SubtitleSettingsListener>();
    /**
     * The no-argument Handler binds to the constructing thread's looper, so that thread needs one.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    sendEmptyMessageDelayed(1002, 300);
                    break;
                case 1002:
                    notifyListeners();
                    break;
            }
        }
    };


    SubtitleSettings(Context context, SubtitleErrorCallback sur) {
        this.context = context;
        errorCallback = sur;
        initDefaults(context);
    }

    /**
     * Defaults are grey text, a 20 dp font and 10 dp padding at the bottom; at density 2 that
     * gives a size of 40 px and padding of 20 px.
     */
    private void initDefaults(Context context) {
        displayColor = Color.parseColor("#FFB5B5B5");

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        fontSize = 20 * dm.density;
        alignment = ALIGN_BOTTOM;
        padding = (int) (10 * dm.density);
    }

    /**
     * Iterates over a copy taken under the lock, so listeners may add or clear entries during
     * callbacks.
     */
    final void notifyListeners() {
        HashSet<SubtitleSettingsListener> listenersCopy;
        synchronized (listeners) {
            listenersCopy = (HashSet<SubtitleSettingsListener>) listeners.clone();
        }
        for (SubtitleSettingsListener listener : listenersCopy) {
            listener.onSettingsChanged(this);
        }
    }

    final void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    final void addListener(SubtitleSettingsListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public final int getDisplayColor() {
        return displayColor;
    }

    public final float getDisplayFontSize() {
        return fontSize;
    }

    public final int getDisplayPadding() {
        return padding;
    }

    public final int getSubtitleAlign() {
        return alignment;
    }

    public final void setDisplayColor(int displayColor) {
        this.displayColor = displayColor;
        handler.sendEmptyMessage(1001);
    }

    public final void setDisplayFontSize(float displayFontSize) {
        this.fontSize = displayFontSize;
        handler.sendEmptyMessage(1001);
    }

    /**
     * Only the two constants are accepted, and any other align reports error 3005 and changes
     * neither value; padding itself is not range-checked.
     */
    public final void setDisplayLocation(int align, int padding) {
        if (align == ALIGN_BOTTOM || align == ALIGN_TOP) {
            this.alignment = align;
            this.padding = padding;
            handler.sendEmptyMessage(1001);
        } else {
            SubtitleError.notifyErrorOccurred(context, "", errorCallback,
                    3005,
                    "align only support ALIGN_BOTTOM and ALIGN_TOP, align: " + align);
        }
    }
}
