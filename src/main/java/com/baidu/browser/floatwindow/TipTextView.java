/*
 * Shows a short tip as its own window beside the floating icon. initView picks background and
 * padding for the side the icon sits on, from the x saved in FloatWindowPosition, and registers a
 * layout listener. updateWindowPosition sizes the window to a third of the screen width and
 * centers it vertically on the saved y. A click on the tip, like any touch on FloatWindowView,
 * removes the window and reports the dismissal to FloatWindowNetState.
 */
package com.baidu.browser.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.browser.floatwindow.data.FloatWindowNetState;
import com.baidu.browser.inteo.R;
import com.baidu.global.util.ScreenUtils;

public final class TipTextView extends TextView implements View.OnClickListener {

	WindowManager windowManager;
	
	public TipTextView(Context context) {
		super(context);
		initView();
	}

	public TipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TipTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		
		int width = ScreenUtils.getScreenWidth(getContext());
		int x = FloatWindowPosition.getInstance().getPositionX(width);
		// A saved x below half the width means the icon is on the left.
		if (x < width / 2) {
			setBackgroundDrawable(getResources().getDrawable(R.drawable.nx));
		} else {
			setBackgroundDrawable(getResources().getDrawable(R.drawable.nw));
		}

		setTextColor(getResources().getColor(R.color.n6));
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		
		int topPadding = ScreenUtils.dpToPx(getContext(), 3);
		int rightPadding = ScreenUtils.dpToPx(getContext(), 10);
		int leftPadding = ScreenUtils.dpToPx(getContext(), 10);
		// The side facing the icon gets 10 dp, the other three 3 dp.
		if (x < width / 2) {
			setPadding(leftPadding, topPadding, topPadding, topPadding);
		} else {
			setPadding(topPadding, topPadding, rightPadding, topPadding);
		}
		setOnClickListener(this);
		
		// updateWindowPosition needs the tip's height, which a view has only after layout, hence
		// the layout listener.
		getViewTreeObserver().addOnGlobalLayoutListener(new TipLayoutListener(this));
	}

	/**
	 * 根据提示框高度把它放到悬浮窗旁边
	 */
	static void updateWindowPosition(TipTextView tipView, int height) {
		try {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			params.format = PixelFormat.RGBA_8888;
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			params.gravity = Gravity.LEFT | Gravity.TOP;
			// The tip is a third of the screen wide.
			params.width = ScreenUtils.getScreenWidth(tipView.getContext()) / 3;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			int width = ScreenUtils.getScreenWidth(tipView.getContext());
			// On the left the tip starts 30 dp from the edge, on the right it ends 30 dp from it:
			// width 1080 at density 2 gives width 360 and x of 60 or 1080 - 360 - 60 = 660.
			if (FloatWindowPosition.getInstance().getPositionX(width) < width / 2) {
				params.x = (int) ScreenUtils.dpToPxFloat(tipView.getContext(), 30.0F);
			} else {
				params.x = ScreenUtils.getScreenWidth(tipView.getContext())
						- ScreenUtils.getScreenWidth(tipView.getContext()) / 3
						- (int) ScreenUtils.dpToPxFloat(tipView.getContext(), 30.0F);
			}
			int halfHeight = height / 2;
			// Centered on the saved y and raised 12 dp: for height 80 at density 2 and saved y
			// 700, the top is 700 - 40 - 24 = 636.
			params.y = FloatWindowPosition.getInstance().getPositionY(ScreenUtils.getScreenHeight(tipView.getContext()) / 2)
					- halfHeight - (int) ScreenUtils.dpToPxFloat(tipView.getContext(), 12.0F);
			tipView.windowManager.updateViewLayout(tipView, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onClick(View v) {
		try {
			windowManager.removeView(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Dismissal is reported even when removeView fails.
		FloatWindowNetState.getInstance().onTipDismissed();
	}
	
	public final void setText() {
		setText(FloatWindowNetState.getInstance().getTipText());
	}
}
