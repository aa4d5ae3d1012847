/*
 * Pages menu items sideways. Each MenuPage is added to a BdGallery, and a BdFloatIndicator is
 * overlaid at the bottom centre. addPage appends a page and returns the gallery to screen 0, and
 * screen changes reported by the gallery move the indicator's selection. findItemById searches the
 * pages in the order they were added. onMeasure fixes the height from screen density, whatever the
 * children ask for.
 */
package com.baidu.browser.framework.menu;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.browser.core.ui.BdGallery;
import com.baidu.browser.core.ui.GalleryListener;
import com.baidu.browser.homepage.BdFloatIndicator;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.util.BrowserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单Pager
 * 
 */
public final class MenuPagerView extends FrameLayout implements View.OnClickListener, View.OnTouchListener, GalleryListener {

    /**
     * 页面集合
     */
    private List<MenuPage> pages;

    /**
     * 分页Gallery
     */
    private BdGallery gallery;

    /**
     * Indicator标识
     */
    private BdFloatIndicator indicator;

    /**
     * normal模式高度
     */
    private static final int normalHeight = (int) (FlyflowState.density * 155f);

    /**
     * wide模式高度
     */
    private static final int wideHeight = (int) (FlyflowState.density * 155f);

    public MenuPagerView(Context context) {
        super(context);
        // From API 17 on, the layout direction follows the locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        }
        pages = new ArrayList<MenuPage>();

        gallery = new BdGallery(getContext());
        gallery.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The gallery reports screen changes to onScreenChanged.
        gallery.setEventListener(this);

        indicator = new BdFloatIndicator(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The indicator sits centred at the bottom, lifted by the ar dimension, over the gallery.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = (int) getResources().getDimension(R.dimen.ar);

        // The gallery is added first, so the indicator is drawn above it.
        this.addView(gallery);
        this.addView(indicator, params);
    }

    /**
     * 添加页
     * 
     * @param page 页面
     */
    public final void addPage(MenuPage page) {
        indicator.setIndicator(0, 2);

        gallery.addView(page);
        // Each add returns the gallery to screen 0 without animation, so after initMenu adds two
        // pages the first is still shown.
        gallery.currentScreen = 0;
        gallery.currentOffset = gallery.getScreenOffset(0);
        gallery.scrollToScreen(0, false);
        pages.add(page);
    }

    /**
     * 按ID查找菜单Item
     * 
     * @param id ID
     * @return 菜单item
     */
    public final BdMenuItem findItemById(int id) {
        // Pages are searched in the order added, and the first match wins, so a duplicate id on a
        // later page is never returned.
        for (int p = 0; p < pages.size(); p++) {
            MenuPage page = pages.get(p);

            BdMenuItem md = null;
            for (int i = 0; i < page.getChildCount(); i++) {
                // Every child of a page is cast to BdMenuItem, so any other child type would throw
                // here.
                md = (BdMenuItem) page.getChildAt(i);
                if (md.getId() == id) {
                    break;
                }
                // md is reset after each miss so that a page without the id ends with null and the
                // search moves on to the next page.
                md = null;
            }

            if (md != null) {
                return md;
            }
        }
        return null;
    }

    /**
     * 设置选择Tab与Indicator（目前为空实现）
     * 
     * @param index 索引
     */
    public final void setSelectTabAndIndicator(int index) {
    }

    /**
     * 设置当前页
     * 
     * @param index 索引
     */
    public final void setSelectPage(int index) {
        // Jumps the gallery straight to the given screen; any later change reaches the indicator
        // through onScreenChanged.
        gallery.setToScreen(index);
    }

    @Override
    public final void onScreenChanged(int index) {
        setSelectTabAndIndicator(index);
        // The indicator highlights the new screen index, and its offset is set to -1, 0.
        indicator.setSelected(index);
        indicator.setOffset(-1, 0);
    }

    @Override
    public final void onClick(View v) {
    }

    /**
     * 触屏事件
     * 
     * @param view view
     * @param event 触屏事件
     * @return 是否消耗事件
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning false lets touches pass on to other handlers.
        return false;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call measures the children first; the size is then overridden with the full
        // width from the spec and a fixed height. At density 2.0 either height constant is 310 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (BrowserUtils.isWideScreen(getContext())) {
            setMeasuredDimension(width, wideHeight);
        } else {
            setMeasuredDimension(width, normalHeight);
        }
    }

}
