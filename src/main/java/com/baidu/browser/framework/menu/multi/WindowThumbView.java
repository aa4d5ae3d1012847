/*
 * Builds one window's entry in the window list: a thumbnail image above a row holding the title
 * and a close label. updateView draws the stored bitmap and the title, and refreshState frames the
 * entry when its window is the frame's current tab. A tap on the image or the title reports the
 * window to the windows listener, while a tap on close goes to the page set through setListener,
 * which passes the removal on. Every new instance overwrites the static thumbSize and screenHeight
 * from the display metrics.
 */
package com.baidu.browser.framework.menu.multi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.TabWindow;
import com.baidu.browser.inteo.R;

/**
 * One window in the window list: its thumbnail over its title and a close button. A tap on the
 * thumbnail picks the window; the close button closes it. The current window is framed.
 */
public final class WindowThumbView extends LinearLayout implements View.OnClickListener {
    /** The side of a page's square thumbnail, in pixels. */
    public static int thumbSize = 200;
    /** The screen height the thumbnails are sized for. */
    public static int screenHeight;

    /**
     * Only updateView draws this; ReleaseThumbTask clears it, and usesSharedThumbnail compares it
     * by reference.
     */
    Bitmap thumbnail;
    TabWindow tabWindow;
    private BdMultiWindowsListener windowsListener;
    private MultiWindowPage page;
    private final ImageView image;
    private final TextView title;
    private final TextView close;

    public WindowThumbView(Context context) {
        super(context);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Half the screen width, e.g. 540 on a 1080-pixel-wide screen; the image height below uses
        // it.
        thumbSize = getResources().getDisplayMetrics().widthPixels / 2;
        setOrientation(VERTICAL);
        // 8 dp in pixels, e.g. 24 at a density of 3.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(this);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, thumbSize));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.BLACK);
        title.setOnClickListener(this);
        // A width of 0 with weight 1 gives the title all the room the close label leaves.
        row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        close = new TextView(context);
        close.setText(R.string.window_close);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xffd33a2c);
        close.setPadding(pad, pad / 2, pad, pad / 2);
        close.setOnClickListener(this);
        row.addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setThumbnail(Bitmap bitmap) {
        // Only stores the bitmap; updateView must run before it shows.
        thumbnail = bitmap;
    }

    public void setBdMultiWindowsListener(BdMultiWindowsListener listener) {
        windowsListener = listener;
    }

    public void setTabWindow(TabWindow window) {
        tabWindow = window;
    }

    public void setListener(MultiWindowPage page) {
        this.page = page;
    }

    /** Whether another window's thumb view shows this same bitmap (home windows share one). */
    public boolean usesSharedThumbnail() {
        if (thumbnail == null) {
            return false;
        }
        // Checks every thumb view the manager holds, comparing bitmaps by reference, not by
        // content.
        for (WindowThumbView other : MultiWindowManager.getInstance().thumbViews.values()) {
            if (other != this && other.thumbnail == thumbnail) {
                return true;
            }
        }
        return false;
    }

    /** Shows the thumbnail (a plain grey one when there is none) and the window's title. */
    public void updateView() {
        // A recycled bitmap can no longer be drawn, so it gets the grey placeholder like a missing
        // one.
        if (thumbnail != null && !thumbnail.isRecycled()) {
            image.setImageBitmap(thumbnail);
            image.setBackgroundColor(Color.TRANSPARENT);
        } else {
            image.setImageDrawable(null);
            image.setBackgroundColor(0xffcccccc);
        }
        String text = null;
        // The home page or a missing window gets the home label; otherwise the title is shown, or
        // the URL when the title is empty.
        if (tabWindow != null && !tabWindow.isHomePage()) {
            text = !TextUtils.isEmpty(tabWindow.title) ? tabWindow.title : tabWindow.getCurrentUrl();
        }
        // If the URL is null too, the home label is used.
        title.setText(text != null ? text : getResources().getString(R.string.float_win_option_home));
        refreshState();
    }

    /** The current window is framed in blue. */
    public void refreshState() {
        // The frame controller's instance may not exist yet; then no entry is framed.
        boolean current = FrameController.instance != null && tabWindow != null
                && tabWindow == FrameController.instance.currentTab;
        setBackgroundColor(current ? 0xff1d9ff0 : Color.TRANSPARENT);
    }

    @Override
    public void onClick(View view) {
        // The image and the title both fall through to the else branch and select the window.
        if (view == close) {
            if (page != null) {
                page.onThumbClosed();
            }
        } else if (windowsListener != null) {
            windowsListener.onWindowSelected(tabWindow);
        }
    }
}
