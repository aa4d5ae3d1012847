/*
 * Plays a live stream in the Cyber native player above a WebView that shows a chat page; both URLs
 * come from the intent extras "live_url" and "chat_url". onCreate builds the toolbar, video view
 * and WebView. It then either shows a no-network dialog or starts playback, and when the player
 * library isn't installed it opens the player download instead. The liveLoaded flag ties onCreate,
 * onPlayRequested, onActivityResult and onResume together so a resume that follows them plays the
 * stream at most once. onActivityResult switches between the video view and a download prompt
 * based on the returned extras.
 */
package com.baidu.browser.content.cliponyu;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.browser.content.video.detailnative.DetailNativeListener;
import com.baidu.browser.content.video.detailnative.VideoPlayerSwitcher;
import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;
import com.baidu.browser.content.videoplayer.cyber.BdCyberlNativeVideoView;
import com.baidu.browser.content.videoplayer.cyber.CyberPlayerInstaller;
import com.baidu.browser.content.webview.BdContentJsInterface;
import com.baidu.browser.content.webview.WebViewConfig;
import com.baidu.browser.core.common.util.BdActivity;
import com.baidu.browser.framework.ui.BdToolbar;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.framework.ui.ToolbarEventListener;
import com.baidu.browser.framework.ui.ToolbarItem;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.share.BdShare;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.util.ToolbarUtil;
import com.baidu.webkit.sdk.BWebView;

/**
 * BdCliponyuDetailActivity
 */
public class BdCliponyuDetailActivity extends BdActivity 
                                      implements View.OnClickListener, 
                                                 DetailNativeListener, 
                                                 ToolbarEventListener {
    
    private BdToolbar toolbar;
    /**
     * Holds the back item's hashCode, set in onCreate and compared with item ids in
     * onToolbarItemClick.
     */
    private int backButtonId;
    private int shareButtonId;
    private VideoPlayerSwitcher videoHelper;
    private String liveUrl;
    private RelativeLayout videoLayout;
    private RelativeLayout webViewLayout;
    private View downloadLayout;
    private TextView downloadButton;
    
    private BdCyberlNativeVideoView videoView;
    private BWebView webView;
    
    private ConfirmDialog dialog;
    /**
     * True just after playback was started in onCreate or a result arrived; onResume skips
     * playVideo while it is true and then clears it.
     */
    private boolean liveLoaded;
    
    /**
     * Only a dialog that is still showing gets dismissed and dropped; a dismiss error is printed
     * and the reference is still cleared.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }
    
    @Override
    public final void onVideoEvent(int oldState, int newState) {
        
    }

    @Override
    public final void onPlayRequested() {
        // Clearing the flag means the next onResume will call playVideo again, on top of this
        // call.
        liveLoaded = false;
        videoHelper.playVideo(liveUrl);
    }

    @Override
    public final void onToolbarItemClick(ToolbarItem item) {
        int id = item.getId();
        if (id == backButtonId) {
            // 点击返回按钮
            finish();
        } else if (id == shareButtonId) {
            ClipOnYuState.share(getApplicationContext());
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set first so the onResume that follows this result does not start playback again; every
        // exit path keeps it set.
        liveLoaded = true;
        // Request 200 with result 500 and the canceled extra true hides the video and shows the
        // download prompt.
        if (requestCode == 200 
                && resultCode == 500 && data != null) {
            boolean canceled = data.getBooleanExtra("video_cyber_canceled", false);
            if (canceled) {
                // 点击了取消
                videoView.setVisibility(View.INVISIBLE);
                downloadLayout.setVisibility(View.VISIBLE);
                return;
            }
        } else if (requestCode == 200 
                && resultCode == 200 && data != null) {
            // Request 200 with result 200 and the success extra true shows the video, hides the
            // prompt and starts the stream.
            boolean downloadSuccess = data.getBooleanExtra("video_cyber_download_success", false);
            if (downloadSuccess) {
                videoView.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.INVISIBLE);
                videoHelper.playVideo(liveUrl);
                return;
            }
        }
        
        // Any other outcome, such as a null data intent or a false extra, shows the video and
        // takes the prompt out of layout with GONE.
        videoView.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cliponyu_down_cyber:
                CyberPlayerInstaller.getInstance().openCyberDownload(BdCliponyuDetailActivity.this);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b7);
        toolbar = (BdToolbar) findViewById(R.id.cliponyu_detail_toolbar);
        // Four slots: back sits at position 0 and share at position 3.
        toolbar.setMaxCount(4);
        toolbar.setEventListener(this);
        
        ToolbarItem backButton = new ToolbarItem(this);
        backButton.setEventListener(toolbar);
        // The item's own hashCode serves as its view id, and the same value is kept for matching
        // in the click handler.
        backButton.setId(backButtonId = backButton.hashCode());
        backButton.setPosition(0);
        ToolbarUtil.setupBackButton(backButton);
        toolbar.addView(backButton);
        
        ToolbarItem shareButton = new ToolbarItem(this);
        shareButton.setEventListener(toolbar);
        shareButton.setId(shareButtonId = shareButton.hashCode());
        shareButton.setPosition(3);
        shareButton.setImageResource(R.drawable.l7);
        toolbar.addView(shareButton);
        
        videoLayout = (RelativeLayout) findViewById(R.id.native_video_layout);
        webViewLayout = (RelativeLayout) findViewById(R.id.native_webview_layout);
        videoHelper = new VideoPlayerSwitcher(VideoPlayerSwitcher.TYPE_CYBER);
        videoView = (BdCyberlNativeVideoView) videoHelper.createVideoView(this);
        videoLayout.setOnTouchListener(new VideoLayoutTouchListener(this));
        videoLayout.addView(videoView);
        videoView.hideVideoToolbar();
        
        webView = new BWebView(getApplicationContext());
        // Without settings the WebView can't be set up, so the activity closes, and the early
        // return skips the download prompt, intent reading and playback.
        if (webView.getSettings() == null) {
            finish();
            return;
        } else {
            // 默认打开js
            webView.getSettings().setJavaScriptEnabled(true);
            // The WebView fills its layout and goes in at index 0, so it is drawn beneath the
            // other children; it is given JavaScript plus a "bbcontent" interface.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            webViewLayout.addView(webView, 0, layoutParams);
            // 默认js接口
            webView.addJavascriptInterface(new BdContentJsInterface(WebViewConfig.sharedConfig), "bbcontent");
        }
        
        downloadLayout = findViewById(R.id.ll_cliponyu_down_cyber_layout);
        // Hidden at start; onActivityResult decides later whether the download prompt shows.
        downloadLayout.setVisibility(View.INVISIBLE);
        downloadButton = (TextView) findViewById(R.id.bt_cliponyu_down_cyber);
        downloadButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        downloadButton.getPaint().setAntiAlias(true);
        downloadButton.setOnClickListener(this);
        
        Intent intent = getIntent();
        liveUrl = intent.getStringExtra("live_url");
        String chatUrl = intent.getStringExtra("chat_url");
        
        // With no network, a confirm dialog is shown instead of loading video or chat; any earlier
        // dialog is dismissed first so only one is kept.
        if (!NetworkUtil.isNetworkAvailable(BdApplication.getAppContext())) {
            dismissDialog();
            dialog = new ConfirmDialog(BdCliponyuDetailActivity.this);
            dialog.setTitle(R.string.kb);
            dialog.setMessage(R.string.k_);
            dialog.setPositiveBtn(R.string.ka, new NetworkDialogPositiveListener(this));
            dialog.setNegativeBtn(R.string.ct, new NetworkDialogNegativeListener(this));
            dialog.apply();
            dialog.show();
        } else {
            try {
                // Set before playing so the first onResume after onCreate does not call playVideo
                // a second time.
                liveLoaded = true;
                VideoPlayerLauncher.getInstance().videoUrl = liveUrl;
                CyberPlayerInstaller.getInstance();
                // When the Cyber library is missing, the download screen opens instead of
                // playback.
                if (CyberPlayerInstaller.isLibraryInstalled()) {
                    videoHelper.playVideo(liveUrl);
                } else {
                    CyberPlayerInstaller.getInstance().openCyberDownload(BdCliponyuDetailActivity.this);
                }
                
                StringBuilder builder = new StringBuilder("cyberplayer core exists:");
                CyberPlayerInstaller.getInstance();
                builder.append(CyberPlayerInstaller.isLibraryInstalled()).append(",liveUrl=").append(liveUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // The chat page loads in its own try block, so a failure in the video step does not
            // stop it.
            try {
                if (webView != null) {
                    webView.loadUrl(chatUrl);
                }                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is paused and the share and network dialogs are dismissed before the WebView is
        // torn down.
        videoHelper.pauseVideo();
        BdShare.getInstance().dismissShareEditDialog();
        dismissDialog();
        if (webView != null) {
            // The WebView is detached from its layout before destroy, and the field is nulled so
            // no later call reaches a destroyed view.
            webViewLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            videoHelper.pauseVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Plays only when nothing else just started playback; clearing the flag afterwards
            // makes later resumes play again.
            if (!liveLoaded) {
                videoHelper.playVideo(liveUrl);
            }
            liveLoaded = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
