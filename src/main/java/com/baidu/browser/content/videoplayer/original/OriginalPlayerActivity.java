/*
 * Builds a full-screen black window that keeps the screen on and holds one VideoView with the
 * system MediaController. It then hands that view and this activity to the shared OriginalPlayer.
 * onDestroy detaches the same view before the activity is torn down.
 */
package com.baidu.browser.content.videoplayer.original;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * The original player's full screen: the video with the system's play controls, closed by back
 * or when the video ends.
 */
public class OriginalPlayerActivity extends Activity {

    /**
     * The view passed to attach in onCreate; onDestroy passes the same one to detach.
     */
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags go on the window before setContentView, so the first layout already has no
        // status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FrameLayout root = new FrameLayout(this);
        // Opaque black shows wherever the video view does not cover the root.
        root.setBackgroundColor(0xFF000000);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);
        videoView.setMediaController(new MediaController(this));
        // Attach comes last, once the view is in the window and has its controller.
        OriginalPlayer.getInstance().attach(videoView, this);
    }

    @Override
    protected void onDestroy() {
        // Detach comes before super.onDestroy, while the view still exists.
        OriginalPlayer.getInstance().detach(videoView);
        super.onDestroy();
    }
}
