/*
 * Draws the current subtitle line over the video through a SubtitleRenderer, which gets the text,
 * paint, alignment and padding on every draw. setSubtitleSettings registers the view with the
 * settings and copies their current colour, size, alignment and padding. Later changes come
 * through onSettingsChanged. showSubtitleText swaps the line. Both paths ask for a redraw with
 * postInvalidate, which works from any thread.
 */
package com.baidu.cyberplayer.subtitle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

import com.baidu.cyberplayer.utils.DownloadInfo;

/**
 * Shows the current subtitle line over the video, drawn in the colour, size and place the
 * settings give.
 */
public class SubtitleView extends View implements SubtitleSettingsListener {

    public interface SubtitleDrawer {
        void drawSubtitle(Canvas canvas, DownloadInfo subText, TextPaint textPaint,
                int subtitleAlignment, int subtitlePadding);
    }

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final SubtitleDrawer drawer = new SubtitleRenderer();
    private DownloadInfo subText;
    private int alignment = SubtitleSettings.ALIGN_BOTTOM;
    private int padding;

    public SubtitleView(Context context) {
        super(context);
    }

    /**
     * The view registers first and then applies the current values at once, so it gets its style
     * without waiting for the next change.
     */
    final void setSubtitleSettings(SubtitleSettings settings) {
        settings.addListener(this);
        onSettingsChanged(settings);
    }

    @Override
    public void onSettingsChanged(SubtitleSettings settings) {
        textPaint.setColor(settings.getDisplayColor());
        textPaint.setTextSize(settings.getDisplayFontSize());
        alignment = settings.getSubtitleAlign();
        padding = settings.getDisplayPadding();
        postInvalidate();
    }

    /** null clears the line. */
    final void showSubtitleText(DownloadInfo text) {
        subText = text;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawer.drawSubtitle(canvas, subText, textPaint, alignment, padding);
    }
}
