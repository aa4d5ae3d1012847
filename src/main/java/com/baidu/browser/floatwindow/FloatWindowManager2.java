/*
 * Keeps the state of a floating overlay window in one lazily created, shared instance: the overlay
 * view, its option backgrounds and text views, the selected option and the option data loaded from
 * preferences. updateView copies the stored float-window preferences into netData, or resets
 * netData when FloatWindowNetState says the network data is not valid. It then chooses the icon
 * from a drawable, a cached file or an async download, and sets the two texts. On release,
 * onTouchRelease first removes the overlay if a removal is pending. If the release falls inside
 * the first option background, it opens BrowserActivity with an action picked from selectedOption
 * and netData.iconRes, then records statistics. isTouchInside gives no hit until layoutReady is
 * set and optionBgFirst is on screen.
 */
package com.baidu.browser.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.browser.floatwindow.data.FloatWindowNetState;
import com.baidu.browser.framework.FrameworkPaths;
import com.baidu.browser.homepage.content.BdImageView;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.BrowserUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FloatWindowManager2 {
    private static FloatWindowManager2 instance;

    /**
     * While false, isTouchInside always returns false, so a release before layout never launches
     * anything.
     */
    boolean layoutReady;
    ViewGroup floatView;
    int posX;
    int posY;
    // 记录当前是否选中某个选项
    // 如果没有选中任何选项，就将其设置成0(初始值), 否则就是每个选项的id
    int selectedOption;
    // 选项的背景容器
    FloatWindowOptionBg optionBgFirst;
    FloatWindowOptionBg optionBgSecond;
    FloatWindowOptionBg optionBgThird;
    // 选项的主标题和二标题
    TextView summaryView;
    TextView titleView;
    // 浮窗图标
    BdImageView iconView;

    /**
     * 后台从网络获取到的浮窗数据
     */
    FloatWindowOption netData = new FloatWindowOption();

    /**
     * 为true时，松手时先移除浮窗视图
     */
    AtomicBoolean pendingRemove = new AtomicBoolean(false);

    private boolean canShow = true;

    boolean isTouching = false;

    // 选项背景选中和未选中时的高度
    int largeOptionHeight;
    int smallOptionHeight;

    private final int delayMs;

    private FloatWindowManager2() {
        delayMs = 500;
    }

    /**
     * The fast path returns without locking once created. The second null check inside the lock
     * stops two threads that both saw null from creating separate instances.
     */
    public static FloatWindowManager2 getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (FloatWindowManager2.class) {
            if (instance == null) {
                instance = new FloatWindowManager2();
            }
        }
        return instance;
    }

    /**
     * Any exception from removeView, such as when the view is not attached to the window manager,
     * is printed and swallowed so the caller carries on.
     */
    final void removeFloatView() {
        try {
            ((WindowManager) BdApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE)).removeView(floatView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mTouchStartY is a screen-space Y compared with the on-screen top of optionBgFirst.
     * Statistics codes are 1 HOME, 2 SEARCH_BAR, 3 news, 4 browse, 5 football and 6 meme, and each
     * is sent as one summary event.
     */
    public final void onTouchRelease(float mTouchStartY) {
        // The pending removal runs before hit testing and is cleared only after removeFloatView
        // returns, so it happens once per flagged release even when the touch lands outside.
        if (pendingRemove.get()) {
            removeFloatView();
            pendingRemove.set(false);
        }
        String statNo = "";
        if (isTouchInside(mTouchStartY)) {
            try {
                // A value of 0 means no option is highlighted, so nothing is launched and nothing
                // is tracked.
                if (selectedOption != 0) {
                    if (selectedOption == FloatWindowId.HOME) {
                        Intent intent = new Intent(BdApplication.getAppContext(), BrowserActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(268435456);
                        intent.setAction("action.floatwindow.home");
                        BdApplication.getAppContext().startActivity(intent);

                        StatReporter.getInstance();
                        StatReporter.track("200401-2", new String[0]);
                        statNo = "1";
                    } else if (selectedOption == FloatWindowId.SEARCH_BAR) {
                        Intent intent = new Intent(BdApplication
                                .getAppContext(), BrowserActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(268435456);
                        intent.setAction("action.floatwindow.searchbar");
                        BdApplication.getAppContext().startActivity(intent);

                        StatReporter.getInstance();
                        StatReporter.track("200402-2", new String[0]);
                        statNo = "2";
                    } else {
                        // Any selected id other than HOME or SEARCH_BAR is the network-provided
                        // option, so its type in netData.iconRes decides the action.
                        if (netData.iconRes == FloatWindowType.NEWS) {
                            Intent intent = new Intent(BdApplication
                                    .getAppContext(), BrowserActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.addFlags(268435456);
                            intent.setAction("action.floatwindow.news");
                            BdApplication.getAppContext().startActivity(intent);
                            StatReporter.getInstance();
                            StatReporter.track("200403-2", new String[0]);
                            statNo = "3";
                        } else if (netData.iconRes == FloatWindowType.BROWSE) {
                            // An empty or null URL launches nothing, but statNo is still set to
                            // "4" and the summary event below is still sent.
                            if (netData != null && !TextUtils.isEmpty(netData.url)) {
                                Intent intent = new Intent(BdApplication
                                        .getAppContext(), BrowserActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.addFlags(268435456);
                                intent.setAction("action.floatwindow.browse");
                                intent.setData(Uri.parse(netData.url));
                                intent.putExtra("url", netData.url);
                                BdApplication.getAppContext().startActivity(intent);
                                StatReporter.getInstance();
                                StatReporter.track("200404-2", new String[0]);
                            }
                            statNo = "4";
                        } else if (netData.iconRes == FloatWindowType.FOOTBALL) {//足球
                            Intent intent = new Intent(BdApplication
                                    .getAppContext(), BrowserActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.addFlags(268435456);
                            intent.setAction("action.floatwindow.football");
                            BdApplication.getAppContext().startActivity(intent);
                            statNo = "5";
                        } else if (netData.iconRes == FloatWindowType.MEME) {
                            Intent intent = new Intent(BdApplication
                                    .getAppContext(), BrowserActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.addFlags(268435456);
                            intent.setAction("action.floatwindow.meme");
                            BdApplication.getAppContext().startActivity(intent);
                            statNo = "6";
                        }
                    }
                    // Sent for every nonzero selection. When iconRes matches none of the four
                    // types, statNo stays empty and an empty code is tracked.
                    StatReporter.getInstance();
                    StatReporter.track("200502-3", statNo);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Preferences map as follows: the description key goes to summary and then description, type
     * to resId, the image key to the local "title" and then label, and the URL key to url. label
     * is later used as the icon image URL.
     */
    void updateView() {
        boolean isNetDataValid;
        String summary;
        int resId;
        FloatWindowOption option = this.netData;
        FloatWindowNetState netState = FloatWindowNetState.getInstance();

        String title = "";
        String des = "";
        if (netState.isNetDataValid) {
            isNetDataValid = true;
        } else {
            isNetDataValid = false;
        }
        AppPreferences prefs = AppPreferences.getInstance();
        // Preferences are opened and read even when the data is invalid. In that case the values
        // read are discarded and the option is reset to type -1 with empty strings.
        prefs.open();
        summary = prefs.getString(AppPreferences.KEY_FLOAT_WINDOW_DESC, "");
        resId = prefs.getInt(AppPreferences.KEY_FLOAT_WINDOW_TYPE, -1);
        title = prefs.getString(AppPreferences.KEY_FLOAT_WINDOW_IMAGE, title);
        des = prefs.getString(AppPreferences.KEY_FLOAT_WINDOW_URL, des);
        prefs.close();
        Log.i("NetDataManager", "setNetDataToOptionMgr " + resId + " isNetDataValid =" + isNetDataValid);
        if (isNetDataValid) {
            option.setOptionType(resId);
            option.setTitleByType(resId);
            option.label = title;
            option.setDescription(summary);
            option.setUrl(des);
        } else {
            FloatWindowOption emptyOption = this.netData;
            emptyOption.setOptionType(-1);
            emptyOption.setTitleByType(-1);
            emptyOption.label = "";
            emptyOption.setDescription("");
            emptyOption.setUrl("");
        }

        // prefKey is looked up as a drawable name in this package. getIdentifier returns 0 when no
        // drawable has that name.
        String networkImgUrl = this.netData.label;
        String networkimgId = this.netData.prefKey;
        BdImageView imageView = this.iconView;
        String imgUrl = networkImgUrl;
        String imgId = networkimgId;
        // With no usable image URL, only the local drawable is shown and no cache or network
        // access happens.
        if (imgUrl == null || !BrowserUtils.isValidUrl(imgUrl)) {
            imageView.setImageResource(BdApplication.getAppContext().getResources().getIdentifier(imgId, "drawable", BdApplication.getAppContext().getPackageName()));
        } else {
            // The drawable is shown at once and set as the default, so the icon is not blank while
            // loading, or when image loading is not allowed.
            int defaultImg = BdApplication.getAppContext().getResources().getIdentifier(imgId, "drawable", BdApplication.getAppContext().getPackageName());
            imageView.setDefaultImageResourceId(defaultImg);
            imageView.setImageResource(defaultImg);
            if (FloatWindowNetState.getInstance().isImageLoadAllowed()) {
                // 本地缓存文件名取URL最后一个'/'之后、最后一个'.'之前的部分
                int sub = imgUrl.lastIndexOf(47) + 1;
                int filterValue = imgUrl.lastIndexOf(46);

                StringBuilder localImgPath = new StringBuilder();
                localImgPath.append(FrameworkPaths.getImageCacheDir()).append("/");
                if (sub >= 0 && sub <= filterValue) {
                    localImgPath.append(imgUrl.substring(sub, filterValue));
                } else {
                    localImgPath.append(imgUrl);
                }
                Bitmap imageBitmap = BitmapFactory
                        .decodeFile(localImgPath.toString());
                // A cached file is decoded on this thread. Only on a cache miss (null bitmap) does
                // the view fetch the URL asynchronously.
                if (imageBitmap != null) {
                    imageView.setImageBitmap(imageBitmap);
                } else {
                    imageView.setAsyncImageUrl(imgUrl);
                }
            }
        }

        // As assigned here, summaryView shows the option's title and titleView shows its
        // description.
        this.summaryView.setText(this.netData.title);
        this.titleView.setText(this.netData.description);
    }

    /**
     * Only the Y axis is tested, with strict bounds. Example: top 300 and measured height 120 give
     * true for 300 < y < 420, and false at exactly 300 or 420.
     */
    public final boolean isTouchInside(float mTouchStartY) {
        if (layoutReady) {
            int[] res = new int[2];
            optionBgFirst.getLocationOnScreen(res);
            if (res[1] < mTouchStartY && mTouchStartY < res[1] + optionBgFirst.getMeasuredHeight()) {
                return true;
            }
        }
        return false;
    }
}
