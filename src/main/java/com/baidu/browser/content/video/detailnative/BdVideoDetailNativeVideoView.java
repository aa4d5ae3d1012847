package com.baidu.browser.content.video.detailnative;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.browser.content.video.content.BdVideoImageView;
import com.baidu.browser.inteo.R;

/**
 * The original player's inline view (R.layout.io): Android's VideoView under a cover picture, a
 * loading spinner and an error tip. A tap on the cover asks the listener to play.
 */
public class BdVideoDetailNativeVideoView extends FrameLayout implements View.OnClickListener {

    /** Where OriginalPlayer plays the video. */
    public VideoView surface;
    private BdVideoImageView cover;
    private ImageView loading;
    private TextView tips;
    private MediaController mediaController;
    private DetailNativeListener listener;

    public BdVideoDetailNativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        surface = (VideoView) findViewById(R.id.native_video_surface);
        cover = (BdVideoImageView) findViewById(R.id.native_video_cover);
        loading = (ImageView) findViewById(R.id.native_video_loading);
        tips = (TextView) findViewById(R.id.native_video_tips);
    }

    public void setClickListener(DetailNativeListener listener) {
        this.listener = listener;
    }

    /** Makes the view ready to play: the cover takes taps and the video gets play controls. */
    public void initNativeVideoView() {
        cover.setVideoIcon(R.drawable.a8h);
        cover.setOnClickListener(this);
        mediaController = new MediaController(getContext());
        surface.setMediaController(mediaController);
        showVideoCover();
    }

    @Override
    public void onClick(View v) {
        if (v == cover && listener != null) {
            listener.onPlayRequested();
        }
    }

    /** The plain cover, without the play icon. */
    public void showVideoCover() {
        tips.setVisibility(View.GONE);
        cover.setVisibility(View.VISIBLE);
        cover.setImageResource(R.drawable.hd);
        cover.setShowVideoIcon(false);
    }

    /** The video's picture with the play icon and, when given, a tip of what went wrong. */
    public void showVideoCover(String picUrl, String strTips) {
        if (!TextUtils.isEmpty(strTips)) {
            tips.setText(getResources().getString(R.string.t4) + " :" + strTips);
            tips.setVisibility(View.VISIBLE);
        } else {
            tips.setVisibility(View.GONE);
        }
        cover.setVisibility(View.VISIBLE);
        cover.setShowVideoIcon(true);
        cover.setDefaultImageResourceId(R.drawable.hd);
        cover.setAsyncImageUrl(picUrl);
    }

    /** The football picture with the play icon. */
    public void showFootballVideoCover() {
        tips.setVisibility(View.GONE);
        cover.setVisibility(View.VISIBLE);
        cover.setImageResource(R.drawable.py);
        cover.setShowVideoIcon(true);
    }

    public void hideVideoCover() {
        cover.setVisibility(View.GONE);
        tips.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        Animation spin = AnimationUtils.loadAnimation(getContext(), R.anim.ao);
        loading.setVisibility(View.VISIBLE);
        loading.startAnimation(spin);
    }

    public void hideLoadingView() {
        loading.clearAnimation();
        loading.setVisibility(View.GONE);
    }

    /** Takes down the play controls, whose progress belongs to the video played before. */
    public void updateVideoProgress() {
        if (mediaController != null) {
            mediaController.hide();
        }
    }
}
