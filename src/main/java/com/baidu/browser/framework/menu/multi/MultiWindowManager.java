/*
 * Builds and refreshes the thumbnail pages of the multi-window screen. showWindows takes the
 * ordered window list, reuses thumb views already in thumbViews or creates new ones, and puts each
 * window on the page matching its position. It then removes pages left empty and refreshes both
 * menu bars. captureThumbnail takes one of four capture paths per window and yields null when a
 * capture is impossible or fails. refreshWindow recaptures one window, can scroll to its page, and
 * passes a home page bitmap to the other home page windows. multiWindowView must be assigned
 * before showWindows runs, because it is dereferenced without a check.
 */
package com.baidu.browser.framework.menu.multi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.TabWindow;
import com.baidu.browser.framework.menu.MultiWindowMenuBar;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.util.Logger;
import com.baidu.browser.webkit.WebKernelManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that builds thumbnail pages for the windows. thumbViews maps each window to its thumb
 * view and is rebuilt by showWindows. The field initializers read FrameManager.instance and
 * BrowserActivity.activityInstance, so both must exist before the first getInstance.
 */
public final class MultiWindowManager {
    /**
     * Created lazily inside the class-locked getInstance.
     */
    private static MultiWindowManager sInstance;
    public MultiWindowView multiWindowView;
    public List<TabWindow> windows;
    public HashMap<TabWindow, WindowThumbView> thumbViews = new HashMap<>();
    private FrameController frameManager = FrameController.instance;
    public MultiWindowMenuBar realMenuBar = new MultiWindowMenuBar(BrowserActivity.activityInstance, "real");
    public MultiWindowMenuBar fakeMenuBar = new MultiWindowMenuBar(BrowserActivity.activityInstance, "fake");

    private MultiWindowManager() {}

    /**
     * Takes one of four paths: a window's native view, the current tab's content view, a finished
     * page's picture, or the custom kernel's own capture. Every failure ends in null rather than
     * an exception.
     */
    private static Bitmap captureThumbnail(TabWindow window) {
        Bitmap bitmap;
        if (window.hasNativeView()) {
            View view = window.getNativeView();
            try {
                // A view with a zero measured size makes createBitmap throw
                // IllegalArgumentException, which the generic catch turns into a null result.
                bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                        Bitmap.Config.RGB_565);
                view.draw(new Canvas(bitmap));
                return bitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Logger.log(e.getMessage());
                System.gc();
            } catch (Exception e) {
                Logger.log(e.getMessage());
                e.printStackTrace();
            } finally {
                System.gc();
            }
            // Reached only after a throw, since a successful capture returns inside the try.
            bitmap = null;
        } else if (window.equals(FrameController.instance.currentTab)) {
            View view = window.getContentView();
            try {
                bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                        Bitmap.Config.RGB_565);
                view.draw(new Canvas(bitmap));
                return bitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Logger.log(e.getMessage());
                System.gc();
            } catch (Exception e) {
                Logger.log(e.getMessage());
                e.printStackTrace();
            } finally {
                System.gc();
            }
            bitmap = null;
        } else {
            WebKernelManager.getInstance();
            if (!WebKernelManager.isCustomKernel()) {
                // A page still loading gets no thumbnail.
                if (!window.exploreView.isPageFinished()) {
                    bitmap = null;
                } else {
                    // Draw the visible part of the page, scaled down into a square thumbnail
                    Picture picture = window.exploreView.capturePicture();
                    int size = WindowThumbView.thumbSize;
                    BdExploreView exploreView = window.exploreView;
                    float scale = exploreView.getScale();
                    // Maps the view width onto the thumbnail; with thumbSize 200, scale 1.0 and
                    // width 400 the ratio is 0.5125.
                    float ratio = 0.0125F + size * scale / exploreView.getWidth();
                    bitmap = Bitmap.createBitmap(WindowThumbView.thumbSize, WindowThumbView.thumbSize,
                            Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.scale(ratio, ratio);
                    // Scroll offsets are in scaled view pixels and are divided by the page scale
                    // to get picture coordinates; scrollY 1000 at scale 2 translates by -500.
                    canvas.translate(-exploreView.getScrollX() / scale, -exploreView.getScrollY() / scale);
                    picture.draw(canvas);
                }
            } else {
                bitmap = null;
                try {
                    // Any exception from the kernel capture leaves bitmap null.
                    bitmap = window.exploreView.capturePicture(WindowThumbView.thumbSize, WindowThumbView.thumbSize);
                } catch (Exception e) {
                    // no thumbnail when the capture fails
                }
            }
        }
        return bitmap;
    }

    public static synchronized MultiWindowManager getInstance() {
        if (sInstance == null) {
            sInstance = new MultiWindowManager();
        }
        return sInstance;
    }

    /**
     * Captures the thumbnail before placing the view, so a failed capture just leaves the
     * thumbnail null.
     */
    private static WindowThumbView createThumbView(MultiWindowView view, TabWindow window, int position,
            BdMultiWindowsListener listener) {
        WindowThumbView thumbView = new WindowThumbView(view.getContext());
        thumbView.setThumbnail(captureThumbnail(window));
        thumbView.setBdMultiWindowsListener(listener);
        thumbView.setTabWindow(window);
        addThumbView(view, thumbView, position);
        return thumbView;
    }

    /**
     * Empties every page but keeps the page objects, so addThumbView can reuse them by index.
     */
    private static void clearPages(MultiWindowView view) {
        for (int index = 0; index < view.pages.size(); index++) {
            view.pages.get(index).removeAllViews();
        }
    }

    private static void addThumbView(MultiWindowView view, WindowThumbView thumbView, int position) {
        // one thumbnail per page
        int pageIndex = position;
        MultiWindowPage page;
        // Reuses the page at this index when one exists and otherwise appends a new page;
        // showWindows visits positions in order, so a page is only appended at the current end.
        if (view.getPageCount() > pageIndex) {
            page = view.pages.get(pageIndex);
        } else {
            page = new MultiWindowPage(view.getContext());
            view.addPage(page);
        }
        page.addView(thumbView);
        View childAt = thumbView.getChildAt(0);
        if (childAt != null) {
            ((LinearLayout.LayoutParams) childAt.getLayoutParams()).height = (int) (thumbView.getResources()
                    .getDisplayMetrics().heightPixels * 0.55F);
        }
        thumbView.setListener(page);
        thumbView.updateView();
    }

    /**
     * Returns null when the window has no thumb view or when capture or update throws, including
     * OutOfMemoryError.
     */
    private Bitmap refreshThumbnail(TabWindow window) {
        try {
            WindowThumbView thumbView = this.thumbViews.get(window);
            if (thumbView == null) {
                return null;
            }
            Bitmap bitmap = captureThumbnail(window);
            thumbView.setThumbnail(bitmap);
            FrameController.instance.tabList.indexOf(window);
            thumbView.updateView();
            thumbView.invalidate();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void refreshWindow(TabWindow window, boolean selectPage) {
        WindowThumbView thumbView = thumbViews.get(window);
        // Selects the first page whose children include this window's thumb; every page child is
        // cast to WindowThumbView.
        if (multiWindowView != null && selectPage) {
            for (int pageIndex = 0; pageIndex < multiWindowView.getPageCount(); pageIndex++) {
                MultiWindowPage page = multiWindowView.pages.get(pageIndex);
                boolean found = false;
                for (int childIndex = 0; childIndex < page.getChildCount(); childIndex++) {
                    if (((WindowThumbView) page.getChildAt(childIndex)).equals(thumbView)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    multiWindowView.setSelectPage(pageIndex);
                    break;
                }
            }
        }
        // The recaptured bitmap may be null, and then the other home page thumbs are cleared as
        // well.
        Bitmap bitmap = refreshThumbnail(window);
        if (window.isHomePage()) {
            // other home page windows show the same thumbnail
            for (Map.Entry<TabWindow, WindowThumbView> entry : thumbViews.entrySet()) {
                TabWindow key = entry.getKey();
                WindowThumbView value = entry.getValue();
                if (key != window && key.isHomePage()) {
                    value.setThumbnail(bitmap);
                }
            }
        }
        // Every thumb refreshes its state, since the shown window's change can affect how the
        // others display.
        for (Map.Entry<TabWindow, WindowThumbView> entry : thumbViews.entrySet()) {
            entry.getValue().refreshState();
        }
        thumbView.refreshState();
    }

    public final void showWindows(List<TabWindow> windows, BdMultiWindowsListener listener) {
        this.windows = windows;
        if (realMenuBar != null) {
            realMenuBar.setMultiWindowsListener(listener);
        }
        if (fakeMenuBar != null) {
            fakeMenuBar.setMultiWindowsListener(listener);
        }
        // The new map holds only windows in the given list, so thumb views of windows no longer
        // listed drop out when it replaces thumbViews.
        HashMap<TabWindow, WindowThumbView> map = new HashMap<>();
        clearPages(this.multiWindowView);
        for (int position = 0; position < windows.size(); position++) {
            TabWindow window = windows.get(position);
            if (thumbViews.containsKey(window)) {
                WindowThumbView existing = thumbViews.get(window);
                addThumbView(this.multiWindowView, existing, position);
                map.put(window, existing);
            } else {
                map.put(window, createThumbView(this.multiWindowView, window, position, listener));
            }
            WindowThumbView thumbView = map.get(window);
            // Thumbs that use a shared thumbnail are recaptured on every call, even when reused.
            if (thumbView.usesSharedThumbnail()) {
                thumbView.setThumbnail(captureThumbnail(window));
                thumbView.updateView();
            }
        }
        thumbViews = map;
        // drop pages left empty
        for (int pageIndex = 8; pageIndex >= 0; pageIndex--) {
            if (this.multiWindowView.getPageCount() > pageIndex) {
                MultiWindowPage page = this.multiWindowView.pages.get(pageIndex);
                if (page != null && page.getChildCount() == 0) {
                    MultiWindowView view = this.multiWindowView;
                    // Indicator count, scroller child and list entry are removed together so the
                    // three stay in step.
                    view.indicator.removePage();
                    view.scroller.removeView(page);
                    view.pages.remove(page);
                }
            }
        }
        if (realMenuBar != null) {
            realMenuBar.refresh();
        }
        if (fakeMenuBar != null) {
            fakeMenuBar.refresh();
        }
    }
}
