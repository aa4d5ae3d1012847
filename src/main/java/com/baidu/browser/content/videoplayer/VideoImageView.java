package com.baidu.browser.content.videoplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A button image of the video player. Its image is wrapped in a StateLayerDrawable, so it lights
 * up while pressed and fades while disabled.
 */
public class VideoImageView extends ImageView {

    public VideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null && !(drawable instanceof StateLayerDrawable)) {
            drawable = new StateLayerDrawable(this, drawable);
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        setImageDrawable(getResources().getDrawable(resId));
    }
}
