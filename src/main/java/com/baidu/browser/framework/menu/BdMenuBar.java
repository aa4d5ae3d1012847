/*
 * Hosts one content view in a menu strip and animates it in and out, ending a hide by making the
 * strip GONE. The public shown flag guards both show and hide, so repeated calls in the same state
 * do nothing, and each real transition dispatches an EventCenter event. Hiding either hands
 * completion to a HideAnimationListener or calls finishHide directly. finishHide then restores the
 * widget view for MultiWindowPanel content and notifies the registered MenuBarAnimationListener.
 * onDraw paints a translucent white background under the children.
 */
package com.baidu.browser.framework.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.baidu.browser.core.event.EventCenter;
import com.baidu.browser.framework.BdWidgetView;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.menu.multi.MultiWindowPanel;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.FlyflowState;

public class BdMenuBar extends LinearLayout {

    /**
     * 内容视图
     */
    public View contentView;

    /**
     * 显示状态
     */
    public boolean shown = false;

    private MenuBarAnimationListener animationListener;

    public BdMenuBar(Context context) {
        this(context, null);
    }

    public BdMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run before the constructor body, so shown is still false here and
        // every new bar starts GONE until show() is called.
        if (shown) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        // A LinearLayout skips onDraw by default, and this enables it so the background rectangle
        // in onDraw is painted.
        setWillNotDraw(false);
    }

    /**
     * 显示
     */
    public final void show() {
        if (!shown) {
            // The drawing cache is turned on for the fade and is released in finishHide once the
            // bar is gone.
            setDrawingCacheEnabled(true);
            setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(100);
            startAnimation(animation);
            if (contentView instanceof MultiWindowPanel) {
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
            }
            invalidate();

            shown = true;

            // 菜单栏显示事件
            EventCenter.getInstance().dispatch(1300);
        }
    }

    /**
     * 隐藏
     * 
     * @param withAnimation 是否需要动画
     */
    public final void hide(boolean withAnimation) {
        if (shown) {
            boolean animation = true;
            // On API level 15 the hide animation is always skipped, whatever the argument, so the
            // bar is removed at once through finishHide.
            if (Build.VERSION.SDK_INT == 15) {
                animation = false;
            } else {
                animation = withAnimation;
            }

            // Each link of the chain is null-checked, so the toolbar is told about the hide only
            // when the frame, its view and the toolbar all exist.
            if (FrameController.instance != null && FrameController.instance.frameView != null
                    && FrameController.instance.frameView.toolbar != null) {
                FrameController.instance.frameView.toolbar.onMenuBarHidden();
            }

            if (animation) {
                Animation anim;
                if (contentView instanceof MultiWindowPanel) {
                    anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.setDuration(200);
                } else {
                    // The Y delta runs from 0 to the bar's own height, so a bar 300 px tall slides
                    // 300 px down and out of view.
                    anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, getHeight());
                    anim.setDuration(100);
                }
                startAnimation(anim);
                // While the animation runs the bar stays VISIBLE, and completion is left to
                // HideAnimationListener, which is given this bar.
                anim.setAnimationListener(new HideAnimationListener(this));
                invalidate();
            } else {
                finishHide();
            }

            if (!FlyflowState.desktopMode) {
                if (FrameController.instance.currentTab.state != 0) {
                    AppPreferences.getInstance();
                    AppPreferences.getInstance().close();
                }
            }

            // shown is cleared right away, before any hide animation ends, so a show() issued
            // during the animation is not ignored.
            shown = false;

            // 菜单栏隐藏事件
            EventCenter.getInstance().dispatch(1301);
        }
    }

    /**
     * 隐藏
     */
    public final void finishHide() {
        setVisibility(View.GONE);
        destroyDrawingCache();

        // For the multi-window panel, the widget view's current value is set again to itself once
        // the bar is gone.
        if (contentView instanceof MultiWindowPanel) {
            BdWidgetView widgetView = FrameController.instance.frameView.getWidgetView();
            widgetView.setCurrent(widgetView.current);
        }

        if (animationListener != null) {
            animationListener.onHideFinished();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        // The ARGB alpha byte 0xf2 is 242 of 255, so the white fill is about 95% opaque, and it is
        // drawn before super.onDraw.
        paint.setColor(0xf2ffffff);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        super.onDraw(canvas);
    }

    /**
     * 设置动画监听器
     * 
     * @param listener {@link MenuBarAnimationListener}
     */
    public void setBdAnimationListener(MenuBarAnimationListener listener) {
        animationListener = listener;
    }

    /**
     * 设置内容视图
     * 
     * @param view
     */
    public void setContentView(View view) {
        // Any previous view is removed first so the bar holds exactly one child, and contentView
        // is updated for the checks in show, hide and finishHide.
        removeAllViews();
        addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentView = view;
    }
}
