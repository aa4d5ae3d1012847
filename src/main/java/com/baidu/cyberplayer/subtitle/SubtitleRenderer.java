/*
 * Draws the current cue as centered, wrapped text on the subtitle view's canvas, placed at the top
 * or bottom according to the settings alignment.
 */
package com.baidu.cyberplayer.subtitle;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.baidu.cyberplayer.utils.DownloadInfo;

public class SubtitleRenderer implements SubtitleView.SubtitleDrawer {

    private float horizontalMargin = 25;
    private float bottomPadding = 10;

    /**
     * Wraps within canvas width minus 25 on each side; a null cue draws a single space. Bottom y
     * equals height minus padding plus 10 minus layout height, e.g. 1000, 30 and 60 give 920. The
     * canvas is left translated.
     */
    @Override
    public void drawSubtitle(Canvas canvas, DownloadInfo subText, TextPaint textPaint, int subtitleAlignment, int subtitlePadding) {

        int textMaxWidth = (int) (canvas.getWidth() - horizontalMargin * 2);

        String currentText;
        if (subText == null) {
            currentText = " ";
        } else {
            currentText = subText.getLabel();
        }

        StaticLayout staticLayout = new StaticLayout(currentText, textPaint, textMaxWidth, Layout.Alignment.ALIGN_CENTER,
                1.0F, .5F, false);

        float x = horizontalMargin;

        float y;
        if (subtitleAlignment == SubtitleSettings.ALIGN_BOTTOM) {
            y = canvas.getHeight() - subtitlePadding + bottomPadding - staticLayout.getHeight();
        } else {
            y = subtitlePadding;
        }

        canvas.translate(x, y);
        staticLayout.draw(canvas);
    }
}
