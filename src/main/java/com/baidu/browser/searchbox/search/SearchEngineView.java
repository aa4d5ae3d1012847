/*
 * Draws one row of the engine list: the engine's icon in the left third, its title after it, and a
 * checkmark centred in the right third when marked focused, with a filled background while
 * pressed. A click records the user's choice in SearchEngineManager and the default preferences
 * and tells SearchManager to select the engine. It then reruns the pending search, searches the
 * current input text, or clears the input and shows the keyboard, and finally refreshes the
 * manager. The three Paint objects are static, shared by every instance and set up by the first
 * constructor.
 */
package com.baidu.browser.searchbox.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.framework.FrameController;
import com.baidu.browser.inteo.R;
import com.baidu.browser.searchbox.LayoutMetrics;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.UrlUtils;

/**
 * View of a single search engine entry.
 */
public final class SearchEngineView extends View implements View.OnClickListener {

    /**
     * Static paints are shared across rows; only colors change per draw, set just before use.
     */
    private static Paint focusPaint;

    private static Paint textPaint;

    private static Paint placeholderPaint;

    private final int iconHeight = BrowserUtils.dpToPx(21.33f);

    private final int iconWidth = BrowserUtils.dpToPx(21.33f);

    private SearchEngine engine;

    private SearchManager listener;

    private FrameController browserFrame;

    private Drawable icon;

    private Drawable checkmark;

    private boolean focused;

    private boolean pressed;

    public SearchEngineView(Context context, SearchEngine engine, SearchManager listener) {
        super(context);
        this.engine = engine;
        this.listener = listener;

        if (focusPaint == null) {
            focusPaint = new Paint();
            focusPaint.setAntiAlias(true);
        }

        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            // The text size is fixed from the resources of whichever view is constructed first.
            textPaint.setTextSize(getResources().getDimension(R.dimen.gl));
        }

        if (placeholderPaint == null) {
            placeholderPaint = new Paint();
        }

        this.setOnClickListener(this);
        browserFrame = FrameController.instance;

        if (this.engine.iconBitmap != null) {
            // The icon is chosen once here: a bitmap loaded later does not replace it in this
            // view. Types 4 and 5 share one drawable, and 6 or any unknown type gets the default.
            icon = new BitmapDrawable(this.getContext().getResources(), this.engine.iconBitmap);
        } else if (engine != null) {
            switch (engine.engineType) {
                case 0:
                    icon = getResources().getDrawable(R.drawable.category_item_google_focus);
                    break;
                case 1:
                    icon = getResources().getDrawable(R.drawable.category_item_yahoo_focus);
                    break;
                case 2:
                    icon = getResources().getDrawable(R.drawable.category_item_bing_focus);
                    break;
                case 3:
                    icon = getResources().getDrawable(R.drawable.category_item_youtube_focus);
                    break;
                case 4:
                case 5:
                    icon = getResources().getDrawable(R.drawable.category_item_baidu_focus);
                    break;
                case 7:
                    icon = getResources().getDrawable(R.drawable.category_item_coccoc_focus);
                    break;
                case 8:
                    icon = getResources().getDrawable(R.drawable.category_item_yandex_focus);
                    break;
                default:
                    this.icon = getResources().getDrawable(R.drawable.category_item_default2);
                    break;
            }

        }

        // The checkmark drawable is always loaded, even though onDraw draws it only while focused.
        checkmark = getResources().getDrawable(R.drawable.category_item_selected);
    }

    @Override
    public final void onClick(View view) {
        SearchManager listener = this.listener;

        SearchEngine engine = this.engine;

        // Statistics are tracked only for a real change; tapping the current engine again sends
        // nothing.
        if (engine.engineId != SearchManager.getSearchType()) {
            StatReporter.getInstance().track("030106-3",
                    String.valueOf(engine.engineType), engine.title);
        }

        // mark that user made change
        SearchEngineManager.getInstance().markUserSearchChanged();

        // getInstance here also guarantees the manager's static prefs exist before the choice is
        // stored.
        SearchEngineManager.getInstance().setSearchType(engine.engineId);
        listener.selectEngine(engine);
        // SEARCH reruns the pending query with the new engine, INPUT with non-blank text searches
        // that trimmed text, and any other state clears the field and shows the keyboard.
        if (listener.status == SearchStatus.SEARCH) {
            listener.search(listener.pendingQuery);
        } else if (listener.status == SearchStatus.INPUT &&
                !UrlUtils.isBlank(LayoutMetrics.getInstance().getLayout().searchInput.editText.
                        getText().toString())) {
            listener.search(LayoutMetrics.getInstance().
                    getLayout().searchInput.editText.getText().toString().trim());
        } else {
            LayoutMetrics.getInstance().getLayout().searchInput.editText.setText("");
            BrowserUtils.showKeyboard(listener.context,
                    LayoutMetrics.getInstance().getLayout().searchInput.editText);
        }
        listener.refresh();

        // In full-screen mode the explorer bar is hidden after a selection.
        if (null != browserFrame &&
                browserFrame.fullScreenActive) {
            browserFrame.hideExplorerBar();
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The icon is either the engine bitmap or the fallback chosen by type in the constructor.
        Bitmap iconbmp = engine.iconBitmap;

        int textColor;
        // Pressed takes precedence over focused: it fills the clip bounds with the ln color and
        // uses the c8 text color.
        if (pressed) {
            textColor = getResources().getColor(R.color.c8);
            focusPaint.setColor(getResources().getColor(R.color.ln));
            textColor = getResources().getColor(R.color.c8);
            canvas.drawRect(canvas.getClipBounds(), focusPaint);
        } else if (focused) {
            textColor = getResources().getColor(R.color.lo);
        } else {
            textColor = getResources().getColor(R.color.c8);
        }

        // Without an icon nothing is drawn, neither the title nor the checkmark.
        if (icon != null) {
            // icon
            int offset = 0;
            int right = getWidth();
            int bottom = getHeight();

            // With a width of 300 and a 32 px icon, offset = (100 - 32) >> 1 = 34, so the icon
            // spans x 34 to 66, centred in the left third.
            offset = (right / 3 - iconWidth) >> 1;
            int top = (bottom - iconHeight) >> 1;
            icon.setBounds(offset, top, offset + iconWidth, top + iconHeight);
            icon.draw(canvas);

            // text
            textPaint.setColor(textColor);

            // iconWidth + 2 * offset equals the width of the left third, e.g. 32 + 68 = 100, so
            // the title starts at the middle third.
            int tempOffset = iconWidth + 2 * offset;
            // The text baseline sits 13.3 dp + 3.3 dp above the bottom edge.
            int textY = bottom - BrowserUtils.dpToPx(13.3f) - BrowserUtils.dpToPx(3.3f);
            canvas.drawText(engine.title, tempOffset, textY, textPaint);

            // checkmark
            if (focused) {
                int markHeight = BrowserUtils.dpToPx(10);
                int markWidth = BrowserUtils.dpToPx(13.3f);
                // With a width of 300 and a 20 px mark, offset = 200 + ((100 - 20) >> 1) = 240,
                // centring it in the right third.
                offset = right * 2 / 3;
                offset += (right / 3 - markWidth) >> 1;
                top = (bottom - markHeight) >> 1;
                checkmark.setBounds(offset, top, offset + markWidth, top + markHeight);
                checkmark.draw(canvas);
            }


        }
        super.onDraw(canvas);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes whatever sizes the specs carry, regardless of their mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                invalidate();

            // ACTION_UP falls through into this case, so lifting a finger also clears pressed.
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
        }
        // The superclass handles click detection, which calls onClick after ACTION_UP.
        return super.onTouchEvent(event);
    }

    public final void setIsFocus(boolean isFocus) {
        // Does not invalidate; the caller must trigger a redraw for the checkmark to change.
        focused = isFocus;
    }
}
