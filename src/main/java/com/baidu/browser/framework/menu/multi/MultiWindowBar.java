/*
 * Builds the horizontal bottom bar of the multi-window screen: an inflated hint area weighted to
 * fill the free width, next to a window-count button one fifth of the screen wide. Clicks on
 * either child go to onClick, which asks FrameController to handle the hint or to leave
 * multi-window mode. Touches go to onTouch, which dims the touched view to half opacity on press
 * and restores it on release or cancel, without consuming the event. setWindowNum forwards the
 * open window count to the button.
 */
package com.baidu.browser.framework.menu.multi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.core.BitmapLoader;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.WindowCountView;
import com.baidu.browser.inteo.R;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.UiConfig;

public final class MultiWindowBar extends LinearLayout
        implements View.OnClickListener, View.OnTouchListener {
    private WindowCountView windowCountButton;
    private LinearLayout hintLayout;
    private LinearLayout hintContainer;
    private LinearLayout.LayoutParams buttonParams;

    public MultiWindowBar(Context context) {
        this(context, null);
    }

    public MultiWindowBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The defStyle argument is not used; 0 is passed to the superclass.
     */
    public MultiWindowBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        init(context);
    }

    private void init(Context context) {
        // Layout direction can only be set from API level 17, so older versions skip it.
        if (Build.VERSION.SDK_INT >= 17){ 
            setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        }

        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.gr));

        // Inflated without a parent, so its size and weight come only from layoutParam below;
        // weight 1 lets it take whatever width the button leaves.
        hintLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.ei, null, false);
        hintContainer = (LinearLayout)hintLayout.findViewById(R.id.container);
        hintContainer.setOnClickListener(this);
        hintContainer.setOnTouchListener(this);
        LinearLayout.LayoutParams layoutParam =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParam.gravity = Gravity.CENTER;
        layoutParam.weight = 1;
        addView(hintLayout, layoutParam);

        windowCountButton = new WindowCountView(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 applies only to the normal icon, and the shining icon loads with the loader's
        // default options.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        windowCountButton.setNormal(BitmapLoader.load(getContext().getResources(), R.drawable.a76, options));
        windowCountButton.setShining(BitmapLoader.load(getContext().getResources(), R.drawable.a79));
        // Called after both bitmaps are set so the button applies the pair.
        windowCountButton.applyIcons();
        windowCountButton.setOnClickListener(this);
        windowCountButton.setOnTouchListener(this);
        // Width is one fifth of the screen width at construction, for example 216 px on a 1080 px
        // wide screen; it is not recomputed here later.
        buttonParams =
                new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / 5,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER;
        addView(windowCountButton, buttonParams);

        if (UiConfig.shouldShowHintArrow()) {
            // findViewById searches this bar's children, so the hint view is found inside the
            // inflated hint layout.
            TextView clickView = (TextView)findViewById(R.id.click_hint);
            clickView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vf, 0);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.equals(hintContainer)) {
            // Tapping the hint area also records a statistics event with no extra arguments.
            FrameController.instance.onHintContainerClick();
            StatReporter.getInstance();
            StatReporter.track("130109-2", new String[0]);
        } else if (view.equals(windowCountButton)) {
            FrameController.instance.exitMultiWindow();
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(view);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A zero-length 0.5 to 1 animation without fill-after replaces the held dimming
                // animation, returning the view to full opacity at once.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1);
                alphaAnimation.setDuration(0);
                view.startAnimation(alphaAnimation);
                break;

            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener still receives the
        // tap.
        return false;
    }

    /**
     * An overload taking a View, separate from View.setAlpha(float); fill-after keeps the view at
     * half opacity after the zero-length animation until another animation replaces it.
     */
    public final void setAlpha(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    public final void setWindowNum(int count) {
        windowCountButton.setWindowNum(count);
    }
}
