/*
 * Draws a draggable floating icon in its own system-alert window and turns finger gestures into
 * actions. onTouch tracks each press. A short press without travel opens content chosen by
 * FloatWindowNetState's content type, or shows the big window. A drag moves the window through
 * updatePosition and raises the option panel held in FloatWindowManager2. On release the icon
 * snaps to a side, or hides when dropped over that panel, and the spot is saved in
 * FloatWindowPosition. updatePosition shows the middle or edge image from x: the three cached
 * bitmaps once reloadImages has decoded all of them, otherwise drawables. setParams must run
 * before onConfigurationChanged, which reads the static params it stores.
 */
package com.baidu.browser.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.floatwindow.data.FloatWindowNetState;
import com.baidu.browser.framework.DisplayInfo;
import com.baidu.browser.framework.FrameworkPaths;
import com.baidu.browser.homepage.content.BdImageView;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.GlideImageLoader;
import com.baidu.global.util.ScreenUtils;

import java.util.ArrayList;

public final class FloatWindowView extends ImageView implements View.OnTouchListener {
	
	/**
	 * 手指抬起时为true，按下时为false
	 */
	public static boolean	touchEnabled	= true;
	
	/**
	 * Tracks which image set is showing: c2 on the left edge, c3 on the right edge, o4 anywhere in
	 * between; ACTION_UP checks for o4 to decide whether the saved y is shifted.
	 */
	private int				currentDrawableRes	= R.drawable.c3;

	/**
	 * 记录当前手指位置在屏幕上的横坐标值
	 */
	float			currentX;

	/**
	 * 记录当前手指位置在屏幕上的纵坐标值
	 */
	float			currentY;

	/**
	 * 记录手指按下时在悬浮窗内的横坐标的值
	 */
	private float			downX;

	/**
	 * 记录手指按下时在悬浮窗内的纵坐标的值
	 */
	private float			downY;
	
	/**
	 * 记录手指按下WindowManage上的横坐标的值,触摸坐标是手机的坐标
	 */
	private float			downRawX;

	/**
	 * 记录手指按下WindowManage上的纵坐标的值,触摸坐标是手机的坐标
	 */
	private float			downRawY;
	
	/**
	 * 记录手指离开时的系统时间
	 */
	private long			upTime;
	
	/**
	 * 记录手指按下时的系统时间
	 */
	private long			downTime;

	// 用于更新小悬浮窗的位置
	WindowManager			windowManager;

	/**
	 * 屏幕的宽度
	 */
	private int	screenWidth	= ScreenUtils.getScreenWidth(getContext());
	
	/**
	 * Dividing line between the sides: a release, a setParams call or a saved x below this value
	 * goes to x = 0, anything else to screenWidth.
	 */
	int halfScreenWidth = ScreenUtils.getScreenWidth(getContext()) / 2;

	/**
	 * 屏幕的高度
	 */
	private int	screenHeight	= ScreenUtils.getScreenHeight(getContext());
	
	/**
	 * Kept once started so startAnimation does not start it again; updatePosition stops and clears
	 * it when the icon leaves an edge.
	 */
	private AnimationDrawable animation;

	/**
	 * 记录小悬浮窗的布局参数
	 */
	private static LayoutParams sharedLayoutParams;
	
	/**
	 * Set by setTipText; the next touch event of any kind removes this window and reports the
	 * dismissal.
	 */
	private TipTextView tipView;
	
	/**
	 * Run by reloadImages each time it decodes all three bitmaps from the cache.
	 */
	ToastCallback toastCallback;
	
	/**
	 * During a drag, a finger within 30 dp of either side pins x to exactly 0 or screenWidth, the
	 * only values updatePosition treats as an edge.
	 */
	private final int edgeSnapDistance = ScreenUtils.dpToPx(getContext(), 30.0F);
	/**
	 * Horizontal travel beyond this marks a drag; on release, travel under it on both axes with no
	 * drag counts as a tap.
	 */
	private final int touchSlop = ScreenUtils.dpToPx(getContext(), 20.0F);

	/**
	 * Fetches the window manager that updatePosition uses and makes this view its own touch
	 * listener.
	 */
	public FloatWindowView(Context context) {
		super(context);
		// setLayoutDirection exists from API level 17 on, hence the version check.
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
		}
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		setOnTouchListener(this);
	}
	
	public FloatWindowView(Context context, AttributeSet attr) {
		super(context, attr);
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
		}
	}

	public FloatWindowView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
		}
	}

	/**
	 * One bitmap per spot: first for the middle of the screen, second for the left edge, third for
	 * the right edge; reloadImages takes the URLs from FloatWindowNetState.
	 */
	Bitmap firstBitmap = null;
	String firstImageUrl;
	Bitmap secondBitmap = null;
	String secondImageUrl;
	Bitmap thirdBitmap = null;
	String thirdImageUrl;
	
	/**
	 * 按屏幕密度放大图片（以1.5倍密度为基准）
	 */
	static Bitmap scaleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// The factor is density over 1.5 and is applied only above 1: at density 3.0 a 40x40
		// bitmap becomes 80x80, at 1.5 or lower the input is returned unchanged.
		float scale = DisplayInfo.getDensity() / 1.5F;
		if (scale > 1.0F) {
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}
	
	static String getImageCachePath(String url) {
    	// The cache name is the last path segment without its extension: a/b/pic.png gives
    	// imageDir/pic. With no dot, or a dot before the last slash, end is below begin and the
    	// whole URL is appended instead.
    	int begin = url.lastIndexOf('/') + 1;
    	int end = url.lastIndexOf('.');
    	if (begin < 0 || begin > end) {
    		return FrameworkPaths.getImageDir() + "/" + url;
    	}
    	return FrameworkPaths.getImageDir() + "/" + url.substring(begin, end);
    }
	
	/**
     * 根据参数更新窗口位置
     * @param x
     * @param y
     */
    private void updatePosition(int x, int y) {
    	try {
    		
    		// Keeps the static params in step so onConfigurationChanged later starts from the
    		// latest spot.
    		if (sharedLayoutParams != null) {
    			sharedLayoutParams.x = x;
    			sharedLayoutParams.y = y;
    		}
    		
    		// Only an exact 0 or screenWidth counts as an edge; any other x shows the middle look,
    		// firstBitmap when all three bitmaps are ready, else drawable o4.
    		if (x == 0) {
    			showLeftEdge();
    		} else if (x == screenWidth) {
    			showRightEdge();
    		} else {
    			currentDrawableRes = R.drawable.o4;
    			if (isImagesReady()) {
    				setImageBitmap(firstBitmap);
    			} else {
    				setImageResource(R.drawable.o4);
    				// 移除动画
    				if (animation != null) {
    					animation.stop();
    					animation = null;
    				}
    			}
    		}
    		
        	int adjustX = x;
            // y is taken as the icon's center: with a 100 px tall view, y = 600 puts the window
            // top at 550.
            int adjustY = y - getHeight() / 2;

            // A new params object is built on each call, so the window gets the centered y while
            // sharedLayoutParams keeps the raw y.
            LayoutParams layoutParams = new LayoutParams();
            layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
            layoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable and not touch modal, so key input and touches outside the icon reach
            // the windows beneath it.
            layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE|LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.x = adjustX;
            layoutParams.y = adjustY;
            // updateViewLayout throws when this view is not attached to the window manager; the
            // catch swallows that.
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    private void loadImage(String url) {
    	GlideImageLoader.preloadImage(getContext(), url, new LoadImageCallback(this));
    }

    /**
     * thirdBitmap when all three bitmaps are ready, else drawable c3 with its animation started;
     * showLeftEdge mirrors this with secondBitmap and c2.
     */
    final void showRightEdge() {
    	currentDrawableRes = R.drawable.c3;
    	if (isImagesReady()) {
    		setImageBitmap(thirdBitmap);
    	} else {
    		setImageResource(R.drawable.c3);
    		startAnimation();
    	}
    }
    final void showLeftEdge() {
    	currentDrawableRes = R.drawable.c2;
    	if (isImagesReady()) {
    		setImageBitmap(secondBitmap);
    	} else {
    		setImageResource(R.drawable.c2);
    		startAnimation();
    	}
    }
    /**
     * 在窗口条做动画（加载三图前使用）
     */
    private void startAnimation() {
		if (animation == null) {
			// Casts whatever drawable is current, so this must follow setImageResource with an
			// animation resource; while animation is non-null, later calls do nothing.
			animation = (AnimationDrawable) getDrawable();
			animation.start();
		}
    }
    
    /**
     * True only when all three bitmaps exist and none has been recycled; synchronized like
     * reloadImages, which assigns them.
     */
    final synchronized boolean isImagesReady() {
    	return !(firstBitmap == null || firstBitmap.isRecycled() || 
    			secondBitmap == null || secondBitmap.isRecycled() || 
    			thirdBitmap == null || thirdBitmap.isRecycled());
    }
    
    public final synchronized void reloadImages() {
    	Log.i("NetDataManager", "loadImageSuccess-4");
    	// Returns at once when ready. Otherwise an empty URL falls back to the edge drawables, all
    	// three files are decoded from the cache when every URL is set, full success repositions
    	// and fires the callback, and any bitmap still missing is handed to loadImage.
    	if (isImagesReady()) {
    		Log.i("NetDataManager", "loadImageSuccess-3");
    		return;
    	}
    	
    	// The list must hold at least three entries, or get(2) throws.
    	ArrayList<String> listImage = FloatWindowNetState.getInstance().getImageUrls();
		firstImageUrl = listImage.get(0);
		secondImageUrl = listImage.get(1);
		thirdImageUrl = listImage.get(2);
    	
		if (TextUtils.isEmpty(firstImageUrl) 
				|| TextUtils.isEmpty(secondImageUrl)
				|| TextUtils.isEmpty(thirdImageUrl)) {

			Log.i("NetDataManager", "loadImageSuccess-2");
			// Clearing all three makes isImagesReady false, so the edge methods pick the
			// drawables.
			firstBitmap = secondBitmap = thirdBitmap = null;
			int x = ScreenUtils.getScreenWidth(getContext());
			// Side comes from the stored x against half the width, so a saved x of 0 shows the
			// left edge.
			if (FloatWindowPosition.getInstance().getPositionX(x) < halfScreenWidth) {
				showLeftEdge();
			} else {
				showRightEdge();
			}
    		return;
    	}
    	Log.i("NetDataManager", "loadImageSuccess-1");
		// decodeFile returns null when the cached file is absent or cannot be decoded, which sends
		// that URL to loadImage below.
		firstBitmap = BitmapFactory.decodeFile(getImageCachePath(firstImageUrl));
		secondBitmap = BitmapFactory.decodeFile(getImageCachePath(secondImageUrl));
		thirdBitmap = BitmapFactory.decodeFile(getImageCachePath(thirdImageUrl));
		
		Log.i("NetDataManager", "loadImageSuccess0");
		
		if (isImagesReady()) {
			int x = ScreenUtils.getScreenWidth(getContext());
			int y = ScreenUtils.getScreenHeight(getContext());
			// Moving to the stored spot lets updatePosition swap in the bitmap for that side; y is
			// raised by 24 dp.
			updatePosition(FloatWindowPosition.getInstance().getPositionX(x),
					FloatWindowPosition.getInstance().getPositionY(y / 2) - (int) ScreenUtils.dpToPxFloat(getContext(), 24.0F));
			Log.i("NetDataManager", "loadImageSuccess1");
			if (toastCallback != null)
				toastCallback.runCallback();
		} else {
			if (firstBitmap == null)
				loadImage(firstImageUrl);
			if (secondBitmap == null)
				loadImage(secondImageUrl);
			if (thirdBitmap == null)
				loadImage(thirdImageUrl);
		}
    }
  
    public final void recycleBitmaps() {
    	// The image is cleared first so the view never draws a recycled bitmap; nulling the fields
    	// makes isImagesReady false and lets reloadImages decode again.
    	setImageBitmap(null);
    	if (firstBitmap != null && !firstBitmap.isRecycled()) {
    		firstBitmap.recycle();
    		firstBitmap = null;
    	}
    	if (secondBitmap != null && !secondBitmap.isRecycled()) {
    		secondBitmap.recycle();
    		secondBitmap = null;
    	}
    	if (thirdBitmap != null && !thirdBitmap.isRecycled()) {
    		thirdBitmap.recycle();
    		thirdBitmap = null;
    	}
    }

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		screenWidth = ScreenUtils.getScreenWidth(getContext());
		halfScreenWidth = ScreenUtils.getScreenWidth(getContext()) / 2;
		screenHeight = ScreenUtils.getScreenHeight(getContext());
		
		// Re-snaps for the new width: x of 0 stays 0, x up to half the new width goes to 0, larger
		// x to the new right edge. Turning 1080 wide to 1920 wide, x = 1080 is above 960 and moves
		// to 1920.
		int x = sharedLayoutParams.x == 0 ? 0 : (sharedLayoutParams.x <= halfScreenWidth ? 0 : screenWidth);
		
		updatePosition(x, sharedLayoutParams.y);
	}

	private boolean moved = false;
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		
		// Any touch event dismisses a visible tip before the event itself is handled.
		if(tipView != null){
			FloatWindowNetState.getInstance().onTipDismissed();
			try {
				windowManager.removeView(tipView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			tipView = null;
		}
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				// Stays false for the whole gesture until ACTION_UP sets it back.
				touchEnabled = false;
				moved = false;
				downTime = System.currentTimeMillis();
				downX = event.getX();
				downY = event.getY();

				// 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
				downRawX = event.getRawX();
				downRawY = event.getRawY() - ScreenUtils.getStatusBarHeight(getContext());
				currentX = event.getRawX();
				currentY = event.getRawY() - ScreenUtils.getStatusBarHeight(getContext());
				break;	
			case MotionEvent.ACTION_MOVE :
				currentX = event.getRawX();
				currentY = event.getRawY() - ScreenUtils.getStatusBarHeight(getContext());
				
				if (currentX < edgeSnapDistance) {
					// 如果到达左边缘，一段距离内自动贴边
					currentX = 0;
				} else if (screenWidth - currentX < edgeSnapDistance) {
					currentX = screenWidth;
				}

				// The window follows the finger on every move, even before the slop is passed.
				updatePosition((int) currentX, (int) currentY);
				
				// Only horizontal travel sets moved, and it stays set until the next ACTION_DOWN,
				// so a purely vertical drag never opens the option panel.
				if (Math.abs(event.getRawX() - downRawX) > touchSlop) {
					moved = true;
				}
				
				if (moved) {
					FloatWindowManager2 manager = FloatWindowManager2.getInstance();
					float moveRawX = event.getRawX();
					float moveRawY = event.getRawY();
					// Once the panel is built it is refreshed on every move.
					if (manager.layoutReady) {
						manager.updateView();
					}
					// The panel window is added only while pendingRemove is false; it is set to
					// true first, so later moves skip the add.
					if (!manager.pendingRemove.get()) {
						manager.pendingRemove.set(true);
						// Panel views are inflated and looked up only the first time; layoutReady
						// keeps them for later drags.
						if (!manager.layoutReady) {
							// 首次显示时初始化选项面板
							manager.floatView = (ViewGroup) ((LayoutInflater) BdApplication.getAppContext()
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.c8, null);
							manager.floatView.setOnClickListener(new OptionPanelClickListener(manager));
							manager.summaryView = (TextView) manager.floatView.findViewById(R.id.float_window_toptip);
							manager.optionBgFirst = (FloatWindowOptionBg) manager.floatView.findViewById(R.id.option_item_bg_left);
							manager.optionBgSecond = (FloatWindowOptionBg) manager.floatView.findViewById(R.id.option_item_bg_middle);
							manager.optionBgThird = (FloatWindowOptionBg) manager.floatView.findViewById(R.id.option_item_bg_right);
							manager.iconView = (BdImageView) manager.floatView.findViewById(R.id.option_item_icon_right);
							manager.titleView = (TextView) manager.floatView.findViewById(R.id.option_item_desc_right);
							manager.selectedOption = OptionPosition.LEFT;
							// 以800像素屏幕高度为基准缩放
							float scale = ScreenUtils.getScreenHeight(BdApplication.getAppContext()) / 800.0F;
							manager.largeOptionHeight = (int) (156.0F * scale);
							manager.smallOptionHeight = (int) (scale * 137.0F);
							manager.layoutReady = true;
						}
						manager.updateView();
						try {
							WindowManager optionWindowManager = (WindowManager) BdApplication.getAppContext()
									.getSystemService(Context.WINDOW_SERVICE);
							LayoutParams optionParams = new LayoutParams();
							optionParams.type = LayoutParams.TYPE_PHONE;
							optionParams.format = PixelFormat.RGBA_8888;
							optionParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE|LayoutParams.FLAG_NOT_TOUCH_MODAL;
							optionParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
							// MATCH_PARENT on both axes makes the panel window cover the screen.
							optionParams.width = LayoutParams.MATCH_PARENT;
							optionParams.height = LayoutParams.MATCH_PARENT;
							optionWindowManager.addView(manager.floatView, optionParams);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					ScreenUtils.getScreenHeight(BdApplication.getAppContext());
					// Each option takes a third of the screen width.
					float optionWidth = ScreenUtils.getScreenWidth(BdApplication.getAppContext()) * 0.333F;
					// isTouchInside decides from raw y whether the finger is over the panel; only
					// then is an option picked from raw x.
					if (manager.isTouchInside(moveRawY)) {
						// 按横坐标选中左、中、右选项
						if (0.0F < moveRawX && moveRawX < 1.0F * optionWidth) {
							manager.selectedOption = OptionPosition.LEFT;
						} else if (moveRawX < optionWidth * 2.0F) {
							manager.selectedOption = OptionPosition.MIDDLE;
						} else {
							manager.selectedOption = OptionPosition.RIGHT;
						}
						// Exactly one background plays showAnim while the other two play hideAnim.
						if (manager.selectedOption != 0) {
							if (manager.selectedOption == OptionPosition.LEFT) {
								manager.optionBgFirst.showAnim();
								manager.optionBgSecond.hideAnim();
								manager.optionBgThird.hideAnim();
							} else if (manager.selectedOption == OptionPosition.MIDDLE) {
								manager.optionBgSecond.showAnim();
								manager.optionBgFirst.hideAnim();
								manager.optionBgThird.hideAnim();
							} else if (manager.selectedOption == OptionPosition.RIGHT) {
								manager.optionBgThird.showAnim();
								manager.optionBgFirst.hideAnim();
								manager.optionBgSecond.hideAnim();
							}
						}
						manager.summaryView.setVisibility(View.VISIBLE);
						// Left and middle show fixed strings; right shows the title from
						// manager.netData.
						String tip = manager.selectedOption == OptionPosition.LEFT
								? BdApplication.getAppContext().getString(R.string.float_win_option_home)
								: manager.selectedOption == OptionPosition.MIDDLE
										? BdApplication.getAppContext().getString(R.string.float_win_option_search)
										: manager.netData.title;
						manager.summaryView.setText(tip);
						// isTouching makes the 500 ms vibration fire once on entering the panel
						// instead of on every move; leaving the panel cancels it and clears the
						// flag.
						if (!manager.isTouching) {
							manager.isTouching = true;
							try {
								Vibrator vibrator = (Vibrator) BdApplication.getAppContext()
										.getSystemService(Context.VIBRATOR_SERVICE);
								// hasVibrator exists from API level 11, so older devices vibrate
								// without the check.
								if (Build.VERSION.SDK_INT >= 11) {
									if (vibrator.hasVibrator()) {
										vibrator.vibrate(500L);
									}
								} else {
									vibrator.vibrate(500L);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// Leaving the panel hides only the selected option's background and keeps
						// selectedOption as it is.
						if (manager.selectedOption != 0) {
							if (manager.selectedOption == OptionPosition.LEFT) {
								manager.optionBgFirst.hideAnim();
							} else if (manager.selectedOption == OptionPosition.MIDDLE) {
								manager.optionBgSecond.hideAnim();
							} else if (manager.selectedOption == OptionPosition.RIGHT) {
								manager.optionBgThird.hideAnim();
							}
						}
						manager.summaryView.setVisibility(View.GONE);
						if (manager.isTouching) {
							try {
								Vibrator vibrator = (Vibrator) BdApplication.getAppContext()
										.getSystemService(Context.VIBRATOR_SERVICE);
								if (Build.VERSION.SDK_INT < 11 || vibrator.hasVibrator()) {
									vibrator.cancel();
								}
								manager.isTouching = false;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;

			case MotionEvent.ACTION_UP : {
				touchEnabled = true;
				
				int rawX = (int) event.getRawX();
				int rawY = (int) event.getRawY() - ScreenUtils.getStatusBarHeight(getContext());
				// Release side: with width 1080, a release at x 500 goes to 0 and at 600 to 1080.
				int destX = rawX < halfScreenWidth ? 0 : screenWidth;
				int destY = rawY;
				upTime = System.currentTimeMillis();
				// y is compared after the same status-bar offset that downRawY had.
				if (Math.abs(event.getRawX() - downRawX) < touchSlop 
						&& Math.abs(event.getRawY() - ScreenUtils.getStatusBarHeight(getContext()) - downRawY) < touchSlop
						&& !moved) {
					// 点击事件
					FloatWindowManager2.getInstance().onTouchRelease(event.getRawY());
					// The floating window is hidden before anything is opened.
					FloatWindowManager.hide(getContext());
					
					// 按内容类型打开对应页面：3 新闻，4 网页，5 足球，6 么么哒
					if (FloatWindowNetState.getInstance().hasContent()) {
						int showType = FloatWindowNetState.getInstance().getContentType();
						boolean isNew = FloatWindowNetState.getInstance().isNew();
						
						// Only the SITE case uses the URL, and it opens nothing when the URL is
						// empty.
						currentUrl = FloatWindowNetState.getInstance().getContentUrl();
						switch(showType) {
						case FloatWindowType.NEWS:	
							Intent intent3 = new Intent(BdApplication.getAppContext(), BrowserActivity.class);
							// setFlags replaces any flags before NEW_TASK is added, which starting
							// from the application context requires.
							intent3.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent3.setAction("action.floatwindow.news");
							BdApplication.getAppContext().startActivity(intent3);
							StatReporter.getInstance().track("200403-2", new String[0]);
							break;
						case FloatWindowType.SITE:
							if (!TextUtils.isEmpty(currentUrl)) {
								Intent intent4 = new Intent(BdApplication.getAppContext(), BrowserActivity.class);
								intent4.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent4.setAction("action.floatwindow.browse");
								intent4.setData(Uri.parse(currentUrl));
								intent4.putExtra("url", currentUrl);
								BdApplication.getAppContext().startActivity(intent4);
								StatReporter.getInstance().track("200404-2", new String[0]);
							}
							break;							
						case FloatWindowType.MEME:
							Intent intent2 = new Intent(BdApplication.getAppContext(), BrowserActivity.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent2.setAction("action.floatwindow.meme");
							BdApplication.getAppContext().startActivity(intent2);						
							break;
						case FloatWindowType.FOOTBALL:
							Intent intent5 = new Intent(BdApplication.getAppContext(), BrowserActivity.class);
							intent5.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent5.setAction("action.floatwindow.football");
							BdApplication.getAppContext().startActivity(intent5);
							break;
						default:
							break;
						}
						// Runs for every type, including the default case and a SITE entry that
						// opened nothing.
						FloatWindowNetState.getInstance().onContentClicked();
						StatReporter.getInstance().track("200501-3", String.valueOf(showType), isNew ? "1" : "2");
					} else {
						// With no content, a tap opens the big window instead.
						FloatWindowManager.showBigWindow(this.getContext());
					}
				} else {
					// 滑动事件
					boolean inDeleteArea = moved && FloatWindowManager2.getInstance().isTouchInside(event.getRawY());
					
					// A drop on the panel saves the press-down point and hides the window instead
					// of moving it.
					if (inDeleteArea) {
						// 拖到删除区域
						destX = (int) downRawX;
						destY = (int) downRawY;						
					} else {
						// 未贴边时记录的纵坐标上移一些
						if (currentDrawableRes == R.drawable.o4) {
							// o4 means the last move ended away from an edge, so the saved y is 12
							// dp above the finger.
							destY -= (int) ScreenUtils.dpToPxFloat(getContext(), 12.0F);
						}
					}
					
					if (inDeleteArea){
						FloatWindowManager.hide(getContext());	
					} else {
						// Moves with the unshifted rawY; only the saved destY carries the 12 dp
						// shift.
						updatePosition(destX, rawY);
					}
					
					// 记录位置信息
					FloatWindowPosition position = FloatWindowPosition.getInstance();
					// Saved in both branches, so a drop on the panel records the press-down point.
					position.beginEdit();
					position.positionX = destX;
					position.beginEdit();
					position.putInt("floatwindow_position_x", destX);
					position.endEdit();
					position.positionY = destY;
					position.beginEdit();
					position.putInt("floatwindow_position_y", destY);
					position.endEdit();
					position.endEdit();
		            // Tells the panel manager the finger has lifted, passing raw y as the tap
		            // branch does.
		            FloatWindowManager2.getInstance().onTouchRelease(event.getRawY());
				}
				break;
			}
		}
		// Consuming every event, ACTION_DOWN included, keeps the MOVE and UP events of the gesture
		// coming to this view.
		return true;
	}

	public final void setParams(LayoutParams params) {
		getResources().getDrawable(R.drawable.c2);
		getResources().getDrawable(R.drawable.c3);
		// Snaps x to a side the way a release does and keeps params as the shared copy: with width
		// 1080, x = 700 shows the right edge and becomes 1080.
		if (params.x < halfScreenWidth) {
			showLeftEdge();
			params.x = 0;
		} else {
			showRightEdge();
			params.x = screenWidth;
		}

		sharedLayoutParams = params;
	}

	private String currentUrl;
	
	public final void setShowToast(ToastCallback callback) {
		toastCallback = callback;
	}
	
	public final void setTipText(TipTextView tv) {
		tipView = tv;
	}
}
