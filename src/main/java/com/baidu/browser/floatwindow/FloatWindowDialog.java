/*
 * Full-screen overlay window added directly to WindowManager. It holds a centred card with a
 * search bar, a QR-code button, a settings button and a ViewPager of up to three tabs, chosen by
 * the channel user id. The constructor builds everything, adds the window and schedules timeout
 * message 4660 ten seconds later on TimeoutHandler; closeWindow and sendStat cancel that message.
 * Taps on the dim background close the dialog, taps inside the card are swallowed, and the back
 * key also closes it. The static card size is read by SitesAdapter to size its grid cells.
 */
package com.baidu.browser.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.version.VersionConfig;
import com.baidu.global.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public final class FloatWindowDialog extends RelativeLayout
        implements View.OnClickListener {

    /**
     * Card width in pixels, set by each constructor. It is static so SitesAdapter can size cells
     * from it, and it stays 0 until a dialog has been built.
     */
    public static int dialogWidth;//默认宽度
    public static int dialogHeight;
    /** 统计是否已发送的标志 */
    private boolean statSent = false;

    /** 设置界面 */
    private FloatSettingView settingView;
    private LinearLayout rootLayout;
    // toolbar
    private ImageView settingImg;
    private TextView searchText;
    private ImageView qrcodeImg;

    // viewpager
    private List<View> pageViews;
    ViewPager viewPager;
    RadioButton[] radioButtons;

    /**
     * Receives the delayed message 4660; TimeoutHandler is given this dialog.
     */
    private Handler handler = new TimeoutHandler(this);

    public FloatWindowDialog(final Context context) {
        super(context);
        // The card keeps a 408x520 proportion scaled to the screen width. For example, a 720 px
        // screen gives width 720*408/480 = 612 and height 612*520/408 = 780.
        dialogWidth = (int)(BrowserUtils.getScreenWidth(context) * 408.0F / 480.0F);
        dialogHeight = (int)(dialogWidth * 520.0F / 408.0F);
        LayoutInflater.from(getContext()).inflate(R.layout.float_window_dialog, this);
        // Semi-transparent black fills the screen around the card.
        setBackgroundColor(0x66000000);
        setGravity(Gravity.CENTER);
        // Background taps reach onClick with this view's id and fall to the default branch, which
        // closes the dialog.
        setOnClickListener(this);

        rootLayout = (LinearLayout)findViewById(R.id.float_window_dialog_layout_root);
        // 设置Layout的宽度和高度
        ViewGroup.LayoutParams rootLayoutParams = rootLayout.getLayoutParams();
        rootLayoutParams.width = dialogWidth;
        rootLayoutParams.height = dialogHeight;
        rootLayout.setLayoutParams(rootLayoutParams);
        // Making the card clickable consumes taps on its empty areas, which the root case then
        // ignores. As a result, only taps outside the card close the dialog.
        rootLayout.setOnClickListener(this);

        // 搜索框
        searchText = (TextView)findViewById(R.id.float_window_dialog_txt_search);
        searchText.setOnClickListener(this);

        // 扫描二维码
        qrcodeImg = (ImageView)findViewById(R.id.float_window_dialog_img_qrcode);
        qrcodeImg.setOnClickListener(this);

        // 个性化设置
        settingImg = (ImageView)findViewById(R.id.float_window_dialog_img_setting);
        settingImg.setOnClickListener(this);

        // There are always three tab buttons; initPages hides any it has no page for.
        radioButtons = new RadioButton[3];
        radioButtons[0] = (RadioButton)findViewById(R.id.float_window_dialog_radiobutton0);
        radioButtons[1] = (RadioButton)findViewById(R.id.float_window_dialog_radiobutton1);
        radioButtons[2] = (RadioButton)findViewById(R.id.float_window_dialog_radiobutton2);

        // viewpager
        viewPager = (ViewPager)findViewById(R.id.float_window_dialog_viewpager);
        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        settingView = new FloatSettingView(getContext());
        // The settings overlay is card-sized, laid over the dialog, and hidden until the settings
        // button calls resetView.
        addView(settingView, new LayoutParams(dialogWidth, dialogHeight));
        settingView.setVisibility(View.GONE);

        initPages();

        // 显示弹窗
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_PHONE lets the window sit above other apps; the window covers the whole screen from
        // the top-left corner.
        params.type = WindowManager.LayoutParams.TYPE_PHONE;// 悬浮于其他应用之上的窗口类型
        params.format = PixelFormat.RGBA_8888;// 支持透明
        // Gravity.START exists from API 14; older releases fall back to LEFT.
        if (Build.VERSION.SDK_INT >= 14) {
            params.gravity = Gravity.START | Gravity.TOP;
        } else {
            params.gravity = Gravity.LEFT | Gravity.TOP;
        }
        params.width = ScreenUtils.getScreenWidth(getContext());// 全屏
        params.height = ScreenUtils.getScreenHeight(getContext());
        params.x = 0;
        params.y = 0;
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.addView(this, params);

        // 超时后自动关闭弹窗
        statSent = false;
        // Message 4660 reaches TimeoutHandler in 10 s unless closeWindow or sendStat removes it
        // first.
        handler.sendEmptyMessageDelayed(4660, 10000L);
    }

    /**
     * Pages depend on the channel user id. "id" and "en" give news, sites and hotwords; "other"
     * and "es" give sites, hotwords and history. "th", "pt", "ar" and "en-rIN" give news and
     * sites, and any other id gives sites and history.
     */
    private void initPages() {
        pageViews = new ArrayList<View>();
        ChannelUtils.update(true);
        String channel = ChannelUtils.getUserId();
        if (channel.equals("id")
                || channel.equals("en")) {
            pageViews.add(new NewsWindow(getContext(), this));
            pageViews.add(new SitesView(getContext()));
            pageViews.add(new HotwordsWindow(getContext()));
            radioButtons[0].setText(R.string.float_window_tab_news);
            radioButtons[1].setText(R.string.float_window_tab_sites);
            radioButtons[2].setText(R.string.float_window_tab_hotwords);
        } else if (channel.equals("other")
                || channel.equals("es")) {
            pageViews.add(new SitesView(getContext()));
            pageViews.add(new HotwordsWindow(getContext()));
            pageViews.add(new HistoryPanel(getContext()));
            radioButtons[0].setText(R.string.float_window_tab_sites);
            radioButtons[1].setText(R.string.float_window_tab_hotwords);
            radioButtons[2].setText(R.string.float_window_tab_history);
        } else if (channel.equals("th") 
                || channel.equals("pt")
                || channel.equals("ar") 
                || channel.equals("en-rIN")) {
            pageViews.add(new NewsWindow(getContext(), this));
            pageViews.add(new SitesView(getContext()));
            radioButtons[0].setText(R.string.float_window_tab_news);
            radioButtons[1].setText(R.string.float_window_tab_sites);
        } else {
            pageViews.add(new SitesView(getContext()));
            pageViews.add(new HistoryPanel(getContext()));
            radioButtons[0].setText(R.string.float_window_tab_sites);
            radioButtons[1].setText(R.string.float_window_tab_history);
        }
        // Keeps the page count no higher than the button count, so radioButtons[i] in the listener
        // loop stays in range.
        if (pageViews.size() > radioButtons.length) {
            pageViews = pageViews.subList(0, radioButtons.length);
        }
        // With two pages, as for "th", button 2 is hidden and gets no click listener.
        if (pageViews.size() < radioButtons.length) {
            for (int i = pageViews.size(); i < radioButtons.length; i++) {
                radioButtons[i].setVisibility(View.GONE);
            }
        }
        PagerAdapter2 adapter = new PagerAdapter2(pageViews);
        viewPager.setAdapter(adapter);
        for (int i = 0; i < pageViews.size(); i++) {
            radioButtons[i].setOnClickListener(new PageClickListener(this, i));
        }
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * 关闭弹窗
     */
    void closeWindow() {
        // Cancels the pending timeout message, removes the big window, then asks
        // FloatWindowManager.show to display again. A Throwable from show is logged rather than
        // thrown.
        handler.removeMessages(4660);
        FloatWindowManager.removeBigWindow(getContext());
        try {
            FloatWindowManager.show(getContext());
        } catch (Throwable e) {
            Logger.error("printStackTrace:", e);
        }
    }
    
    /**
     * 进行统计
     */
    public void sendStat() {
        // Without network nothing is sent and statSent stays false, so a later call can still
        // send.
        if (!NetworkUtil.isNetworkAvailable(BdApplication.getAppContext())) {
            return;
        }
        if (statSent) {
            return;
        }
        // The flag is set before sending, so a dialog sends at most one stat request. Sending also
        // cancels the pending timeout message.
        statSent = true;
        if (handler != null) {
            handler.removeMessages(4660);
        }
        // The URL is built from the stat image path, then "?", the platform params, uid and
        // type=fw. The request goes out with no callback.
        StringBuffer url = new StringBuffer(VersionConfig.getInstance()
                .getUrl("/web_resources/common/images/stat.png"));
        url.append("?");
        NetworkUtil.getInstance(getContext());
        url.append(NetworkUtil.buildParams(false, ChannelUtils.getUserId())); // platform
        url.append("&uid=" + DeviceInfo.getUid()); // uid
        url.append("&type=fw"); // floatwindow
        HttpRequest request = new HttpRequest();
        request.url = url.toString();
        RequestDispatcher.getInstance().send(request, null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back closes the dialog and is consumed; every other key keeps default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            closeWindow();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Taps inside the card land here and do nothing, which keeps the dialog open.
            case R.id.float_window_dialog_layout_root:
                break;
            case R.id.float_window_dialog_txt_search:
                Intent searchIntent = new Intent(getContext(), BrowserActivity.class);
                // NEW_TASK is required to start an activity from a non-activity context such as
                // this window.
                searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                searchIntent.setAction("action.floatwindow.searchbar");
                getContext().startActivity(searchIntent);
                closeWindow();
                StatReporter.getInstance();
                StatReporter.track("200200-2", new String[0]);
                break;
            case R.id.float_window_dialog_img_qrcode:
                Intent qrIntent = new Intent(getContext(), BrowserActivity.class);
                qrIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                qrIntent.setAction("action.floatwindow.qrcode");
                getContext().startActivity(qrIntent);
                closeWindow();
                break;
            case R.id.float_window_dialog_img_setting:
                // Sends the one-time stat, which also cancels the timeout, and shows the settings
                // overlay on its main pane.
                sendStat();
                if (settingView != null) {
                    settingView.resetView();
                }
                StatReporter.getInstance();
                StatReporter.track("200201-2", new String[0]);
                break;
            default:
                // Reached by the dim background and any other view using this listener; it closes
                // the dialog.
                closeWindow();
        }
    }
}
