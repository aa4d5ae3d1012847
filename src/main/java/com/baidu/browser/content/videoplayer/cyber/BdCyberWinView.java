/*
 * A floating video window that holds the player surface, can be moved with one finger and resized
 * with a two-finger pinch or the drag button, and is kept on screen. dispatchTouchEvent tracks the
 * pinch distance and sends each change through handleGesture to onDrag, which changes the window
 * width. touchMove shifts the x and y in the controller's windowParams, clamps them, updates the
 * float layout and saves the position in PlayerController. hideOthersOnMove hides the controls
 * while the window moves or resizes, and showOthers brings them back afterward. handleThreshold
 * compares the window width against a threshold to decide whether the progress bar and time labels
 * are shown.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.content.videoplayer.PlayerController;
import com.baidu.browser.content.videoplayer.VideoDragButton;
import com.baidu.browser.content.videoplayer.VideoDragListener;
import com.baidu.browser.content.videoplayer.VideoImageView;
import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;
import com.baidu.browser.content.videoplayer.VideoPlayerUtil;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.util.AnimationFactory;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.Logger;
import com.baidu.cyberplayer.core.BVideoView;

/**
 * Play video with window mode
 */

public class BdCyberWinView extends BdCyberBaseView implements
        View.OnClickListener, VideoDragListener {

    // Compare to the finger after touching the screen moving distance
    private static final int ZOOM_THRESHOLD = 4;

    /**
     * Its drag callbacks come back to onDragStart, onDrag and onDragEnd through the listener set
     * in onFinishInflate; it is shown while the toolbar is hidden.
     */
    private VideoDragButton mBtnMove;
    private VideoImageView mBtnFullScreen;
    private VideoImageView mBtnClose;

    /**
     * Holds the BVideoView; addVideoView detaches the view from any earlier parent before adding
     * it here.
     */
    private FrameLayout mVideoContainer;

    private LinearLayout titleBar;
    private TextView title;
    /**
     * Started in onToolbarWithAnimHide only while the title is visible; TitleAnimationListener
     * receives its callbacks.
     */
    private Animation mTitlebarHideAnim;

    // The minimum expected size for window
    private int mWinMinWidth = 0;
    /**
     * True once a pinch passes ZOOM_THRESHOLD; onTouchEvent also sets it on a second pointer so
     * the gesture detector sees no multi-touch events.
     */
    private boolean isZoom = false;
    private boolean isTwoFingerTouch = false;
    /**
     * Pixel distances between the first two pointers; the old value is moved up to the new one
     * after each step, so onDrag gets step-by-step offsets rather than a total.
     */
    private int mZoomOldDistance = 0;
    private int mZoomNewDistance = 0;

    /**
     * number of move events before a drag starts moving the window
     */
    private final int MOVE_THRESHOLD = 5;
    /**
     * Receives the single-finger events that onTouchEvent lets through.
     */
    private GestureDetector mGesture;

    /**
     * Shown in place of the progress bar and times when the window is narrower than
     * mShowToolbarThreshold.
     */
    private View mSpace;
    /**
     * Records that the loading view hid its play button during a move, so showOthers shows it
     * again exactly once.
     */
    private boolean hideWhenMove;
    /**
     * Set when a pinch or a window drag really starts; the next ACTION_UP passes it to showOthers
     * to show the move button, then clears it.
     */
    private boolean isShowDragBtnWhenUp;

    // window width below which the progress bar and times are hidden
    private int mShowToolbarThreshold = -1;
    /**
     * Remembers which layout handleThreshold last applied, so repeated calls on the same side
     * change nothing; starts true, which matches the full toolbar.
     */
    private boolean mHigerThanThreshold = true;
    boolean isShowToolbarFirstAfterZoom = false;
    private Animation.AnimationListener mTitleAnimationListener = new TitleAnimationListener(this);

    public BdCyberWinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Straight-line distance between pointers 0 and 1, truncated to int; callers make sure two
     * pointers exist. For example, dx = 30 and dy = 40 give 50.
     */
    private int distance(MotionEvent ev) {
        float x = ev.getX(1) - ev.getX(0);
        float y = ev.getY(1) - ev.getY(0);
        return (int) Math.sqrt(x * x + y * y);
    }

    /**
     * Views are switched only when the side changes: going below the threshold hides the progress
     * bar and times and shows the spacer, and going back above it does the reverse. The background
     * is cleared to transparent on every call unless the state is completed or one of the download
     * states.
     */
    private void handleThreshold(boolean lower) {
        new StringBuilder("handleThreshold lower = ").append(lower)
                .append(", mHigerThanThreshold = ").append(mHigerThanThreshold);
        if (lower && mHigerThanThreshold) {
            mProgress.setVisibility(View.GONE);
            mCurrentTime.setVisibility(View.GONE);
            mEndTime.setVisibility(View.GONE);
            
            mSpace.setVisibility(View.VISIBLE);
            
            mHigerThanThreshold = false;
        } else if (!lower && !mHigerThanThreshold) {
            mProgress.setVisibility(View.VISIBLE);
            mCurrentTime.setVisibility(View.VISIBLE);
            mEndTime.setVisibility(View.VISIBLE);
            
            mSpace.setVisibility(View.GONE);
            
            mHigerThanThreshold = true;
        }
        // clear the background unless completed or in a download state
        PlayerState state = mController.status;
        if (state != PlayerState.COMPLETED && state != PlayerState.DOWN_END
                && state != PlayerState.DOWN_START
                && state != PlayerState.DOWN_REFRESH) {
            setBackgroundColor(0x00000000);
        }
    }

    /**
     * The minimum width is half the shorter screen side, and the toolbar threshold is 62.5% of
     * that side. On a 1080x1920 screen that gives 540 and 675, so a saved float width of 600 gives
     * the compact layout. A saved width of 0 counts as unknown and keeps the full toolbar. This
     * overwrites the mWinMinWidth set just before in onFinishInflate.
     */
    private void initSuspendParam() {
        int screenWidth = BrowserUtils.getScreenWidth(getContext());
        int screenHeight = BrowserUtils.getScreenHeight(getContext());
        mWinMinWidth = Math.min(screenWidth, screenHeight)>>1;//half screen size
        mShowToolbarThreshold = (int) (Math.min(screenWidth, screenHeight) * 0.625);

        //handle normal mode threshold
        int normalWidth = PlayerController.getInstance().floatWidth;
        boolean lowerThanThreshold = false;
        if (normalWidth != 0 && normalWidth < mShowToolbarThreshold) {
            lowerThanThreshold = true;
        }
        handleThreshold(lowerThanThreshold);
    }

    @Override
    protected void addVideoView(BVideoView view) {
        // A view can have only one parent, and adding one that is still attached elsewhere throws,
        // so it is detached first; any failure is logged and the view stays out of the container.
        try {
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            mVideoContainer.addView(view);
        } catch (Throwable e) {
            Logger.error("printStackTrace:", e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A null event is passed straight to super without touching the pinch state.
        if (ev == null) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getAction();
        // Masking strips the pointer index bits, so ACTION_POINTER_DOWN for any second finger
        // matches.
        switch (action & MotionEvent.ACTION_MASK) {
            // A second finger sets the baseline distance for the pinch.
            case MotionEvent.ACTION_POINTER_DOWN:
                isTwoFingerTouch = true;
                mZoomOldDistance = distance(ev);
                break;

            // A new gesture starts with the pinch flags cleared.
            case MotionEvent.ACTION_DOWN:
                isZoom = false;
                isTwoFingerTouch = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // A move counts only while a pinch is active and two fingers are still down.
                if (!isTwoFingerTouch || (ev.getPointerCount() < 2)) {
                    break;
                }
                mZoomNewDistance = distance(ev);
                handleGesture(ev);
                break;

            // Pinch state is reset when the last finger lifts; since super is always called, child
            // views still get every event.
            case MotionEvent.ACTION_UP:
                isTwoFingerTouch = false;
                if (isZoom) {
                    isZoom = false;
                    isTwoFingerTouch = false;
                    mZoomOldDistance = 0;
                    mZoomNewDistance = 0;
                }
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The first step has to change the distance by more than ZOOM_THRESHOLD (4 px) to start a
     * zoom. For example, 100 to 106 hides the controls and sets the baseline to 106 without
     * resizing. After that each move sends the signed change to onDrag, so 106 to 112 widens the
     * window by 6 and pinching in narrows it.
     */
    public void handleGesture(MotionEvent ev) {
        new StringBuilder("handleGesture isZoom ").append(isZoom);
        if (!isZoom) {
            if (Math.abs(mZoomNewDistance - mZoomOldDistance) > ZOOM_THRESHOLD) {
                onDragStart();
                isZoom = true;
                isShowDragBtnWhenUp = true;
                mZoomOldDistance = mZoomNewDistance;
            }
        } else {
            onDrag(mZoomNewDistance - mZoomOldDistance);
            mZoomOldDistance = mZoomNewDistance;
            isShowToolbarFirstAfterZoom = true;
        }
    }

    @Override
    public void hideOthersOnMove() {
        super.hideOthersOnMove();
        hideToolBar(false);

        if (!isDownloadState()) {
            mBtnClose.setVisibility(View.GONE);
        }
        mBtnMove.setVisibility(View.GONE);

        if (mLoadingView.hideWinPlayBtn()) {
            hideWhenMove = true;
        }
        
        PlayerState state = mController.status;
        if (state != PlayerState.COMPLETED ) {
            setBackgroundColor(0x00000000);
        }

        // special handle for title bar
        hideTitleBar();
    }

    /**
     * Acts only when the title is not already invisible, and also clears the title bar background.
     */
    void hideTitleBar() {
        if (title != null && title.getVisibility() != View.INVISIBLE) {
            title.setVisibility(View.INVISIBLE);
            titleBar.setBackgroundColor(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bigWinToFullscreen:
                switchToFullScreen();
                break;
            case R.id.bigWinCloseBtn:
                if (CyberVideoController.getInstance().sizeMode == 4) {
                    CyberVideoController.getInstance().switchToNative();
                } else if (isDownloadState()) {
                    mController.removeFloatView();
                    mController.currentPosition = 0;
                    mController.duration = 0;
                    mController.waitingLastCompleted = false;
                    mController.firstPlayPending = true;
                    DownloadManager.getInstance().cancel(CyberVideoSession.getInstance().downloadUrl);
                } else {
                    mController.stop();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        ChannelUtils.update(false);
        
        //ensure win is inside the new screen
        WindowManager.LayoutParams params = CyberVideoController.getInstance().getWindowParams();
        int width = BrowserUtils.getScreenWidth(getContext());
        //ensure width is not more than the screen
        if (params.width > width) {
            mController.resizeFloat(width);
        }
        //ensure x is inside
        CyberVideoController controller = mController;
        int screenWidth = BrowserUtils.getScreenWidth(controller.appContext);
        int maxX = screenWidth - controller.windowParams.width;
        if (controller.windowParams.x < 0) {
            controller.windowParams.x = 0;
        } else if (controller.windowParams.x > maxX) {
            controller.windowParams.x = maxX;
        }
        //ensure y is inside
        Context activity = BrowserActivity.activityInstance;
        // The status bar height counts only when an activity instance exists; otherwise 0 is used.
        int statusbarHeight = 0;
        if (activity != null) {
            statusbarHeight = BrowserUtils.getStatusBarHeight(BrowserActivity.activityInstance);
        }
        int screenHeight = BrowserUtils.getScreenHeight(controller.appContext);
        int maxY = screenHeight - controller.windowParams.height - statusbarHeight;
        if (controller.windowParams.y < 0) {
            controller.windowParams.y = 0;
            controller.updateFloatLayout();
            //update params
            PlayerController.getInstance().setSavedX(controller.windowParams.x);
            PlayerController.getInstance().setSavedY(controller.windowParams.y);
        } else if (controller.windowParams.y > maxY) {
            // If maxY is smaller than the status bar height, y stays as it is and no layout update
            // or save happens.
            if (maxY >= statusbarHeight) {
                controller.windowParams.y = maxY;
                controller.updateFloatLayout();
                //update params
                PlayerController.getInstance().setSavedX(controller.windowParams.x);
                PlayerController.getInstance().setSavedY(controller.windowParams.y);
            }
        } else {
            controller.updateFloatLayout();
            //update params
            PlayerController.getInstance().setSavedX(controller.windowParams.x);
            PlayerController.getInstance().setSavedY(controller.windowParams.y);
        }
        
        // super runs last, so the base class sees the clamped window.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDownloading() {
        super.onDownloading();
        if (mBtnMove.getVisibility() != View.GONE) {
            mBtnMove.setVisibility(View.GONE);
        }
        if (mBtnClose.getVisibility() != View.VISIBLE) {
            mBtnClose.setVisibility(View.VISIBLE);
        }
        // special handle for title bar
        hideTitleBar();
    }

    @Override
    public void onDrag(int offset) {
        if (isDownloadState()) {
            return;
        }
        WindowManager.LayoutParams params = mController.getWindowParams();
        if (params.width + offset >= mWinMinWidth) {
            int screenWidth = BrowserUtils.getScreenWidth(getContext());
            if (params.x + offset + params.width > screenWidth) {
                    //grow to the left; restore x if the resize fails
                    if (offset > 0 && params.x - offset > 0) {
                        CyberVideoController controller = mController;
                        int newX = params.x - offset;
                        int newWidth = params.width + offset;
                        int oldX = controller.windowParams.x;
                        controller.windowParams.x = newX;
                        if (!controller.resizeFloat(newWidth)) {
                            controller.windowParams.x = oldX;
                        }
                    }
            } else {
                // Only this branch re-checks the toolbar threshold against the new width.
                mController.resizeFloat(params.width + offset);
                
                //special handle none threshold and threshold logic
                hideOthersOnMove();
                boolean lowerThanThreshold = false;
                if (params.width + offset < mShowToolbarThreshold) {
                    lowerThanThreshold = true;
                }
                handleThreshold(lowerThanThreshold);
            }
        }
    }

    @Override
    public void onDragEnd() {
        isShowToolbarFirstAfterZoom = true;
        showOthers(false, true);
    }

    @Override
    public void onDragStart() {
        hideOthersOnMove();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBtnMove = (VideoDragButton)findViewById(R.id.bigWinMoveBtn);
        mBtnFullScreen = (VideoImageView)findViewById(R.id.bigWinToFullscreen);
        mBtnClose = (VideoImageView)findViewById(R.id.bigWinCloseBtn);
        mVideoContainer = (FrameLayout)findViewById(R.id.bigWinScreen);
        mSpace = findViewById(R.id.videoToolbarSpace);

        mBtnMove.setOnDragListener(this);
        mBtnFullScreen.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        titleBar = (LinearLayout)findViewById(R.id.videoTitleLayout);
        title = (TextView)findViewById(R.id.videoTitleTxt);
        mTitlebarHideAnim = AnimationFactory.createHideAnimation(mTitleAnimationListener);
        title.setText(VideoPlayerLauncher.getInstance().videoTitle);
        mWinMinWidth = VideoPlayerUtil.getHalfScreenSize();
        mGesture = new GestureDetector(getContext(), new GestureListener(this, (byte) 0));
        
        mLoadingView.changeWinPlayBtnImg(R.drawable.g4);
        initSuspendParam();
    }

    @Override
    protected void onToolBarHide() {
        mBtnMove.setVisibility(View.VISIBLE);
        mBtnClose.setVisibility(View.GONE);
        hideTitleBar();
    }

    @Override
    protected void onToolBarShow() {
        super.onToolBarShow();
        mBtnMove.setVisibility(View.GONE);
        mBtnClose.setVisibility(View.VISIBLE);
        
        hideTitleBar();
    }

    @Override
    protected void onToolbarWithAnimHide() {
        super.onToolbarWithAnimHide();
        if (title != null && title.getVisibility() == View.VISIBLE) {
            titleBar.startAnimation(mTitlebarHideAnim);
        }
    }

    /**
     * Last raw touch position and count of move events for touchMove; onTouchEvent resets the
     * count on ACTION_UP.
     */
    float mLastTouchPx;
    float mLastTouchPy;
    int mMoveCount;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch(ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isZoom = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                isZoom = true;
                break;
            default:
                break;
        }
        if (isZoom) {
            return false;
        }
        
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                mMoveCount = 0;
                showOthers(false,isShowDragBtnWhenUp&&!isToolBarShow());
                isShowDragBtnWhenUp = false;
                break;
            default:
                break;
        }

        return mGesture.onTouchEvent(ev);
    }

    @Override
    protected void removeVideoView(BVideoView view) {
        try {
            mVideoContainer.removeView(view);
        } catch (Throwable e) {
            Logger.error("printStackTrace:", e);
        }
    }

    @Override
    public void showOthers(boolean toolBar, boolean move) {
        super.showOthers(toolBar, move);

        if (toolBar) {
            showToolBar(false);
        }
        setBackgroundResource(R.drawable.a8e);
        // The close button shows with the toolbar, and stays in the download state.
        mBtnClose.setVisibility((toolBar || isToolBarShow() || isDownloadState()) ? View.VISIBLE : View.GONE);

        if (move) {
            mBtnMove.setVisibility(View.VISIBLE);
        }
        if (hideWhenMove) {
            mLoadingView.showWinPlayBtn();
            hideWhenMove = false;
        }
    }

    /**
     * Raw coordinates are used because the window itself moves, so view-relative positions would
     * shift with it. The first four moves only update the last point, so their distance is thrown
     * away and small jitter does not move the window; the fifth move hides the controls.
     */
    void touchMove(MotionEvent ev, float preX, float preY) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchPx = ev.getRawX();
                mLastTouchPy = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getRawX() - mLastTouchPx;
                float moveY = ev.getRawY() - mLastTouchPy;
                mLastTouchPx = ev.getRawX();
                mLastTouchPy = ev.getRawY();

                mMoveCount++;
                if (mMoveCount < MOVE_THRESHOLD) {
                    return;
                }
                if (mMoveCount == MOVE_THRESHOLD) {
                    hideOthersOnMove();
                    isShowDragBtnWhenUp = true;
                }

                CyberVideoController controller = mController;

                int oldX = controller.windowParams.x;
                int oldY = controller.windowParams.y;

                // The delta is added and then clamped. For example, x 100 moved by -150 gives -50,
                // which is clamped to 0.
                controller.windowParams.x = (int) (moveX + controller.windowParams.x);
                controller.windowParams.y = (int) (moveY + controller.windowParams.y);

                int screenWidth = BrowserUtils.getScreenWidth(controller.appContext);
                int maxX = screenWidth - controller.windowParams.width;
                if (controller.windowParams.x < 0) {
                    controller.windowParams.x = 0;
                } else if (controller.windowParams.x > maxX) {
                    controller.windowParams.x = maxX;
                }

                Context activity = BrowserActivity.activityInstance;
                int statusbarHeight = 0;
                if (activity != null) {
                    statusbarHeight = BrowserUtils.getStatusBarHeight(BrowserActivity.activityInstance);
                }
                int screenHeight = BrowserUtils.getScreenHeight(controller.appContext);
                int maxY = screenHeight - controller.windowParams.height - statusbarHeight;
                if (controller.windowParams.y < 0) {
                    controller.windowParams.y = 0;
                } else if (controller.windowParams.y > maxY) {
                    // When the window cannot fit below the status bar, the whole step, including
                    // x, is undone.
                    if (maxY < statusbarHeight) {//can't move y
                        controller.windowParams.x = oldX;
                        controller.windowParams.y = oldY;
                        return;
                    }
                    controller.windowParams.y = maxY;
                }
                controller.updateFloatLayout();
                //update params
                PlayerController.getInstance().setSavedX(controller.windowParams.x);
                PlayerController.getInstance().setSavedY(controller.windowParams.y);
                break;
            default:
                break;
        }
    }

    @Override
    protected void updatePausePlay() {
        super.updatePausePlay();

        boolean isPlaying = mController.isPlaying();
        new StringBuilder("updatePausePlay ").append(mController.status)
                .append(",isPlaying =").append(isPlaying);
        switch (mController.status) {
            case COMPLETED:
            case ERROR:
            case PAUSED:
                mPlayBtn.setImageResource(R.drawable.a8c);
                break;
            case PREPARING:
            case PREPARED:
            case PLAYING:
                mPlayBtn.setImageResource(R.drawable.a8d);
                break;
            default:
                if (isPlaying) {
                    mPlayBtn.setImageResource(R.drawable.a8d);
                } else {
                    mPlayBtn.setImageResource(R.drawable.a8c);
                }
                break;
        }

        if (mToolbar.getVisibility() == View.VISIBLE) {
            if (mBtnClose.getVisibility() != View.VISIBLE) {
                mBtnClose.setVisibility(View.VISIBLE);
            }
        }
    }
}
