/*
 * Overlay that shows one of several playback states: loading, download or load progress, retry,
 * error, play button, or nothing. setStatus records the status and turns it into a set of
 * visibility flags, a background colour and a text for update. The refresh methods switch state
 * only when needed and then overwrite the text. onFinishInflate must run first because it resolves
 * every child view and loads the spinner animation.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.core.INoProGuard;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.ResourceUtil;

public class BdCyberLoadingView extends FrameLayout implements INoProGuard {
    
    // 错误重试
    public static final int RELOAD_STATUS = 4;
    // 错误播放
    public static final int ERROR_STATUS = 3;
    // 加载
    public static final int LOADING_STATUS = 2;
    // 网络
    public static final int NO_NETWORK_STATUS = 1;
    
    public static final int HIDE = 5;
    public static final int LOADING_TRANSPARENT_STATUS = 6;
    
    public static final int BACKGROUND_ONLY_STATUS = 7;
    public static final int SHOW_PLAY_BTN_TRANSPARENT_STATUS = 8;
    public static final int SHOW_PLAY_BTN_BLACK_STATUS = 9;
    
    public static final int DOWNLOADING_PROGRESS_STATUS = 10;
    public static final int LOADING_PROGRESS_STATUS = 11;
    
    /**
     * Last value given to setStatus, recorded even when it is unrecognised or changes nothing on
     * screen.
     */
    private int currentStatus;
    
    private View loadingView;
    private Animation loadingAnim;
    private View errorView;
    private View videoLoadingFrame;
    private TextView loadingTxt;
    private TextView reloadAndErrorTxt;
    private TextView playRateTxt;
    private ImageView winPlayBtn;
    
    private String loadingStr;
    private String downloadingStr;
    /**
     * Background used by the opaque states. The transparent states pass colour 0, which has zero
     * alpha.
     */
    private int bg = Color.BLACK; // 背景颜色
    
    public BdCyberLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 通过更换图片来更新进度条样式
    public void changeLoadingImage(int resId) {
        ImageView loadingImgView = (ImageView) this.loadingView;
        loadingImgView.setImageResource(resId);
        // The animation is restarted only in the two plain loading states. In the other states the
        // image is swapped without touching the animation.
        if (currentStatus == LOADING_STATUS || currentStatus == LOADING_TRANSPARENT_STATUS) {
            loadingView.clearAnimation();
            loadingView.startAnimation(loadingAnim);
        }
    }

    public void changeTxtSize(float size) {
        // Sizes are taken as raw pixels, not sp.
        loadingTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        reloadAndErrorTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
    
    public void changeWinPlayBtnImg(int resId) {
        if (winPlayBtn != null) {
            winPlayBtn.setImageResource(resId);
        }
    }
    
    /**
     * 获取当前状态
     */
    public int getStatus() {
        return this.currentStatus;
    }

    public boolean hideWinPlayBtn() {
        // Returns true only if the button was visible and has now been hidden.
        if (winPlayBtn.getVisibility() == View.VISIBLE) {
            winPlayBtn.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
    
    /**
     * 当前是否处于加载状态
     */
    public boolean isLoading() {
        // True only for LOADING_STATUS. The transparent and progress loading states return false.
        return currentStatus == BdCyberLoadingView.LOADING_STATUS;
    }
    
    private void hide() {
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        loadingView = this.findViewById(R.id.videoLoadingProgress);
        // A linear interpolator makes the loading animation run at a constant rate.
        loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ao);
        loadingAnim.setInterpolator(new LinearInterpolator());
        
        errorView = this.findViewById(R.id.videoLoadingError);
        videoLoadingFrame = this.findViewById(R.id.videoLoadingFrame);
        loadingTxt = (TextView) findViewById(R.id.videoLoadingInfo);
        reloadAndErrorTxt = (TextView) findViewById(R.id.videoReloadAndErrorInfo);
        playRateTxt = (TextView) findViewById(R.id.videoLoadingRate);
        winPlayBtn = (ImageView) findViewById(R.id.videoWinPlay);
        loadingStr = ResourceUtil.getString(R.string.dd);
        downloadingStr = ResourceUtil.getString(R.string.g);
    }
    
    public void refreshDownloadProgress(String downloadProgress) {
        // setStatus runs only on the first update, so later ticks change the text without
        // restarting the layout and animation. The string set by update is then replaced by the
        // downloading prefix plus the caller's progress text.
        if (currentStatus != BdCyberLoadingView.DOWNLOADING_PROGRESS_STATUS) {
            setStatus(BdCyberLoadingView.DOWNLOADING_PROGRESS_STATUS);
        }
        loadingTxt.setText(downloadingStr + downloadProgress);
    }
    
    public void refreshLoadingProgress(String readFile, String playRate) {
        if (currentStatus != BdCyberLoadingView.LOADING_PROGRESS_STATUS) {
            setStatus(BdCyberLoadingView.LOADING_PROGRESS_STATUS);
        }
        loadingTxt.setText(loadingStr + readFile);
        playRateTxt.setText(playRate);
    }
    
    /**
     * 更新状态
     * 
     * @param status
     *            状态值
     */
    public void setStatus(int status) {
        // The status is stored before the switch. So NO_NETWORK_STATUS and unknown values are
        // still what getStatus returns.
        this.currentStatus = status;
        switch (status) {
        // 加载进度加载中
            case BdCyberLoadingView.LOADING_STATUS:
                update(true, true, false, false, true, false, true, bg, ResourceUtil.getString(R.string.dd));
                break;
        // 透明背景加载中
            case BdCyberLoadingView.LOADING_TRANSPARENT_STATUS:
                update(true, true, false, false, true, false, true, 0, ResourceUtil.getString(R.string.dd));
                break;
        // 透明背景，显示播放按钮
            case BdCyberLoadingView.SHOW_PLAY_BTN_TRANSPARENT_STATUS:
                update(true, false, true, false, false, false, false, 0,
                        ResourceUtil.getString(R.string.t5));
                break;
        // 下载进度
            case BdCyberLoadingView.DOWNLOADING_PROGRESS_STATUS:
                update(true, true, false, false, true, false, true, bg, ResourceUtil.getString(R.string.t5));
                break;
        // 加载进度和播放速率
            case BdCyberLoadingView.LOADING_PROGRESS_STATUS:
                update(true, true, false, false, true, true, true, 0, ResourceUtil.getString(R.string.t5));
                break;
        // 加载进度重试
            case BdCyberLoadingView.RELOAD_STATUS:
                update(false, false, true, false, false, false, false, bg, 
                        ResourceUtil.getString(R.string.dd));
                break;
        // 错误信息提示
            case BdCyberLoadingView.ERROR_STATUS:
                update(false, false, false, true, false, false, false, bg,
                        ResourceUtil.getString(R.string.t5));
                break;
        // 黑色背景，显示播放按钮
            case BdCyberLoadingView.SHOW_PLAY_BTN_BLACK_STATUS:
                update(true, false, true, false, false, false, false, bg,
                        ResourceUtil.getString(R.string.t5));
                break;
            // Passes the same arguments as SHOW_PLAY_BTN_BLACK_STATUS, so this state also shows
            // the play button.
            case BdCyberLoadingView.BACKGROUND_ONLY_STATUS:
                update(true, false, true, false, false, false, false, bg,
                        ResourceUtil.getString(R.string.t5));
                break;
        // 无网络时只记录状态，不改变显示
            case BdCyberLoadingView.NO_NETWORK_STATUS:
                break;
            // HIDE and any value without a case stop the animation and hide the whole overlay.
            default:
                loadingView.clearAnimation();
                hide();
                break;
        }
    }
    
    /**
     * 设置播放按钮点击事件
     * @param listener 点击监听
     */
    public void setWinPlayBtnClickListener(OnClickListener listener) {
        if (winPlayBtn != null) {
            winPlayBtn.setOnClickListener(listener);
        }
    }
    
    public void showWinPlayBtn() {
        if (winPlayBtn.getVisibility() != View.VISIBLE) {
            // 显示开始播放按钮
            winPlayBtn.setVisibility(View.VISIBLE);
        }
    }
    
    private void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 更新各控件的显示状态、背景颜色和加载文字
     */
    private void update(boolean showFrame, boolean showProgress, boolean showPlayBtn, boolean showReload, boolean showLoadTxt, boolean showPlayRate, boolean playLoadAnim, int bgColor,
            String loadTxt) {
        // The overlay itself is made visible first. Each flag then maps to VISIBLE or GONE, and
        // the text is set even when its view is hidden.
        show();
        videoLoadingFrame.setVisibility(showFrame ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        winPlayBtn.setVisibility(showPlayBtn ? View.VISIBLE : View.GONE);
        // startAnimation is called on every update with the flag set, so repeated setStatus calls
        // restart the animation from the beginning.
        if (playLoadAnim) {
            loadingView.startAnimation(loadingAnim);
        } else {
            loadingView.clearAnimation();
        }
        reloadAndErrorTxt.setVisibility(showReload ? View.VISIBLE : View.GONE);
        loadingTxt.setVisibility(showLoadTxt ? View.VISIBLE : View.GONE);
        loadingTxt.setText(loadTxt);
        playRateTxt.setVisibility(showPlayRate ? View.VISIBLE : View.GONE);
        setBackgroundColor(bgColor);
    }
    
}
