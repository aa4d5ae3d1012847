/*
 * Holds the full-screen multi-window layout: a MultiWindowScroller of MultiWindowPage children, a
 * dot page indicator above the bottom bar, and a MultiWindowBar at the bottom. addPage and
 * onPageRemoved update the pages list and the indicator's page count together. The scroller
 * reports page changes and page events back here, and removing a page or closing all windows
 * closes tabs through FrameController. On detach, if markSelectionChanged was called since attach,
 * the view switches to the tab at selectedPage.
 */
package com.baidu.browser.framework.menu.multi;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.browser.framework.menu.multi.PageChangeListener;
import com.baidu.browser.explorer.KeepScreenOnManager;
import com.baidu.browser.framework.CloseWindowsTask;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.MultiWindowState;
import com.baidu.browser.framework.TabWindow;
import com.baidu.browser.framework.ui.DotPageIndicator;
import com.baidu.browser.framework.ui.PageIndicator;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.searchbox.LayoutMetrics;
import com.baidu.global.util.ScreenUtils;
import com.baidu.global.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public final class MultiWindowView extends FrameLayout
        implements View.OnClickListener, PageChangeListener, MultiWindowPageListener {
    /**
     * Only setSelectPage sets this, and onDetachedFromWindow uses it as an index into
     * FrameController's tab list.
     */
    int selectedPage;
    /**
     * Cleared on each attach and set by markSelectionChanged.
     */
    boolean selectionChanged;
    List<MultiWindowPage> pages = new ArrayList<>();
    MultiWindowScroller scroller;
    PageIndicator indicator;
    public MultiWindowBar bar;

    public MultiWindowView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.vg);
        scroller = new MultiWindowScroller(getContext());
        FrameLayout.LayoutParams scrollerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        scroller.setLayoutParams(scrollerParams);
        scroller.setPageListener(this);
        addView(scroller);
        indicator = new DotPageIndicator(getContext());
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centres the indicator above the bar.
        indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Landscape places the indicator 20 dp above the bar. Portrait uses a sixth of
        // WindowThumbView.screenHeight, for example 320 px plus the bar height on a 1920 px
        // screen.
        if (ScreenUtils.isLandscape(getContext())) {
            int margin = ScreenUtils.dpToPx(getContext(), 20.0F);
            LayoutMetrics.getInstance();
            indicatorParams.bottomMargin = margin + LayoutMetrics.getBarHeight();
        } else {
            int margin = WindowThumbView.screenHeight / 6;
            LayoutMetrics.getInstance();
            indicatorParams.bottomMargin = margin + LayoutMetrics.getBarHeight();
        }
        addView(indicator, indicatorParams);
        bar = new MultiWindowBar(getContext());
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The bar height matches the search box bar.
        barParams.gravity = Gravity.BOTTOM;
        LayoutMetrics.getInstance();
        barParams.height = LayoutMetrics.getBarHeight();
        // Width is the screen width at construction; onAttachedToWindow sets it again.
        barParams.width = getResources().getDisplayMetrics().widthPixels;
        addView(bar, barParams);
        scroller.setEventListener(this);
    }

    /**
     * Static helper that sets the flag and always returns true.
     */
    static boolean markSelectionChanged(MultiWindowView view) {
        view.selectionChanged = true;
        return true;
    }

    public final int getPageCount() {
        return pages.size();
    }

    @Override
    public final void onPageChanged(int page) {
        setSelectTabAndIndicator(page);
        indicator.setOffset(-1, 0);
    }

    /**
     * The new page is appended, so its index equals the previous page count; it gets the scroller
     * as its listener.
     */
    public final void addPage(MultiWindowPage page) {
        PageIndicator indicator = this.indicator;
        indicator.pageCount++;
        indicator.updateIndicator();
        indicator.requestLayout();
        scroller.addView(page);
        page.setListener(scroller);
        pages.add(page);
    }

    @Override
    public final void onCloseAllWindows() {
        FrameController frameManager = FrameController.instance;
        if (frameManager.tabList != null) {
            if (KeepScreenOnManager.getInstance().keepScreenOn) {
                // FLAG_KEEP_SCREEN_ON
                BrowserActivity.activityInstance.getWindow().clearFlags(128);
                KeepScreenOnManager.getInstance().setKeepScreenOn(false);
            }
            frameManager.currentTab.onCloseOtherWindows();
            List<TabWindow> closedWindows = new ArrayList<>();
            closedWindows.addAll(frameManager.tabList);
            closedWindows.remove(frameManager.currentTab);
            frameManager.tabList.clear();
            frameManager.tabList.add(frameManager.currentTab);
            MultiWindowState.restorePending = false;
            // The window count is updated before leaving multi-window mode.
            frameManager.updateWindowCount(frameManager.getWindowCount());
            frameManager.exitMultiWindow();
            // The close task is queued only when other windows existed.
            if (closedWindows.size() != 0) {
                TaskExecutor.execute(new CloseWindowsTask(frameManager, closedWindows));
            }
        }
    }

    @Override
    public final void onPageRemoved(MultiWindowPage page) {
        // Recycles the removed thumb's bitmap unless usesSharedThumbnail reports true or the
        // bitmap is already recycled.
        if (page != null && page.getChildAt(0) != null && page.getChildAt(0) instanceof WindowThumbView) {
            WindowThumbView thumbView = (WindowThumbView) page.getChildAt(0);
            if (thumbView.thumbnail != null && !thumbView.thumbnail.isRecycled() && !thumbView.usesSharedThumbnail()) {
                thumbView.thumbnail.recycle();
            }
        }
        indicator.removePage();
        pages.remove(page);
        // The thumb is read before removeAllViews, after which the page no longer holds it.
        WindowThumbView thumbView = (WindowThumbView) page.getChildAt(0);
        page.removeAllViews();
        removeView(page);
        TaskExecutor.execute(new ReleaseThumbTask(this, thumbView));
        // When the last page goes, this switches to the first tab before closeTab runs for the
        // removed thumb's window.
        if (pages.size() == 0) {
            FrameController.instance.switchToWindow(FrameController.instance.tabList.get(0));
        }
        FrameController frameManager = FrameController.instance;
        if (thumbView != null) {
            frameManager.closeTab(thumbView.tabWindow);
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshes the window count and bar width on every attach, and sets the indicator margin
        // to 20 dp plus the bar height in every orientation.
        if (bar != null) {
            bar.setWindowNum(FrameController.instance.getWindowCount());
        }
        if (bar != null) {
            ((FrameLayout.LayoutParams) bar.getLayoutParams()).width = getResources().getDisplayMetrics().widthPixels;
        }
        if (indicator != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();
            int margin = ScreenUtils.dpToPx(getContext(), 20.0F);
            LayoutMetrics.getInstance();
            layoutParams.bottomMargin = margin + LayoutMetrics.getBarHeight();
        }
        selectionChanged = false;
    }

    @Override
    public final void onClick(View view) {
        // Snaps the scroller back to the first screen.
        scroller.snapToScreen(0);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Switches only when a selection change was marked and selectedPage is still a valid tab
        // index.
        if (selectionChanged && FrameController.instance.tabList != null
                && FrameController.instance.tabList.size() > selectedPage) {
            FrameController.instance.switchToWindow(FrameController.instance.tabList.get(selectedPage));
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the full size of both specs whatever the children measured; an AT_MOST width of
        // 1080 gives 1080.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    public final void setSelectPage(int selectedPage) {
        // Moves the scroller before recording the index used on detach.
        scroller.setToScreen(selectedPage);
        this.selectedPage = selectedPage;
    }

    public final void setSelectTabAndIndicator(int page) {
        // Updates only the indicator, without moving the scroller or changing selectedPage.
        indicator.setSelected(page);
    }
}
