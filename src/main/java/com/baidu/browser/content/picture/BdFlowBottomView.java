/*
 * Shows a picture's like count and liked state in a bar and lets the user like the picture once.
 * bind() copies the model's vote count and voted flag into the views and asks the FlowPresenter to
 * load data for the image and the current categoryId. A click, if allowed, overlays a copy of the
 * like icon in its own window, grows it to three times its size and fades it over 600 ms, then
 * marks the model voted, adds one to its count and tells the presenter. The child views are looked
 * up in onFinishInflate, so the bar must be inflated from a layout before bind or the setters are
 * used.
 */
package com.baidu.browser.content.picture;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.homepage.content.dataoperate.carddata.PicCardData.BdContentPictureModel;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.ToastUtil;
import com.baidu.global.net.NetworkUtils;

public class BdFlowBottomView extends LinearLayout implements View.OnClickListener, ShowListener {
	
	/**
	 * Sent with the flow request in bind. It stays 0 until setCategoryID is called, so set it
	 * before bind.
	 */
	private int categoryId;

    /**
     * Stays null until onFinishInflate runs; bind, setFaved and onClick all dereference it.
     */
    private View likeIcon;
    private TextView likeNumView;
    BdContentPictureModel pictureModel;
    
    WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    /**
     * Subtracted from the icon's window y coordinate to place the overlay copy. The 25 px default
     * is replaced only by a positive value.
     */
    private int statusbarHeight = 25;
    
    private Context context;
    private FlowPresenter presenter;

    public BdFlowBottomView(Context context) {
        this(context, null);
    }

    public BdFlowBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowParams = new WindowManager.LayoutParams();
        presenter = new FlowPresenter();
        // The presenter keeps a reference back to this view.
        presenter.view = this;
    }

    public final void bind(BdContentPictureModel model) {
        this.pictureModel = model;
        setFavNum(pictureModel.getVote());
        setFaved(pictureModel.isIsVoted());
        // categoryId becomes a string by concatenation; for example 7 becomes "7".
        presenter.loadFlow(FlowPresenter.buildRequest(pictureModel.getImageId(), "" + categoryId));
        // The bar stays hidden (GONE, taking no space) until the model reports its bitmap as
        // loaded.
        if (model.isBitmapLoaded()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public final void onShownChanged(boolean isShown) {
        if(isShown){
            Log.i("", "");
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores the click if no model is bound or the model is already voted, so a model gets at
        // most one vote from here.
        if (null == pictureModel || pictureModel.isIsVoted()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(R.string.e0);
        } else {
            final View view = likeIcon;
            int[] location = new int[2];
            // location[0] receives x and location[1] receives y, both in window coordinates.
            view.getLocationInWindow(location);
            final LinearLayout flyLayout = new LinearLayout(context);
            final ImageView flyIconView = new ImageView(context);
            flyIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.jn));
            flyIconView.setScaleType(ImageView.ScaleType.CENTER);
            LayoutParams flyLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            flyLayout.setLayoutParams(flyLayoutParams);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(view.getWidth(), view.getHeight());
            // For example, an icon at window y 300 with the default statusbarHeight of 25 gets a
            // top margin of 275.
            iconParams.topMargin = location[1] - statusbarHeight;
            iconParams.leftMargin = location[0];
            flyLayout.addView(flyIconView, iconParams);
            windowParams.gravity = Gravity.LEFT | Gravity.TOP;
            windowParams.x = 0;
            windowParams.y = 0;
            windowParams.height = LayoutParams.MATCH_PARENT;
            windowParams.width = LayoutParams.MATCH_PARENT;
            windowParams.format = PixelFormat.RGBA_8888;
            // The overlay takes neither focus nor touches, so input still reaches the views
            // beneath it while the animation runs.
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            windowManager.addView(flyLayout, windowParams);

            // false lets each child animation keep its own linear interpolator.
            AnimationSet animationSet = new AnimationSet(false);
            // Scales from 1x to 3x around the icon's centre, which is 0.5 of its own width and
            // height.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 3f, 1f, 3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setInterpolator(new LinearInterpolator());
            scaleAnimation.setDuration(600);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setDuration(600);
            // The listener is handed the overlay layout that was added to the window manager
            // above.
            alphaAnimation.setAnimationListener(new LikeAnimationListener(this, flyLayout));
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            flyIconView.startAnimation(animationSet);

            // The model is marked voted and its count raised right after the animation starts,
            // before the presenter is notified.
            pictureModel.setVoted(true);
            pictureModel.setVote(pictureModel.getVote() + 1);
            presenter.onVoted();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        likeIcon = this.findViewById(R.id.iv_like);
        likeNumView = (TextView) this.findViewById(R.id.tvLikeNum);
        // The whole bar acts as the click target, not only the icon.
        this.setOnClickListener(this);
        this.setBackgroundResource(R.drawable.nu);
    }

    public void setCategoryID(int categoryID) {
    	this.categoryId = categoryID;
    }
    
    public void setFavNum(int num) {
        likeNumView.setText(String.valueOf(num));
    }
    
    public void setFaved(boolean fav) {
        if(fav){
            likeIcon.setBackgroundResource(R.drawable.jo);
        }else {
            likeIcon.setBackgroundResource(R.drawable.jn);
        }
    }

    public void setStatusbarHeight(int height) {
        // Zero or negative heights are ignored and the previous value is kept.
        if (height > 0) {
            statusbarHeight = height;
        }
    }
}
