/*
 * A bottom toolbar view that lays out a row of browser buttons and turns touches on them into
 * calls on a ToolbarClickListener and the FrameController. The constructor builds every button,
 * makes this view the touch listener of each, and subscribes to EventCenter codes that reload
 * icons, refresh the menu tip, reset selection or lock input. onTouch records where a press began.
 * A release within 40 pixels becomes a button action. A horizontal drag feeds onZoomDrag and swaps
 * the button row for a zoom slider with a percentage popup, which hideScaleBar undoes.
 * refreshNavButtons recomputes which buttons are enabled and visible from the current tab. onTouch
 * reads frame and its current tab without null checks, and any exception there is caught and
 * logged.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.browser.core.BitmapLoader;
import com.baidu.browser.core.event.EventCenter;
import com.baidu.browser.core.event.EventListener;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.explorer.ExplorerSettings;
import com.baidu.browser.explorer.TextSelectionController;
import com.baidu.browser.framework.menu.MenuController;
import com.baidu.browser.framework.menu.MenuProgressRing;
import com.baidu.browser.framework.menu.MenuTipManager;
import com.baidu.browser.homepage.HomepageContext;
import com.baidu.browser.homepage.HomepageStatus;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.searchbox.SearchBox;
import com.baidu.browser.searchbox.SearchBoxView;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.tip.TipView;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.ToolbarUtil;
import com.baidu.browser.webkit.WebCoreManager;

/**
 * Toolbar层View 通过该Toolbar的点击事件通知FrameController做出相应行为。
 */
public class Toolbar extends FrameLayout implements GestureDetector.OnGestureListener, View.OnTouchListener,
        Animation.AnimationListener, EventListener {

    /**
     * 18 dp converted to pixels and truncated; at density 2 this is 36.
     */
    static final int iconPadding = (int) (18 * FlyflowState.density);

    /**
     * Calls frame.handleNewTabRequest when tapped. It starts GONE, and refreshNavButtons shows it
     * in place of windowsIcon while the window panel is expanded.
     */
    private ToolbarButton windowButton;

    /**
     * Stops the current tab's load when tapped. refreshNavButtons shows it instead of homeButton
     * while the tab is loading.
     */
    ToolbarButton stopButton;

    ToolbarButton homeButton;

    /**
     * Tapping it goes back when history allows or home can't be shown; otherwise it asks the
     * listener to show home.
     */
    public ToolbarButton backButton;

    public ToolbarButton forwardButton;

    public ToolbarButton menuButton;

    /**
     * Window-count view. A tap reaches onWindowClick only if its pressed flag survived the
     * gesture, so a drag that clears the flag opens nothing.
     */
    public WindowCountView windowsIcon;

    /**
     * Holds the zoom ruler and slider ball. It is GONE except in zoom mode, when it takes the
     * place of the invisible buttonBar.
     */
    private FrameLayout scaleContainer;

    // 使用中的toolbar buttons
    LinearLayout buttonBar;

    /**
     * Target of every button action in onTouch; set through setFrame.
     */
    public FrameController frame;

    /**
     * Receives every touch in onTouch. Only its long-press callback does anything; the other
     * callbacks return false.
     */
    private GestureDetector gestureDetector;

    /**
     * Receives home, back, forward, window and zoom-drag callbacks; onTouch calls it without a
     * null check.
     */
    private ToolbarClickListener clickListener;

    /**
     * Set at the start of showZoomBar, even when that method then returns early, and cleared only
     * by hideScaleBar. While it is set, a release does not count as a tap.
     */
    private boolean inScaleMode = false;

    /**
     * While set, a long press does not open the zoom bar and a horizontal drag returns early;
     * flushPendingUpdate clears it.
     */
    private boolean hasPendingUpdate = false;

    /**
     * Set through setHasShowToast; while true, ACTION_MOVE never shows the no-zoom toast.
     */
    private boolean hasShowToast = false;

    /**
     * Keeps the no-zoom toast to one showing per gesture; cleared on release or cancel.
     */
    private boolean toastShown = false;

    /**
     * 18.9 dp in pixels, truncated; at density 1.5, 28.35 becomes 28. It is passed to the progress
     * ring with iconHeight and iconGap.
     */
    private static final int iconWidth = (int) (18.9 * FlyflowState.density);

    private static final int iconHeight = (int) (18.9 * FlyflowState.density);

    /**
     * 5 dp in pixels, used as the progress ring's gap.
     */
    static final int iconGap = (int) (5 * FlyflowState.density);

    /**
     * Fed by setDownloadProgress.
     */
    MenuProgressRing progressRing;

    TipView tipView;
    
    /**
     * Added straight to this FrameLayout, with its bounds set by hand in onLayout over the fifth
     * button slot.
     */
    ImageView indicatorImage;

    /**
     * Set by setMenuDownloadMode; a menu tap turns mode 3 back into 0.
     */
    public int menuMode = 0;

    public int menuFinishedCount = 0;

    /**
     * Last value given to setDownloadProgress.
     */
    private float downloadProgress = 0;

    /**
     * Moves the view down by its own full height over 50 ms; onAnimationEnd handles its end.
     */
    TranslateAnimation slideOutAnim;

    /**
     * The reverse of slideOutAnim: starts one own-height lower and returns to place in 50 ms.
     */
    TranslateAnimation slideInAnim;

    /**
     * Same motion as slideOutAnim on its own instance, so the two can be told apart in
     * onAnimationEnd.
     */
    TranslateAnimation slideOutAltAnim;

    private TranslateAnimation slideInAltAnim;

    private final int wrapSize = LinearLayout.LayoutParams.WRAP_CONTENT;

    private final int matchSize = LinearLayout.LayoutParams.MATCH_PARENT;

    // 用于按钮排列布局
    LinearLayout.LayoutParams buttonParams;

    /**
     * Both fill the parent; barParams also gives weight 1 and centring.
     */
    private LinearLayout.LayoutParams barParams, fillParams;

    /** 按下时坐标X */
    int downX;

    /** 按下时坐标y */
    int downY;

    /** 按下时间 */
    long downTime;

    /** 上次x坐标 */
    int lastX;

    /** 按下的view */
    View pressedView;
    
    // scale view
    private SliderBall zoomBall;

    /**
     * Drawn behind zoomBall; showZoomBar places it 16 dp to the right of the ball's position.
     */
    private SeekBarView zoomRuler;

    /**
     * Created lazily in showZoomBar. hideScaleBar dismisses and nulls it, so the next zoom builds
     * a new one.
     */
    private PopupWindow scalePopup;

    /**
     * Label inside scalePopup showing the page scale as a percentage; dropped together with the
     * popup.
     */
    private TextView scaleText;

    private Rect tempRect;

    /**
     * Decoded once in the constructor and drawn by onDraw when the badge setting is on.
     */
    private Bitmap badgeBitmap;

    /**
     * Shared by onDraw for the background fill and the top border line.
     */
    private Paint paint;

    /**
     * Set to true by pause and to false by resume.
     */
    public boolean active = false;

    /**
     * Set by event 1600 and cleared by 1601. While set, onTouch consumes every touch without
     * acting, and a long press does nothing.
     */
    private boolean isLocked = false;

    /** The main menu the menu button opens. */
    public MenuController menu;

    /** The panel shown over the toolbar (the main menu), or null. */
    public View overlay;

    /** The frame's search bar and its title bar, part of the toolbar layer. */
    public SearchBox searchBar;

    public SearchBoxView searchBox;

    /**
     * Delegates with no attribute set.
     */
    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this, the background, border and badge in
        // onDraw would never paint.
        setWillNotDraw(false);
        // This view is the gesture listener. Long press must stay enabled, because onLongPress is
        // the only callback that acts.
        this.gestureDetector = new GestureDetector(this);
        this.gestureDetector.setIsLongpressEnabled(true);

        // Forces 32-bit ARGB decoding for the left-to-right forward preload icon.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // ---------背景按钮---------
        windowButton = new ToolbarButton(this, context);
        windowButton.setType((byte) 3);
        windowButton.setToolbar(this);
        windowButton.setOnTouchListener(this);

        stopButton = new ToolbarButton(this, context);
        stopButton.setType((byte) 3);
        stopButton.setToolbar(this);
        stopButton.setOnTouchListener(this);

        homeButton = new ToolbarButton(this, context);
        homeButton.setId(R.id.toolbar_go_home);
        homeButton.setType((byte) 3);
        homeButton.setToolbar(this);
        homeButton.setOnTouchListener(this);

        // ---------前进后退---------
        backButton = new ToolbarButton(this, context);
        backButton.setId(R.id.toolbar_go_back);
        backButton.setToolbar(this);
        backButton.setType((byte) 1);
        backButton.setOnTouchListener(this);
        
        forwardButton = new ToolbarButton(this, context);
        forwardButton.setId(R.id.toolbar_go_forward);
        // In right-to-left layouts the forward preload is the same drawable flipped: postScale(-1,
        // 1) mirrors it horizontally, and it is then copied into a new ARGB_8888 bitmap of the
        // original width and height.
        if (ToolbarUtil.isRtl()) {
            // mirror the icon horizontally for right-to-left layouts
            Bitmap ltrIconBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.a6q);
            int width = ltrIconBitmap.getWidth();
            int height = ltrIconBitmap.getHeight();
            Bitmap bmp = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            Matrix matrix = new Matrix();
            matrix.postScale(-1, 1);
            ltrIconBitmap = Bitmap.createBitmap(ltrIconBitmap,0,0,width,height,matrix,true);
            Rect srcRect = new Rect(0,0,ltrIconBitmap.getWidth(),ltrIconBitmap.getHeight());
            Rect desRect = new Rect(0, 0, width, height);
            canvas.drawBitmap(ltrIconBitmap, srcRect, desRect, null);
            forwardButton.setPreload(bmp);
        } else {
            forwardButton.setPreload(BitmapLoader.load(context.getResources(),
                R.drawable.a6q, opt));
        }
        
        forwardButton.setType((byte) 2);
        forwardButton.setToolbar(this);
        forwardButton.setOnTouchListener(this);

        // ---------menu---------
        menuButton = new ToolbarButton(this, context);
        menuButton.setType((byte) 5);
        menuButton.setOnTouchListener(this);
        menuButton.setToolbar(this);
        menuButton.setId(R.id.toolbar_go_menu);
        
        // getInstance is called before the static shouldShowTip, here and wherever the tip is read
        // in this class.
        MenuTipManager.getInstance();
        menuButton.setShowTip(MenuTipManager.shouldShowTip());

        // ---------进度条和气泡---------
        progressRing = new MenuProgressRing(
                iconWidth, iconHeight, iconGap);
        tipView = new TipView(getContext());

        // Weight 1 with a parent-wide width makes every visible child share the row equally. GONE
        // children take no share, so the row stays at five slots.
        buttonParams = new LinearLayout.LayoutParams(matchSize, matchSize);
        buttonParams.weight = 1;
        buttonParams.gravity = Gravity.CENTER;

        barParams = new LinearLayout.LayoutParams(matchSize, matchSize);
        barParams.gravity = Gravity.CENTER;
        barParams.weight = 1;

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(matchSize, wrapSize);
        labelParams.gravity = Gravity.CENTER;
        labelParams.weight = 1;
        labelParams.topMargin = 3;

        windowsIcon = new WindowCountView(context);
        windowsIcon.setId(R.id.toolbar_start_windows_icon);
        windowsIcon.setOnTouchListener(this);

        // Children in order: back, forward, home, stop, menu, window count, new window. Home and
        // stop alternate, as do the window count and new window, so five slots are visible at
        // once, matching the width/5 arithmetic in onLayout and onDraw.
        buttonBar = new LinearLayout(context);
        buttonBar.addView(backButton, buttonParams);
        buttonBar.addView(forwardButton, buttonParams);
        buttonBar.addView(homeButton, buttonParams);
        // Stop takes home's place while the page loads, new window the window icon's while the
        // window list shows (refreshNavButtons).
        stopButton.setVisibility(View.GONE);
        buttonBar.addView(stopButton, buttonParams);
        buttonBar.addView(menuButton, buttonParams);
        buttonBar.addView(windowsIcon, buttonParams);
        windowButton.setVisibility(View.GONE);
        buttonBar.addView(windowButton, buttonParams);

        // The ruler bar and ball share one FrameLayout, so the ball is drawn on top of the ruler.
        scaleContainer = new FrameLayout(context);
        fillParams = new LinearLayout.LayoutParams(matchSize, matchSize);
        LinearLayout zoomBar = new LinearLayout(context);
        zoomRuler = new SeekBarView(context);
        zoomBar.addView(zoomRuler, fillParams);
        scaleContainer.addView(zoomBar, barParams);
        zoomBall = new SliderBall(context);
        scaleContainer.addView(zoomBall, barParams);
        zoomBall.setPaddingX((int) getResources().getDimension(R.dimen.hm));

        scaleContainer.setVisibility(View.GONE);

        // Both rows fill this FrameLayout and overlap; showZoomBar and hideScaleBar keep only one
        // of them visible.
        addView(buttonBar, barParams);
        addView(scaleContainer, barParams);
        
        indicatorImage = new ImageView(context);
        addView(indicatorImage);

        // Relative-to-self deltas: x stays 0, and y goes from 0 to 1.0, which is one full own
        // height.
        slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        slideOutAnim.setDuration(50);
        slideOutAnim.setAnimationListener(this);

        slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideInAnim.setAnimationListener(this);
        slideInAnim.setDuration(50);

        slideOutAltAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        slideOutAltAnim.setDuration(50);
        slideOutAltAnim.setAnimationListener(this);

        slideInAltAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideInAltAnim.setDuration(50);

        // Subscribes to seven event codes, each handled in onEventRecieved.
        EventCenter.getInstance().register(this, 1301);
        EventCenter.getInstance().register(this, 1300);
        
        EventCenter.getInstance().register(this, 1600);
        EventCenter.getInstance().register(this, 1601);
        
        EventCenter.getInstance().register(this, 1100);
        EventCenter.getInstance().register(this, 1200);
        
        EventCenter.getInstance().register(this, 2102);

        tempRect = new Rect();
        paint = new Paint();
        paint.setStrokeWidth(1);
        badgeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.su);

        // Loads the normal, pressed and state icons the constructor did not set.
        reloadIcons();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * Bounds are set after the normal layout so the indicator overrides any position FrameLayout
     * gave it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        int w = (int) (16 * FlyflowState.density);
        int h = (int) (15.33 * FlyflowState.density);
        // Centres the image in the fifth slot, then shifts it. With width 1080 and density 3: w=48
        // and h=45, sx=108-24=84, offset=3, sx=84+864-3=945. With height 150: sy=75-22+6=59. The
        // image spans 945..993 by 59..104.
        int sx = getWidth()/5/2 - w/2;
        int offset = (int) (1.33 * FlyflowState.density);
        sx = sx + getWidth()/5*4 - offset;
        int sy = getHeight()/2 - h/2;
        sy = sy + (int) (2 * FlyflowState.density);
        indicatorImage.layout(sx, sy, sx+w, sy+h);
    }

    /**
     * position is an x coordinate in toolbar pixels. inScaleMode is set before the checks, so even
     * a page that refuses zoom makes the next release count as a drag rather than a tap.
     */
    private void showZoomBar(int position) {
        inScaleMode = true;
        WebCoreManager.init();
        // Zoom needs a ready web core, a tab with an explore view whose page allows scaling, and
        // tab state 2.
        if (WebCoreManager.isReady() && frame.currentTab != null
                && frame.currentTab.exploreView != null) {
            if (!frame.currentTab.exploreView.isWapAllowScale()) {
                return;
            }

            if (frame.currentTab.state != 2) {
                return;
            }

            // Only the first call of a zoom session records the statistic and swaps the button row
            // for the slider.
            if (scaleContainer.getVisibility() == View.GONE) {
                StatReporter.getInstance();
                StatReporter.track("130301-2", new String[0]);
                buttonBar.setVisibility(View.INVISIBLE);
                scaleContainer.setVisibility(View.VISIBLE);
            }
            zoomBall.setPositionBall(position);
            zoomBall.postInvalidate();
            zoomRuler.setPosition((int) (16 * FlyflowState.density) + position);

            int left = zoomBall.position;

            String scale = null;
            if (frame != null && frame.currentTab != null
                    && frame.currentTab.exploreView != null) {
                // The scale is multiplied by 100 and truncated, so 1.256 shows as "125%".
                int currentScale = (int) (frame.currentTab.exploreView
                        .getScale() * 100);
                scale = currentScale + "%";
            }
            if (scale != null) {
                // Built once per zoom session. The popup is as wide as the toolbar and as tall as
                // the label's unconstrained measured height.
                if (scalePopup == null) {
                    View anchor = LayoutInflater.from(getContext()).inflate(
                            R.layout.cz, null);
                    scaleText = (TextView) anchor.findViewById(R.id.view_scale);
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    scaleText.measure(w, h);
                    scalePopup = new PopupWindow(anchor);
                    scalePopup.setWidth(getWidth());
                    scalePopup.setHeight(scaleText.getMeasuredHeight());
                    scalePopup.setBackgroundDrawable(new BitmapDrawable());
                }

                // Places the popup's bottom edge on the toolbar's top edge in screen coordinates.
                if (!scalePopup.isShowing()) {
                    int[] coord = new int[2];
                    this.getLocationOnScreen(coord);
                    scalePopup.showAtLocation(this, Gravity.TOP | Gravity.LEFT, 0,
                            coord[1] - scaleText.getMeasuredHeight());
                }

                scaleText.setText(scale);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scaleText
                        .getLayoutParams();

                // Keeps the label roughly over the ball. The label's width is 0 before its first
                // layout, so the first margin equals the ball position. Later, with the ball at
                // 300 and a label 100 wide, it is 280.
                params.leftMargin = left - (scaleText.getWidth() / 5);

                scaleText.setLayoutParams(params);
            }
        }
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

    // whether the menu of the current window is open
    static boolean isMenuOpen() {
        // Walks the static controller's live toolbar and returns false at the first null link. It
        // reads that toolbar's menu, not this instance's.
        return FrameController.instance != null && FrameController.instance.frameView != null
                && FrameController.instance.frameView.toolbar != null
                && FrameController.instance.frameView.toolbar.menu != null
                && FrameController.instance.frameView.toolbar.menu.state != null
                && FrameController.instance.frameView.toolbar.menu.state.showing;
    }

    /**
     * Called from the constructor and on events 1100 and 1200. It reloads every button's icons,
     * applies the derived icon states, invalidates, and rereads whether the menu tip shows.
     */
    private void reloadIcons() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // background buttons
        backButton.setCloseWindow(BitmapLoader.load(getContext().getResources(),
                R.drawable.s6, opt));
        windowButton.setNormal(BitmapLoader.load(getContext().getResources(),
                R.drawable.a6_, opt));
        stopButton.setNormal(BitmapLoader.load(getContext().getResources(),
                R.drawable.a7h, opt));
        homeButton.setNormal(BitmapLoader.load(getContext().getResources(),
                R.drawable.a6t, opt));

        // browsing buttons
        if (ToolbarUtil.isRtl()) {
            backButton.setNormal(BitmapLoader.load(
                    getContext().getResources(), R.drawable.a6p, opt));
            forwardButton.setNormal(BitmapLoader.load(
                    getContext().getResources(), R.drawable.a6b, opt));
        } else {
            backButton.setNormal(BitmapLoader.load(
                    getContext().getResources(), R.drawable.a6b, opt));
            forwardButton.setNormal(BitmapLoader.load(
                    getContext().getResources(), R.drawable.a6p, opt));
        }

        menuButton.setNormal(BitmapLoader.load(getContext().getResources(),
                R.drawable.a70, opt));
        // menu icons
        menuButton.setDownload(BitmapLoader.load(
                getContext().getResources(), R.drawable.a71, opt));
        menuButton.setPause(BitmapLoader.load(getContext().getResources(),
                R.drawable.a73, opt));
        
        windowsIcon.setNormal(BitmapLoader.load(getContext().getResources(),
                R.drawable.a76, opt));
        windowsIcon.setShining(BitmapLoader.load(getContext().getResources(),
                R.drawable.a79));

        windowsIcon.applyIcons();
        backButton.applyIcons();
        forwardButton.applyIcons();

        windowButton.postInvalidate();
        stopButton.postInvalidate();
        homeButton.postInvalidate();
        backButton.postInvalidate();
        forwardButton.postInvalidate();
        menuButton.postInvalidate();
        menuButton.postInvalidate();
        menuButton.postInvalidate();

        windowsIcon.postInvalidate();

        MenuTipManager.getInstance();
        this.setShowMenuTip(MenuTipManager.shouldShowTip());
    }

    /**
     * Posting defers ToolbarPendingTask until the current UI message finishes. Clearing the flag
     * first means repeated calls post it only once.
     */
    public final void flushPendingUpdate() {
        if (hasPendingUpdate) {
            hasPendingUpdate = false;
            post(new ToolbarPendingTask(this));
        }
    }

    /**
     * Pauses the page loader and the current tab's media through the static
     * FrameController.instance, not this.frame, so that instance must exist.
     */
    public final void pause() {
        if (FrameController.instance.frameView != null
                && FrameController.instance.frameView.loader != null
                && FrameController.instance.frameView.loader.pageLoader != null) {
            FrameController.instance.frameView.loader.pageLoader.pause();
        }
        if (FrameController.instance.currentTab != null
                && FrameController.instance.currentTab.mediaController != null) {
            FrameController.instance.currentTab.mediaController.pause();
        }
        active = true;
        if (inScaleMode) {
        }
    }

    /**
     * Mirror of pause: resumes the same loader and media and clears active.
     */
    public final void resume() {
        if (FrameController.instance.frameView != null
                && FrameController.instance.frameView.loader != null
                && FrameController.instance.frameView.loader.pageLoader != null) {
            FrameController.instance.frameView.loader.pageLoader.resume();
        }
        if (FrameController.instance.currentTab != null
                && FrameController.instance.currentTab.mediaController != null) {
            FrameController.instance.currentTab.mediaController.resume();
        }
        active = false;
        if (inScaleMode) {
        }
    }

    public final void invalidateNavButtons() {
        if (backButton != null) {
            backButton.postInvalidate();
        }
        if (forwardButton != null) {
            forwardButton.postInvalidate();
        }
    }

    public final boolean canShowHome() {
        // True when there is no frame or tab. Otherwise it requires the tab not to be loading and
        // the activity's launchType not to be 1.
        return frame == null
                || frame.currentTab == null
                || (!frame.currentTab.loading && BrowserActivity.activityInstance.launchType != 1);
    }

    public final boolean canGoBack() {
        return frame != null ? frame.canGoBack() : false;
    }

    public final boolean canGoForward() {
        return frame != null ? frame.canGoForward() : false;
    }

    public final boolean canGoPreloaded() {
        // False unless frame, current tab and explore view are all present; then the explore view
        // decides.
        return (frame != null && frame.currentTab != null && frame.currentTab.exploreView != null) ? frame.currentTab.exploreView
                .canGoPreloaded()
                : false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // e.getX is relative to the pressed button, so adding its left edge gives toolbar x. A
        // press 50 px into a button whose left edge is 216 opens the zoom bar at 266.
        if (!isLocked 
                && !hasPendingUpdate) {
            showZoomBar(Math.round(e.getX() + pressedView.getLeft()));
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true while touch is disabled or locked consumes the event, so no button shows
        // a pressed state.
        if (!FlyflowState.touchEnabled) {
            return true;
        }
        if (isLocked) {
            return true;
        }
        try {
            // Every event goes to the detector first, so its long-press timer sees the whole
            // gesture.
            this.gestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    pressedView = v;
                    // Coordinates are relative to the touched view v. Later moves on the same view
                    // compare against them.
                    downX = Math.round(event.getX());
                    downY = Math.round(event.getY());
                    lastX = downX;
                    downTime = System.currentTimeMillis();

                    if (v instanceof ToolbarButton) {
                        ((ToolbarButton) v).setPress(true);
                        if (FlyflowState.pressRedraw) {
                            v.invalidate();
                        }
                    } else if (v instanceof WindowCountView) {
                        ((WindowCountView) v).setBtnPressed(true);
                        if (FlyflowState.pressRedraw) {
                            v.invalidate();
                        }
                    }
                    final FrameController frame = this.frame;
                    WebCoreManager.init();
                    // Preview zoom starts only for state 2, the same condition showZoomBar
                    // requires.
                    if (WebCoreManager.isReady() && frame.currentTab.exploreView != null
                            && frame.currentTab.state == 2) {
                        frame.currentTab.exploreView.setBeginScale();
                    }
                    postInvalidate();
                    // Returning true on down keeps the rest of the gesture coming to this
                    // listener.
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    int x = Math.round(event.getX());
                    int y = Math.round(event.getY());
                    if (toastShown) {
                        toastShown = false;
                    }
                    // Release and cancel both count as a tap when the finger stayed under 40 px on
                    // each axis and no zoom started. A 35 px move clears the press state at the 30
                    // px mark, yet still taps home, back or stop, because those check enabled
                    // rather than the press.
                    if (Math.abs(y - downY) < 40 && Math.abs(x - downX) < 40 && !inScaleMode) {
                        if (v.equals(homeButton)) {
                            if (!((ToolbarButton) (v)).enabled) {
                                // do nothing
                            } else {
                                boolean isHomepageShow = false;
                                try {
                                    HomepageContext.getInstance().init(BdApplication.appContext);
                                    isHomepageShow = HomepageStatus.isShowing();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (!isHomepageShow) {
                                    if ((frame.currentTab.state != 0) 
                                            || (frame.currentTab.isNewTab)) {
                                        StatReporter.getInstance();
                                        StatReporter.track("130102-2",
                                                new String[0]);
                                    }
                                    // Gate shared by home, back and stop: act only past 2500
                                    // loaded bytes, or at exactly 0 on a tab that isn't new. At
                                    // 1200 bytes, or at 0 on a new tab, the tap is ignored.
                                    int loadedBytes = frame.frameView.loader.loadInfo.loadedBytes;
                                    if (loadedBytes > 2500
                                            || (loadedBytes == 0 && !frame.currentTab.isNewTab)) {
                                        clickListener.onHomeClick();
                                        frame.hideMultiWindowView();
                                    }
                                }
                            }
                        } else if (v.equals(backButton)) {
                            if (!((ToolbarButton) v).enabled) {
                                // do nothing
                            } else {
                                StatReporter.getInstance();
                                StatReporter.track("130100-2", new String[0]);
                                // Goes back when history exists or home can't be shown; otherwise
                                // it asks the listener to show home. For an external launch, any
                                // loaded bytes above 0 also pass the gate.
                                if (canGoBack() || !canShowHome()) {
                                    int loadedBytes = frame.frameView.loader.loadInfo.loadedBytes;
                                    if (loadedBytes > 2500
                                            || (loadedBytes == 0 && !frame.currentTab.isNewTab)
                                            || (BrowserActivity.activityInstance.isExternalLaunch() && (loadedBytes > 0))) {
                                        clickListener.onBackClick();
                                        TextSelectionController.clearCurrentSelection();
                                    }
                                } else {
                                    int loadedBytes = frame.frameView.loader.loadInfo.loadedBytes;
                                    if (loadedBytes > 2500
                                            || (loadedBytes == 0 && !frame.currentTab.isNewTab)
                                            || (BrowserActivity.activityInstance.isExternalLaunch() && (loadedBytes > 0))) {
                                        clickListener.onShowHomeClick();
                                    }
                                }
                            }
                        } else if (v.equals(forwardButton)) {
                            if (!((ToolbarButton) v).enabled) {
                                // do nothing
                            } else {
                                StatReporter.getInstance();
                                StatReporter.track("130101-2", new String[0]);
                                // A preloaded next page also counts as somewhere to go forward.
                                if (canGoForward() || canGoPreloaded()) {
                                    clickListener.onForwardClick();
                                    TextSelectionController.clearCurrentSelection();
                                }
                            }
                        } else if (v.equals(windowsIcon)) {
                            // btnPressed is cleared when a move passes 30 px, so only a still tap
                            // opens the window view. windowsActive is reset either way.
                            if (((WindowCountView) v).btnPressed) {
                                windowsIcon.setSelect(true);
                                clickListener.onWindowClick();
                            }
                            ToolbarState.windowsActive = false;
                        } else if (v.equals(menuButton)) {
                            if (!((ToolbarButton) v).enabled) {
                                // do nothing
                            } else {
                                StatReporter.getInstance();
                                StatReporter.track("130103-2", new String[0]);
                                // A menu tap also clears the download manager's new-task flag and
                                // hides the tip badge.
                                frame.updateMenuState();
                                DownloadManager.getInstance().hasNewTask = false;
                                menuButton.setShowTip(false);
                                menuButton.postInvalidate();
                                if (menuMode == 3) {
                                    menuMode = 0;
                                }
                            }
                        } else if (v.equals(windowButton)) {
                            if (!((ToolbarButton) v).enabled) {
                                // do nothing
                            } else {
                                frame.handleNewTabRequest();
                            }
                        } else if (v.equals(stopButton)) {
                            if (!((ToolbarButton) v).enabled) {
                                // do nothing
                            } else {
                                int loadedBytes = frame.frameView.loader.loadInfo.loadedBytes;
                                if (loadedBytes > 2500
                                        || (loadedBytes == 0 && !frame.currentTab.isNewTab)) {
                                    // Resumes the loader and media before stopping, so a paused
                                    // load is not left paused.
                                    resume();
                                    frame.currentTab.stopLoading();
                                }
                            }
                        }
                        // Every tap except one on the menu button closes the menu bar.
                        if (!v.equals(menuButton)) {
                            frame.hideMenuBar(true);
                        }
                    }
                    // From here on, every release or cancel runs, tap or drag: the press is
                    // cleared, the zoom bar is hidden, and the zoom and screenshot menu are reset.
                    if (v instanceof ToolbarButton) {
                        ((ToolbarButton) v).setPress(false);
                        if (FlyflowState.pressRedraw) {
                            v.invalidate();
                        }
                    } else if (v instanceof WindowCountView) {
                        ((WindowCountView) v).setBtnPressed(false);
                        if (FlyflowState.pressRedraw) {
                            v.invalidate();
                        }
                    }
                    try {
                        hideScaleBar();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log("Exception when indisplaySlide..");
                    }
                    frame.restoreZoom();
                    frame.hideScreenshotMenu();

                    postInvalidate();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int x = Math.round(event.getX());
                    int y = Math.round(event.getY());
                    // Past 30 px on either axis the press no longer counts, so the pressed look is
                    // cleared.
                    if (Math.abs(y - downY) > 30 || Math.abs(x - downX) > 30) {
                        if (frame.currentTab.state != 0 
                                && !hasShowToast) {
                            WebCoreManager.init();
                            if (WebCoreManager.isReady() && frame.currentTab.exploreView != null
                                    && !frame.currentTab.exploreView.isWapAllowScale() && !toastShown) {
                                // The toast that zoom is unavailable needs a page that refuses
                                // scaling, tab state other than 0, and a nearly level swipe: more
                                // than 60 px across and under 15 px vertically.
                                if (Math.abs(x - downX) > 60 && Math.abs(y - downY) < 15) {
                                    BrowserActivity.activityInstance.showToastFor(
                                            getContext().getString(R.string.la),
                                            Toast.LENGTH_SHORT);
                                    toastShown = true;
                                }
                            }
                        }
                        if (v instanceof ToolbarButton) {
                            ((ToolbarButton) v).setPress(false);
                        } else if (v instanceof WindowCountView) {
                            ((WindowCountView) v).setBtnPressed(false);
                        }
                        postInvalidate();
                    }
                    // A zoom drag starts once the horizontal distance exceeds width/24 (45 px on a
                    // 1080 px toolbar) and is larger than the vertical distance.
                    if (Math.abs(x - downX) > this.getWidth() / 24
                            && Math.abs(x - downX) > Math.abs(y - downY)) {
                        if (hasPendingUpdate) {
                            return false;
                        }
                        // y is relative to v, so y <= 0 means the finger has left the top of the
                        // view; that cancels the zoom instead.
                        if (y > 0) {
                            final FrameController frame = this.frame;
                            WebCoreManager.init();
                            // zoomedFlag lets only the first drag event of a zoom capture the
                            // starting scale.
                            if (WebCoreManager.isReady() && !frame.zoomedFlag) {
                                frame.zoomedFlag = true;
                                if (frame.currentTab.exploreView != null
                                        && frame.currentTab.state == 2) {
                                    frame.currentTab.exploreView.setBeginScale();
                                    frame.currentScale = frame.currentTab.exploreView
                                            .getScale();
                                }
                            }
                            // The offset is the total distance from the down point, not the change
                            // since the last move.
                            int xOffset = (x - downX);
                            WebCoreManager.init();
                            if (WebCoreManager.isReady()) {
                                clickListener.onZoomDrag(xOffset);
                            }

                            // Converts the view-relative x to toolbar x for the slider position.
                            showZoomBar(v.getLeft() + x);
                            lastX = x;
                        } else {
                            hideScaleBar();
                            frame.restoreZoom();
                        }
                    }
                    break;
                }
            }
        } catch (Throwable t) {
            // Any failure during the gesture is logged, and the method falls through to return
            // false.
            Logger.log("printStackTrace:", t);
        }

        return false;
    }

    public void setClickEventListener(ToolbarClickListener listener) {
        this.clickListener = listener;
    }

    public void setInnerToolBg(){
    }
    
    public void setHomeModeToolBg(){
    }
    
    public void setHomeIconToSearch(){
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    public void setMenuButtonSelect(boolean select) {
        this.menuButton.setSelect(select);
    }
    
    public void setWindowButtonSelect(boolean select) {
        this.windowsIcon.setSelect(select);
    }

    /**
     * Dismisses and drops the popup, so the next showZoomBar builds a new one. Called with nothing
     * showing, it only clears inScaleMode.
     */
    public final void hideScaleBar() {
        if (scalePopup != null) {
            scalePopup.dismiss();
            scalePopup = null;
            scaleText = null;
        }
        inScaleMode = false;
        if (scaleContainer.getVisibility() == View.VISIBLE) {
            scaleContainer.setVisibility(View.GONE);
            buttonBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // A Handler created on the current thread posts ToolbarAnimationTask to that thread's
        // looper, so it runs after this callback returns.
        Handler handler = new Handler();
        handler.post(new ToolbarAnimationTask(this, anim));
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }

    @Override
    public void onAnimationStart(Animation a) {
    }

    public void setFrame(FrameController frame) {
        this.frame = frame;
    }

    public final boolean isScaleBarShowing() {
        return scaleContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills everything below the top pixel row with a near-white grey, then draws the top row
        // as a one-pixel darker grey border.
        paint.setColor(0xfff7f7f7);
        canvas.drawRect(new Rect(0, 1, getWidth(), getHeight()), paint);
        paint.setColor(0xffdee2e3);
        canvas.drawLine(0f, 0f, getWidth(), 0f, paint);
        //Draw badge
        if (ExplorerSettings.getInstance().showBadge) {
            // The badge is centred on x = 4W/5, the boundary between the fourth and fifth slots.
            // With W=1080, a 60x60 badge and height 150: hMargin=186, and the badge spans 834..894
            // by 45..105.
            int hMargin = getMeasuredWidth() / 5 - badgeBitmap.getWidth() / 2;
            int vMargin = (getMeasuredHeight() - badgeBitmap.getHeight()) / 2;
            float left = getMeasuredWidth() - badgeBitmap.getWidth() - hMargin;
            float top = vMargin;
            float right = getMeasuredWidth() - hMargin;
            float bottom = getMeasuredHeight() - vMargin;
            Rect src = new Rect(0, 0, badgeBitmap.getWidth(), badgeBitmap.getHeight());
            // Mirrors the badge across the width for right-to-left layouts: 834 becomes 186,
            // centring it on W/5.
            if (ToolbarUtil.isRtl()) {
                canvas.drawBitmap(badgeBitmap, src, new RectF(getMeasuredWidth() - left
                        - badgeBitmap.getWidth(), top,
                        getMeasuredWidth() - left, bottom), null);
            } else {
                canvas.drawBitmap(badgeBitmap, src, new RectF(left, top, right, bottom), null);
            }
        }        
    }

    @Override
    public void onEventRecieved(int type) {
        switch (type) {
            case 1100:
            case 1200:
                // 1100 and 1200 reload all icons and then fall through to the tip refresh shared
                // with 2102.
                reloadIcons();
                // falls through to refresh the menu tip
            case 2102:
                MenuTipManager.getInstance();
                if (MenuTipManager.shouldShowTip()) {
                    menuButton.setShowTip(true);
                } else {
                    menuButton.setShowTip(false);
                }
                break;
            case 1300: {
                // Dismisses the popup on the static controller's live toolbar, but re-selects the
                // menu button of this toolbar when that live toolbar's menu is showing.
                FrameController controller = FrameController.instance;
                if (controller != null && controller.frameView != null
                        && controller.frameView.toolbar != null) {
                    if (controller.frameView.toolbar != null
                            && controller.frameView.toolbar.scalePopup != null) {
                        controller.frameView.toolbar.dismissPopup();
                    }
                    if (controller.frameView.toolbar.menu != null
                            && controller.frameView.toolbar.menu.state != null
                            && controller.frameView.toolbar.menu.state.showing) {
                        this.setMenuButtonSelect(true);
                    }
                }
                break;
            }
            case 1301:
                this.setWindowButtonSelect(false);
                this.setMenuButtonSelect(false);
                break;
            case 1600:
                // 1600 and 1601 toggle the lock that onTouch and onLongPress check.
                isLocked = true;
                break;
            case 1601:
                isLocked = false;
                break;
            default:
                break;
        }
    }

    /** 设置下载的进度 */
    public void setDownloadProgress(float value) {
        downloadProgress = value;
        // The value goes unchanged to the progress ring, which handles its range.
        progressRing.setProgress(value);
    }

    public void setWicon(WindowCountView icon) {
        // Only the field changes; the view placed in buttonBar by the constructor stays in the
        // row.
        windowsIcon = icon;
    }

    public void setShowMenuTip(boolean show) {
        if (menuButton != null) {
            menuButton.setShowTip(show);
            menuButton.postInvalidate();
        }
    }

    public void setMenuDownloadMode(int mode) {
        menuMode = mode;
        new StringBuilder("setMenuDownloadMode , mMenuCurMode =").append(menuMode);
    }

    public void setMenuFinishedCount(int count) {
        menuFinishedCount = count;
    }

    public void setHasShowToast(boolean status) {
        hasShowToast = status;
    }

    /** The main menu's bar was hidden: the menu button is no longer selected. */
    public void onMenuBarHidden() {
        // Clearing showing makes isMenuOpen and event 1300 see the menu as closed; menu.state is
        // read without a null check.
        if (menu != null) {
            menu.state.showing = false;
        }
        overlay = null;
        setMenuButtonSelect(false);
    }

    /** Whether the zoom label popup shows. */
    public boolean isPopupShowing() {
        // False before the first zoom and after hideScaleBar, which nulls the popup.
        return scalePopup != null && scalePopup.isShowing();
    }

    public void dismissPopup() {
        // Also hides the zoom slider and clears scale mode, not just the popup.
        hideScaleBar();
    }

    /** Enables back and forward as the current page allows, with the matching icons. */
    public final void refreshNavButtons() {
        // Back is enabled with history, or whenever the tab state is not 0. Forward is enabled
        // with forward history, a preloaded page, or a state-0 tab that has a URL.
        backButton.enabled = canGoBack() || (frame != null && frame.currentTab != null
                && frame.currentTab.state != 0);
        forwardButton.enabled = canGoForward() || canGoPreloaded()
                || (frame != null && frame.currentTab != null && frame.currentTab.state == 0
                        && frame.currentTab.url != null);
        backButton.applyIcons();
        forwardButton.applyIcons();
        menuButton.applyIcons();
        boolean loading = frame != null && frame.currentTab != null && frame.currentTab.loading;
        // For example, a loading tab with the window panel expanded shows back, forward, stop,
        // menu and the new-window button.
        homeButton.setVisibility(loading ? View.GONE : View.VISIBLE);
        stopButton.setVisibility(loading ? View.VISIBLE : View.GONE);
        boolean windows = frame != null && frame.mainLayout != null
                && frame.mainLayout.contentLayer.windowPanel.isExpanded();
        windowsIcon.setVisibility(windows ? View.GONE : View.VISIBLE);
        windowButton.setVisibility(windows ? View.VISIBLE : View.GONE);
        invalidateNavButtons();
        menuButton.postInvalidate();
    }
}
