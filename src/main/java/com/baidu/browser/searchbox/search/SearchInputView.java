package com.baidu.browser.searchbox.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.browser.core.ui.ButtonListener;
import com.baidu.browser.core.ui.ButtonSource;

/**
 * The search input: the search engine's icon, which opens the engine choice when tapped, and,
 * for an input made for an engine, the text field the user types a keyword or an address in.
 * Made from two bitmaps it is the icon alone (an engine's icon, drawn from its place in the
 * bitmaps at offsetX, offsetY).
 */
public final class SearchInputView extends LinearLayout implements ButtonSource, View.OnClickListener {

    /** The text typed; null for an icon alone. */
    public EditText editText;

    /** The engine the input searches with. */
    public SearchEngine engine;

    /** Set while the engine choice is open. */
    public boolean focused;

    /** Where the icon lies in its bitmaps. */
    public int offsetX;
    public int offsetY;

    private final IconView iconView;

    private Bitmap normalIcon;
    private Bitmap focusIcon;

    private ButtonListener listener;

    public SearchInputView(Context context, SearchEngine engine) {
        super(context);
        this.engine = engine;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new IconView(context);
        iconView.setOnClickListener(this);
        int size = Math.round(34.67f * context.getResources().getDisplayMetrics().density);
        addView(iconView, new LayoutParams(size, LayoutParams.MATCH_PARENT));

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        editText.setImeOptions(EditorInfo.IME_ACTION_GO);
        editText.setSelectAllOnFocus(true);
        addView(editText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        setEngineIcon(engine);
    }

    public SearchInputView(Context context, Bitmap normal, Bitmap focus) {
        super(context);
        normalIcon = normal;
        focusIcon = focus;
        iconView = new IconView(context);
        iconView.setOnClickListener(this);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEventListener(ButtonListener listener) {
        this.listener = listener;
    }

    /** Marks the engine choice open or closed; the icon shows it. */
    public void setFocus(boolean focus) {
        focused = focus;
        iconView.invalidate();
    }

    /** Shows the given engine's icon, found at x, y in its bitmaps. */
    public void setOffsets(int x, int y, SearchEngine engine) {
        offsetX = x;
        offsetY = y;
        setEngineIcon(engine);
    }

    private void setEngineIcon(SearchEngine engine) {
        if (engine != null) {
            this.engine = engine;
            if (engine.icon != null) {
                normalIcon = engine.icon.normalIcon;
                focusIcon = engine.icon.focusIcon;
            }
        }
        iconView.invalidate();
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onButtonClicked(this);
        }
    }

    /** Draws the engine icon, centred. */
    private final class IconView extends View {
        IconView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Bitmap icon = focused && focusIcon != null ? focusIcon : normalIcon;
            if (icon != null) {
                int width = icon.getWidth() - offsetX;
                int height = icon.getHeight() - offsetY;
                canvas.drawBitmap(icon, (getWidth() - width) / 2f - offsetX,
                        (getHeight() - height) / 2f - offsetY, null);
            }
        }
    }
}
