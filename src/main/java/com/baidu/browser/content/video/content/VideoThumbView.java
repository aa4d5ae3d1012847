/*
 * Draws a thumbnail as its parent does, then, when a duration is set, paints a translucent black
 * box in the bottom right corner with the duration in white inside it. Setting the duration
 * redraws the view.
 */
package com.baidu.browser.content.video.content;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A video thumbnail of the list, with the video's duration written in its bottom right corner
 * on a dark band.
 */
public class VideoThumbView extends BdVideoImageView {

    private String durationText;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();

    public VideoThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        // The size is 12 scaled pixels, so it follows the user's font size. A scaledDensity of 2
        // gives 24 px.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        // The alpha 0x99 is 153 of 255, about 60 percent opaque.
        bandPaint.setColor(0x99000000);
    }

    /** The duration as shown, such as "03:25"; empty shows none. */
    public void setVideoDurationTime(String duration) {
        durationText = duration;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(durationText)) {
            // The padding is a third of the text size, for example 8 px for 24 px text.
            int pad = (int) (textPaint.getTextSize() / 3);
            float textWidth = textPaint.measureText(durationText);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // The box is one line of text plus a pad above and below. With an ascent of -22 and a
            // descent of 6 that is 28 + 16 = 44 px from the bottom.
            float bandTop = getHeight() - (fm.descent - fm.ascent) - 2 * pad;
            canvas.drawRect(getWidth() - textWidth - 2 * pad, bandTop, getWidth(), getHeight(), bandPaint);
            // The text starts one pad inside the box. Its baseline sits so that the descent ends
            // one pad above the bottom.
            canvas.drawText(durationText, getWidth() - textWidth - pad, getHeight() - pad - fm.descent, textPaint);
        }
    }
}
