/*
 * Hosts the browser's floating touch overlays above the web page: a magnifier, a copy/post/search
 * bar for selected text, long-press pop menus for pages, links, images and image links, and the
 * screenshot preview. Each show* method stores its target in mode, copyedText and textUrl, then
 * opens a PopMenu. The item ids from that menu come back through onPopMenuItemClick, which acts on
 * those same three fields, so a show call must come before the click it serves. When isSubject is
 * set, many actions go to the subject activity in sub rather than to the current tab of the
 * FrameController. Outside the Bd kernel, a link that is not yet known is requested with
 * requestFocusNodeHref, and the answer arrives later on the activity's UI handler as message 102.
 */
package com.baidu.browser.framework;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.browser.core.BitmapLoader;
import com.baidu.browser.core.ui.BdPopMenuLayout;
import com.baidu.browser.core.ui.PopMenuClickListener;
import com.baidu.browser.core.ui.PopMenuViewClickListener;
import com.baidu.browser.downloads.DownloadConstants;
import com.baidu.browser.downloads.DownloadHelper;
import com.baidu.browser.downloads.DownloadNotifier;
import com.baidu.browser.downloads.DownloadSettings;
import com.baidu.browser.downloads.DownloadStore;
import com.baidu.browser.explorer.TextSelectionController;
import com.baidu.browser.explorer.subject;
import com.baidu.browser.framework.menu.BdMenuBar;
import com.baidu.browser.framework.menu.multi.MultiMenuPopup;
import com.baidu.browser.framework.ui.PopMenu;
import com.baidu.browser.framework.ui.PopMenuItem;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.sailor.webkit.adapter.SubjectWebView;
import com.baidu.browser.share.BdShare;
import com.baidu.browser.share.BdShareData;
import com.baidu.browser.share.ScreenshotInfo;
import com.baidu.browser.util.AssetUtils;
import com.baidu.browser.util.BitmapUtils;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.ToastUtil;
import com.baidu.browser.webkit.PromptManager;
import com.baidu.browser.webkit.WebCoreManager;

import java.io.File;
import java.util.HashMap;

public class ClearMenuFocus extends AbsoluteLayout implements View.OnClickListener, PopMenuClickListener,
        PopMenuViewClickListener, ScreenshotListener {
    
    // for menu type
    private static final int POPMENU_DEFAULT = 0;

    /**
     * Ids given to each PopMenu through setId. They are a separate scale from mode:
     * showItemsAnchor, for example, sets mode 2 but uses POPMENU_LINK.
     */
    private static final int POPMENU_PIC = 1;

    private static final int POPMENU_LINK_PIC = 2;

    private static final int POPMENU_LINK = 3;
    
    /**
     * Item ids passed to each PopMenuItem and switched on in onPopMenuItemClick(int, int). An id
     * in a show method's id array that has no case there only dismisses the menu.
     */
    private static final int POPMENUITEM_SHARE = 0;

    private static final int POPMENUITEM_REFRESH = 1;

    private static final int POPMENUITEM_CLOSEWINDOW = 2;

    private static final int POPMENUITEM_SCREENSHOT = 3;

    private static final int POPMENUITEM_SELECT_TEXT = 4;

    private static final int POPMENUITEM_SAVE_PIC = 5;

    private static final int POPMENUITEM_SHARE_PIC = 6;

    private static final int POPMENUITEM_OPEN = 8;
    
    private static final int POPMENUITEM_OPEN_NEW = 9;

    private static final int POPMENUITEM_COPY_LINK = 11;

    /**
     * A selection taller than this 30dp counts as several lines, and showSelectDialog then centres
     * the bar instead of aiming its arrow at the selected text.
     */
    public static final float SELECTED_TEXT_SINGLE_LINE_HEIGHT = BrowserUtils.dpToPx(30.0f);

    public static final int POPMENUITEM_OPEN_BACK = 10;

    /** Save the page. */
    private static final int POPMENUITEM_SAVE_PAGE = 12;

    private Context mContext;

    /**
     * Which overlay was last opened: 0 page menu (showItemsUnknow), 1 image, 2 link, 3 image link,
     * 4 screenshot preview. savePic, onShareByMode and the open* methods branch on it, so it must
     * be set before they run.
     */
    private int mode = 0;

    /**
     * Static, so every instance shares these two views; showScreenshotPopupView looks both up
     * again in the frame's screenshot menu before each use.
     */
    private static ImageView screenshotImageView = null;

    private static TextView screenshotTextView = null;

    /**
     * Vertical holder for the arrow row and the button row. The order of these two children
     * decides whether the arrow is at the bottom (bar above the text) or at the top (bar below the
     * text).
     */
    private LinearLayout selectDialog;

    /**
     * Position of selectDialog inside this AbsoluteLayout. The constructor adds selectDialog
     * without it, so it only takes effect through updateViewLayout.
     */
    private AbsoluteLayout.LayoutParams selectDialogLayout;
    
    /**
     * Child order selectDialog was last built with: 0 is buttons then the plain arrow, 1 is the
     * flipped arrow then the buttons. It starts at 0 because the constructor adds the buttons
     * before the arrow, and it lets showSelectDialog skip rebuilding when the side has not
     * changed.
     */
    private int mSelectDialogLastPos = 0;

    private MagnifierView magnifier;

    private AbsoluteLayout.LayoutParams magnifierLayout;

    private TextView copy;

    private TextView post;

    private TextView search;

    /**
     * Bounds of the current selection. Only the six-argument showSelectDialog sets it, and it
     * reuses one Rect across calls.
     */
    private Rect mSelectTextRect;

    /**
     * True when this overlay serves the subject activity held in sub rather than a tab of frame;
     * it changes where results go and how y offsets are computed.
     */
    private boolean isSubject;

    private subject sub;

    private SubjectWebView webView;

    private FrameController frame;

    /**
     * Set while the screenshot preview is being shown, so that a touch-down in onTouchEvent does
     * not hide the screenshot menu. Within this class it is cleared only when the capture fails.
     */
    boolean mLoadingScreenshotPopupView = false;

    /**
     * Its meaning depends on the last show call: selected text, an image URL or data URL, or the
     * page title.
     */
    private String copyedText;

    /**
     * Target URL for the open, copy-link and share actions: the link URL, the image URL in image
     * mode, or the page URL.
     */
    private String textUrl;

    /**
     * Supplied through setPopMenuLayout. Every show* method, hidePopMenu and onPopMenuItemClick
     * dereference it, so it must be set first.
     */
    private BdPopMenuLayout mPopMenuLayout;

    private ImageView mArrowUpView;

    private LinearLayout mContentLayout;

    private RelativeLayout.LayoutParams mArrowLayoutParams;

    private RelativeLayout mArrowLayout;
    
    private static final float MENU_TEXTSIZE = 16;
    
    private static final int ARROW_UP = 1;
    
    /**
     * The order matters here. initSelectDialogTool creates selectDialog and its buttons before
     * initArrowView appends the arrow row, which gives the buttons-then-arrow order that
     * mSelectDialogLastPos 0 stands for. The magnifier is added with its own layout params,
     * selectDialog without any, and the frame is taken from the running BrowserActivity.
     */
    public ClearMenuFocus(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initMagnifier();
        initSelectDialogTool();
        initArrowView();
        addView(magnifier, magnifierLayout);
        addView(selectDialog);
        setFrame(BrowserActivity.getFrame());
    }
    
    /**
     * True only when external storage reports mounted and the folder exists or could be made. An
     * unmounted card and a folder that cannot be created each post their own message string.
     */
    private boolean checkExternalStorage(String storage) {
        File file;
        Environment.getDownloadCacheDirectory();
        String status = Environment.getExternalStorageState();
        boolean flag = status.equals("mounted");
        if (flag) {
            file = new File(storage);
            // The folder is made with its parents. On failure a message page is opened and
            // false is returned.
            if (!file.isDirectory() && !file.mkdirs()) {
                Logger.warn("download aborted - can't create base directory "
                        + file.getPath());
                BrowserActivity.activityInstance.postMessage(BrowserActivity.activityInstance
                        .getString(R.string.f7));
            } else {
                return true;
            }
        } else {
            Logger.warn("download aborted - no external storage");
            BrowserActivity.activityInstance.postMessage(BrowserActivity.activityInstance
                    .getString(R.string.q_));
        }
        return false;
    }
    
    /**
     * Returns a new divider view on each call, because a view can have only one parent. It is laid
     * out 1px wide and full height between the buttons.
     */
    private View getSplit() {
        View view = new View(getContext());
        view.setBackgroundResource(R.drawable.je);
        return view;
    }
    
    /**
     * Wraps the arrow in a RelativeLayout so that showSelectDialog can slide it sideways through
     * mArrowLayoutParams.leftMargin.
     */
    private RelativeLayout initArrowLayout() {
        RelativeLayout releaiveLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams ret = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        releaiveLayout.setLayoutParams(ret);
        releaiveLayout.addView(mArrowUpView);
        return releaiveLayout;
    }
    
    /**
     * Needs selectDialog to exist already, so it must run after initSelectDialogTool.
     */
    private void initArrowView() {
        mArrowUpView = initArrows();
        mArrowLayout = initArrowLayout();
        selectDialog.addView(mArrowLayout);
    }

    /**
     * The resource must be a BitmapDrawable or the cast fails. The arrow's layout params are kept
     * in mArrowLayoutParams, which showSelectDialog edits and applies again.
     */
    private ImageView initArrows() {
        Resources res = mContext.getResources();
        Bitmap ret = ((BitmapDrawable) res.getDrawable(R.drawable.j2)).getBitmap();
        ImageView arrowUp = new ImageView(mContext);
        arrowUp.setImageBitmap(ret);
        arrowUp.setId(ARROW_UP);
        mArrowLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        arrowUp.setLayoutParams(mArrowLayoutParams);
        return arrowUp;
    }
    
    /**
     * The magnifier starts hidden at 0,0 with its fixed size; showMagnifier moves it and makes it
     * visible.
     */
    private void initMagnifier() {
        magnifier = new MagnifierView(mContext);
        magnifier.setVisibility(View.INVISIBLE);
        magnifierLayout = new AbsoluteLayout.LayoutParams(
                MagnifierView.WIDTH, MagnifierView.HEIGHT, 0, 0);

    }

    /**
     * Builds the three-button bar inside a horizontal layout. The single param object is reused
     * for all three buttons, and its 4dp side margins are set before the first addView.
     */
    private void initSelectDialogTool() {
        selectDialog = new LinearLayout(mContext);
        selectDialog.setOrientation(LinearLayout.VERTICAL);
        selectDialogLayout = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 100, 100);

        copy = new TextView(mContext);
        copy.setText(getResources()
                .getString(R.string.d0));
        copy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MENU_TEXTSIZE);
        copy.setTextColor(Color.WHITE);
        copy.setOnClickListener(this);
        copy.setBackgroundResource(R.drawable.bf);

        post = new TextView(mContext);
        post.setText(getResources().getString(
                R.string.j8));
        post.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MENU_TEXTSIZE);
        post.setTextColor(Color.WHITE);
        post.setOnClickListener(this);
        post.setBackgroundResource(R.drawable.bf);
        Resources res = getResources();
        search = new TextView(mContext);
        search.setText(res.getString(R.string.du));
        search.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MENU_TEXTSIZE);
        search.setTextColor(Color.WHITE);
        search.setOnClickListener(this);
        search.setBackgroundResource(R.drawable.bf);
        mContentLayout = new LinearLayout(mContext);
        mContentLayout.setBackgroundResource(R.drawable.j3);
        mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        int padding = BrowserUtils.dpToPx(4.0f);
        
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER_VERTICAL;
        
        mContentLayout.setLayoutParams(param);
        
        // Divider params: 1px wide and as tall as the bar.
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(1,
                LayoutParams.MATCH_PARENT);
        param.setMargins(padding, 0, padding, 0);
        mContentLayout.addView(copy, param);
        mContentLayout.addView(getSplit(), param2);
        param.setMargins(padding, 0, padding, 0);
        mContentLayout.addView(post, param);
        mContentLayout.addView(getSplit(), param2);
        mContentLayout.addView(search, param);
        mContentLayout.addView(getSplit(), param2);
        selectDialog.addView(mContentLayout);
        // Stays hidden until showSelectDialog or showSysSelectDialog positions it.
        selectDialog.setVisibility(View.INVISIBLE);
    }
    
     private boolean isStartWithHttp(String url) {
         if (url != null) {
             url = url.toLowerCase();
             if (url.startsWith("http://") || url.startsWith("https://")) {
                 return true;
             }
         }
         return false;
     }

    /**
     * Starts text selection at the link under the finger. In subject mode this happens only on the
     * Bd kernel; otherwise it goes through the current tab's explore view.
     */
    private void onLinkTextSelected() {
        if(isSubject) {
            if (WebCoreManager.getInstance().isBdKernel()) {
                sub.webView.emulateShiftHeldOnLink();
            }
        } else {
            frame.currentTab.exploreView.emulateShiftHeldOnLink();
        }
    }

    /**
     * Swaps in the b2 resource, which must be a RotateDrawable, and sets level 10000, the top of
     * the drawable level range, so it is drawn at its end angle. This is the arrow used when the
     * bar sits below the text.
     */
    private void reverseImage(ImageView imageView) {
        imageView.setImageDrawable(getResources()
                .getDrawable(R.drawable.b2));
        ((RotateDrawable) imageView.getDrawable())
                .setLevel(10000);
    }

    /**
     * Mode 4 writes the pending screenshot stream to its file and then clears the stream. Other
     * modes need the download folder and a non-null copyedText. A base64 data image is decoded and
     * written locally with a download record, an http(s) URL goes to the downloader with the
     * current tab's URL, and anything else only posts a message.
     */
    private void savePic() {
        if (mode == 4) {
            frame.hideScreenshotMenu();
            FrameController.saveScreenshotFile(ScreenshotInfo.getInstance()
                    .getOutStream(), ScreenshotInfo.getInstance()
                    .getScreenshotName(), true);
            ScreenshotInfo.getInstance().setOutStream(null);
        } else {
            if (checkExternalStorage(Environment.getExternalStorageDirectory()
                    .getPath()
                    + DownloadConstants.DOWNLOAD_DIR)
                    && copyedText != null) {
                if(copyedText.startsWith("data:image/")) {
                    DownloadHelper.getInstance();
                    String dataUrl = copyedText;
                    try {
                        String dir = DownloadSettings.getInstance().savePath + "/";
                        CompressFormat cp;
                        String suffix;
                        String data;
                        // the substring skips the "data:image/...;base64," header
                        if(dataUrl.startsWith("data:image/jpeg;")) {
                            suffix = ".jpg";
                            cp = CompressFormat.JPEG;
                            // The offset assumes the text after the semicolon is exactly base64
                            // and a comma: "data:image/jpeg;base64," is 23 characters long.
                            data = dataUrl.substring(23);
                        } else if(dataUrl.startsWith("data:image/png;")) {
                            suffix = ".png";
                            cp = CompressFormat.PNG;
                            // "data:image/png;base64," is 22 characters, one shorter than the jpeg
                            // header.
                            data = dataUrl.substring(22);
                        } else {
                            // Other image types are not saved; a toast is shown instead.
                            ToastUtil.show(R.string.g_);
                            return;
                        }
                        // The file name is the current time in milliseconds plus the suffix, for
                        // example savePath/<millis>.png.
                        String path = dir + System.currentTimeMillis() + suffix;
                        // Base64.decode throws IllegalArgumentException on malformed input; the
                        // catch below prints it, and no file or record is made.
                        byte[] buf = Base64.decode(data, Base64.DEFAULT);
                        Bitmap b = BitmapFactory.decodeByteArray(buf, 0, buf.length);
                        long size = AssetUtils.saveBitmap(path, b, cp);
                        DownloadNotifier dm = DownloadNotifier.getInstance();
                        DownloadStore uriStore = DownloadStore.getInstance();
                        // Describes the file as a download entry with status 200 and the byte size
                        // returned by saveBitmap. The row id returned by insert is then used for
                        // the notification.
                        ContentValues values = new ContentValues();
                        values.put("_data", path);
                        values.put("control", 1);
                        values.put("status", 200);
                        values.put("total_bytes", size);
                        values.put("lastmod", System.currentTimeMillis());
                        values.put("uri", "");
                        int id = (int) uriStore.insert(values);
                        dm.addFile(path);
                        dm.notifyDownloadStatus(200, path, id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Neither a data URL nor http(s): nothing is downloaded, only a message is
                    // posted.
                    if (!isStartWithHttp(copyedText)) {
                        BrowserActivity.activityInstance.postMessage(getContext().getString(R.string.st));
                    } else {
                        BrowserActivity.activityInstance.postMessage(getContext().getString(R.string.g_));
                        DownloadHelper.getInstance();
                        DownloadHelper.startDownload(copyedText, frame.currentTab.url);
                    }
                }
            }
        }
    }

    private void sharePic() {
        if(copyedText != null && !isStartWithHttp(copyedText)) {
            BrowserActivity.activityInstance.postMessage(getContext().getString(R.string.st));
            return;
        }
        if (mode == 1) {
            BdShareData data = new BdShareData();
            data.picUrl = copyedText;
            BdShare.getInstance().share(BrowserActivity.activityInstance, data, copyedText,
                    BdShare.TYPE_PICTURE_URL, 3);
        } else {
            if (sub != null) {
                BdShareData data = new BdShareData();
                data.link = textUrl;
                BdShare.getInstance().share(BrowserActivity.activityInstance, data, copyedText, BdShare.TYPE_PICTURE_URL, 3);
            } else {
                requestFocusNodeHref(4);
            }
        }
    }

    /**
     * Copies the text to the clipboard and shows a short confirmation toast. It is used both for
     * selected text and for a link's URL.
     */
    public void cp(String text) {
        DeviceInfo.copyToClipboard(text);
        BrowserActivity
                .showToastFor(
                        getResources().getString(
                                R.string.jj), 0);
    }

    public String getCopyedText() {
        return copyedText;
    }

    public FrameController getFrame() {
        return frame;
    }

    public MagnifierView getMagnifier() {
        return magnifier;
    }

    public int getMode() {
        return mode;
    }

    public LinearLayout getSelectDialog() {
        return selectDialog;
    }

    public subject getSub() {
        return sub;
    }

    public String getTextUrl() {
        return textUrl;
    }

    public SubjectWebView getWebView() {
        return webView;
    }

    /**
     * Returns true only if the magnifier was showing. Its overlay bitmap is recycled and set to
     * null, so the next showMagnifier loads it again.
     */
    public boolean hideMagnifier() {
        if (magnifier != null) {
            if (magnifier.isShowing()) {
                magnifier.setVisibility(View.INVISIBLE);
                if (magnifier.overlayBitmap != null) {
                    BitmapUtils.recycle(magnifier.overlayBitmap);
                    magnifier.overlayBitmap = null;
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns whether a pop menu was open and has now been dismissed.
     */
    public boolean hidePopMenu()
    {
        if (this.mPopMenuLayout.isShowing()) {
            mPopMenuLayout.dismiss();
            return true;
        }
        return false;
    }
    
    /**
     * Drops the drawing cache that the show methods turn on, then hides the bar.
     */
    public void hideSelectDialog() {
        if (selectDialog != null) {
            selectDialog.destroyDrawingCache();
            selectDialog.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isMagnifierShow() {
        if (magnifier != null) {
            return magnifier.isShowing();
        } else
            return false;
    }

    public boolean isSubject() {
        return isSubject;
    }

    /**
     * Handles the three buttons of the selection bar. Any exception is printed and swallowed, so a
     * failed action simply ends early.
     */
    @Override
    public void onClick(View v) {
        try {
            // True means the Bd kernel. There copyedText holds the selection; otherwise the text
            // is read from the current tab's TextSelectionController.
            boolean isInTouchMode = WebCoreManager.getInstance().isBdKernel();
            // On the Bd kernel, copy also ends the web view's selection and hides the bar. The
            // controller path instead resets the selection first and shows a toast saying whether
            // any text was copied.
            if (v.equals(copy)) {
                if(isInTouchMode) {
                    cp(copyedText);
                    if (webView != null) {
                        webView.completeSelection();
                    }
                    hideSelectDialog();
                } else {
                    TextSelectionController selector = BrowserActivity.getFrame().currentTab.exploreView.getWebSelector();
                    selector.copying = true;
                    selector.resetSelection();
                    if (selector.selectedText != null && selector.selectedText.length() > 0) {
                        selector.clipboardManager.setText(selector.selectedText);
                        BrowserActivity.showToastFor(
                                selector.exploreView.getContext().getString(R.string.si), 0);
                    } else {
                        BrowserActivity.showToastFor(
                                selector.exploreView.getContext().getString(R.string.sh), 0);
                    }
                    selector.copying = false;
                }
            } else if (v.equals(post)) {
                if(isInTouchMode) {
                    if (webView != null) {
                        if(isSubject) {
                            BdShareData data = new BdShareData();
                            data.title = copyedText;
                            data.link = sub.url;
                            BdShare.getInstance().share(BrowserActivity.activityInstance, data, null, BdShare.TYPE_PAGE, 3);
                        } else {
                            BdShareData data = new BdShareData();
                            data.title = copyedText;
                            data.link = webView.getUrl();
                            BdShare.getInstance().share(BrowserActivity.activityInstance, data, null, BdShare.TYPE_PAGE, 3);
                        }
                    } else {
                        Logger.warn("webview is null.");
                    }
                } else {
                    if (webView != null) {
                        TextSelectionController selector = BrowserActivity.getFrame().currentTab.exploreView.getWebSelector();
                        BdShareData data = new BdShareData();
                        data.title = selector.selectedText;
                        data.link = webView.getUrl();
                        BdShare.getInstance().share(BrowserActivity.activityInstance, data, null, BdShare.TYPE_PAGE, 3);
                    } else {
                        Logger.warn("webview is null.");
                    }
                }
                if (webView != null) {
                    webView.completeSelection();
                }
                hideSelectDialog();
            } else if (v.equals(search)) {
                if(!isInTouchMode) {
                    TextSelectionController selector = BrowserActivity.getFrame().currentTab.exploreView.getWebSelector();
                    copyedText = selector.selectedText;
                    selector.resetSelection();
                } else {
                    hideSelectDialog();
                }
                if (copyedText != null && copyedText.length() > 0) {
                    if (isSubject) {
                        if (sub != null) {
                            sub.saveTextSizePreference();
                            Bundle bundle = new Bundle();
                            bundle.putString("SUBJECT_SELECT_URL", copyedText);
                            bundle.putInt("SUBJECT_SELECT_URL_TYPE", 1);
                            // The text goes back both as the intent action and as an extra.
                            sub.setResult(Activity.RESULT_OK, new Intent(copyedText).putExtras(bundle));
                            if (BrowserActivity.getFrame() != null && BrowserActivity.getFrame().currentTab != null
                                    && BrowserActivity.getFrame().currentTab.exploreView != null) {
                                // The main browser's current web view is told to resume drawing
                                // before the subject activity closes.
                                BrowserActivity.getFrame().currentTab.exploreView.resumeWebkitDraw();
                            }
                            sub.resultSet = true;
                            sub.finish();
                        }
                    } else {
                        new StringBuilder("copyedText=").append(copyedText);
                        frame.loadUrlWithFullScreen(copyedText);
                    }
                } else {
                    BrowserActivity.showToastFor(
                            getResources().getString(R.string.sh),
                            0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * menuId is not used; items are told apart by item id alone. The dismiss after the switch runs
     * for every item, including ids that have no case.
     */
    @Override
    public void onPopMenuItemClick(int menuId, int menuItemId) {
        switch (menuItemId) {
            case POPMENUITEM_REFRESH:
                frame.currentTab.reload();
                break;
            case POPMENUITEM_CLOSEWINDOW:
                // After closeTab, frame.currentTab may be a different tab. The multi-window view
                // is hidden only when that tab is still tracked and is the last one left.
                frame.closeTab(frame.currentTab);
                if (frame.getTabManager().containsTab(
                        frame.currentTab)
                        && frame.tabList.size() == 1) {
                    frame.hideMultiWindowView();
                }
                frame.refreshMultiWindow();
                break;
            case POPMENUITEM_SCREENSHOT:
                mPopMenuLayout.dismiss();
                showScreenshotPopupView();
                break;
            case POPMENUITEM_SELECT_TEXT:
                mPopMenuLayout.dismiss();
                onLinkTextSelected();
                break;
            case POPMENUITEM_OPEN:
                openCurrentWindow();
                break;
            case POPMENUITEM_OPEN_NEW:
                openNewWindow();
                break;
            case POPMENUITEM_SAVE_PIC:
                savePic();
                break;
            case POPMENUITEM_COPY_LINK:
                cp(textUrl);
                break;
            case POPMENUITEM_SHARE:
                onShareByMode();
                break;
            case POPMENUITEM_SHARE_PIC:
                onShareByMode();
                break;
            case POPMENUITEM_OPEN_BACK:
                openBackWindow();
                break;
            case POPMENUITEM_SAVE_PAGE:
                mPopMenuLayout.dismiss();
                frame.currentTab.exploreView.showSaveWebpageDialog();
                break;
            default:
                break;
        }
        mPopMenuLayout.dismiss();
    }

    /**
     * Called when a view inside the pop menu is tapped. It closes the current pop menu and opens
     * the multi-menu popup at the tapped view's screen position and measured size. Nothing happens
     * without an activity or an anchor.
     */
    @Override
    public void onPopMenuItemClick(View anchor) {
        if(BrowserActivity.activityInstance != null) {
            BrowserActivity activity = BrowserActivity.activityInstance;
            BdPopMenuLayout popMenuLayout = mPopMenuLayout;
            PopMenuCallback callback = new PopMenuCallback(this);
            if (anchor != null) {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                int[] size = {anchor.getMeasuredWidth(), anchor.getMeasuredHeight()};
                if (popMenuLayout != null) {
                    popMenuLayout.dismiss();
                }
                MultiMenuPopup.show(activity, location, size, callback);
            }
        }
    }
    
    /**
     * Shares according to mode. A textUrl that is set but is not http(s) stops here with a
     * message; in image mode textUrl holds the image URL, so a data URL is stopped as well.
     */
    public void onShareByMode() {
        if (textUrl != null && !isStartWithHttp(textUrl)) {
            BrowserActivity.activityInstance.postMessage(getContext().getString(R.string.st));
            return;
        }

        if (mode == 4) {
            frame.hideScreenshotMenu();
            // The stream is cleared only after a successful save, so a failed save leaves it in
            // ScreenshotInfo.
            boolean saved = FrameController.saveScreenshotFile(ScreenshotInfo.getInstance()
                    .getOutStream(), ScreenshotInfo.getInstance()
                    .getScreenshotName(), true);
            if (!saved) {
                Logger.warn("saveScreenshot fail.");
            } else {
                ScreenshotInfo.getInstance().setOutStream(null);
                BdShareData data = new BdShareData();
                BdShare.getInstance().share(BrowserActivity.activityInstance, data,
                        ScreenshotInfo.getInstance().getScreenshotName(),
                        BdShare.TYPE_PICTURE_FILE, 3);
            }
        } else if (mode == 1) {
            BdShareData data = new BdShareData();
            data.picUrl = copyedText;
            BdShare.getInstance().share(BrowserActivity.activityInstance, data, copyedText,
                    BdShare.TYPE_PICTURE_URL, 3);
        } else if (mode == 0) {
            BdShareData data = new BdShareData();
            data.title = copyedText;
            data.link = textUrl;
            BdShare.getInstance().share(BrowserActivity.activityInstance, data, null, BdShare.TYPE_PAGE, 3);
        } else if (mode == 2) {
            if (isSubject) {
                BdShareData data = new BdShareData();
                data.title = copyedText;
                data.link = textUrl;
                BdShare.getInstance().share(BrowserActivity.activityInstance, data, null, BdShare.TYPE_PAGE, 3);
            } else {
                requestFocusNodeHref(4);
            }
        } else if (mode == 3) {
            if (isSubject) {
                BdShareData data = new BdShareData();
                data.link = copyedText;
                BdShare.getInstance().share(BrowserActivity.activityInstance, data, copyedText, BdShare.TYPE_PICTURE_URL, 3);
            } else {
                requestFocusNodeHref(4);
            }
        }
    }
    
    /**
     * Before normal touch handling, a tap while the main or multi-window menu bar is open only
     * closes that bar and consumes the event. A null FrameController.instance or panels object
     * ends in the catch and falls through to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if(FrameController.instance.frameView.getPanels().menuPanel != null) {
                final BdMenuBar menubar = FrameController.instance.frameView.getPanels().menuPanel.menuBar;
                if(menubar != null && menubar.shown) {
                    menubar.hide(true);
                    FrameController.instance.frameView.toolbar.setMenuButtonSelect(false); 
                    return true;
                }
            }
            if(FrameController.instance.frameView.getPanels().multiWindowPanel != null) {
                final BdMenuBar multiMenubar = FrameController.instance.frameView.getPanels().multiWindowPanel.menuBar;
                if( multiMenubar != null 
                        &&multiMenubar.shown) {
                    FrameController.instance.hideMultiWindowView();
                    FrameController.instance.frameView.toolbar.setWindowButtonSelect(false);
                    return true;
                }
            }
            int action = event.getAction();
            switch (action) {
            // On touch-down with the toolbar showing, the frame's menu bar is hidden. The
            // screenshot menu is hidden too, unless the preview is still being set up.
            case MotionEvent.ACTION_DOWN:
                if (FlyflowState.toolbarShowing) {
                    if(!isSubject) {
                        frame.hideMenuBar(true);
                        if (!mLoadingScreenshotPopupView) {
                            BrowserActivity.getFrame().hideScreenshotMenu();
                        }
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * Opens textUrl in a background tab and records the current page as its opener. For an image
     * link outside the Bd kernel, the URL is first requested from the web view with arg1 3.
     */
    public void openBackWindow() {
        String newUrlToLoad = textUrl;
        if (mode == 3
                && !WebCoreManager.getInstance().isBdKernel()) {
            requestFocusNodeHref(3);
            return;
        }
        String currentUrl = frame.currentTab.getCurrentUrl();
        // openBackgroundTab may return null, in which case nothing more is set.
        TabWindow tab = frame.openBackgroundTab(newUrlToLoad, true);
        if (tab != null) {
            tab.isNewTab = false;
            tab.setOpenerUrl(currentUrl);
        }
    }

    /**
     * Subject mode hands the URL back to the subject activity. For an image link with no URL, the
     * web view is asked for it outside the Bd kernel (arg1 1); on the Bd kernel the case is only
     * logged.
     */
    public void openCurrentWindow() {
        if (isSubject) {
            if (sub != null) {
                sub.returnSelectedUrl(textUrl);
            }
        } else {
            if (mode == 3 && textUrl == null) {
                if (!WebCoreManager.getInstance().isBdKernel()) {
                    requestFocusNodeHref(1);
                } else {
                    Logger.warn("textUrl is null.");
                }
            } else {
                frame.loadUrlInTab(textUrl, null, false);
            }
        }
    }

    /**
     * Does nothing unless the frame allows another tab. Subject mode finishes the subject activity
     * first. The URL then opens through showSearchResult with true, and the resulting current tab
     * is marked as not new.
     */
    public void openNewWindow() {
        if (frame != null && frame.canOpenNewTab(true)) {
            if (isSubject) {
                sub.finish();
            }
            if (mode == 3
                    && !WebCoreManager.getInstance().isBdKernel()) {
                requestFocusNodeHref(2);
                return;
            }
            String currentUrl = frame.currentTab.url;
            frame.showSearchResult(textUrl, true);
            if (frame.currentTab != null) {
                frame.currentTab.isNewTab = false;
            }
        }
    }

    /**
     * Opens an SMS compose screen with the text in the sms_body extra, using the mms-sms dir type
     * instead of a URI.
     */
    public void postSms(String content) {
        Intent sms = new Intent(Intent.ACTION_VIEW, null);
        sms.putExtra("sms_body", content);
        sms.setType("vnd.android-dir/mms-sms");
        BrowserActivity.activityInstance.startActivity(sms);
    }

    /**
     * Asks the web view for the focused node's link. The reply message has what 102, arg1 set to
     * the caller's code (this class uses 1 to open here, 2 for a new window, 3 for the background,
     * 4 to share) and a map holding the web view. With no web view nothing is sent.
     */
    public void requestFocusNodeHref(int what) {
        HashMap<String, Object> hrefMap = new HashMap<String, Object>();
        if (webView != null) {
            hrefMap.put("webview", webView);
            Message href = BrowserActivity.activityInstance.uiHandler
                    .obtainMessage(
                            102,
                            what, 0, hrefMap);
            webView.requestFocusNodeHref(href);
        }
    }

    /**
     * Same request with the extra keys checkTitle, itemMenu and index added to the map. They are
     * added even when the web view is null, but no message is sent then.
     */
    public void requestFocusNodeHref(int what, boolean checkTitle,
            int popMenuId, int menuItemId) {
        HashMap<String, Object> hrefMap = new HashMap<String, Object>();

        hrefMap.put("checkTitle", checkTitle);
        hrefMap.put("itemMenu", popMenuId);
        hrefMap.put("index", menuItemId);
        if (webView != null) {
            hrefMap.put("webview", webView);
            Message href = BrowserActivity.activityInstance.uiHandler
                    .obtainMessage(
                            102,
                            what, 0, hrefMap);
            webView.requestFocusNodeHref(href);
        }
    }
    
    public void setFrame(FrameController frame) {
        this.frame = frame;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPopMenuLayout(BdPopMenuLayout mPopMenuLayout) {
        this.mPopMenuLayout = mPopMenuLayout;
    }
    
    public void setSub(subject sub) {
        this.sub = sub;
    }

    public void setSubject(boolean isSubject) {
        this.isSubject = isSubject;
    }

    public void setWebView(SubjectWebView webView) {
        this.webView = webView;
    }
    
    /**
     * Image link: mode 3, with the image URL in copyedText and the link in textUrl. The three
     * arrays are read in step by index, so they must stay the same length; count is taken from
     * pics.
     */
    public void showItemImageAnchor(String imgUrl, String url) {
        mode = 3;
        copyedText = imgUrl;
        textUrl = url;

        int[] pics = { R.drawable.se,
                R.drawable.sg, R.drawable.sf,R.drawable.sl,
                R.drawable.sm };

        int[] names = { R.string.dm,
                R.string.l8, R.string.l7, R.string.dt,
                R.string.j8 };
        
        int[] id = { POPMENUITEM_OPEN, POPMENUITEM_OPEN_NEW, POPMENUITEM_OPEN_BACK,  POPMENUITEM_SAVE_PIC, POPMENUITEM_SHARE_PIC};
        int count = pics.length;
        
        PopMenu popMenu = new PopMenu(getContext());
        popMenu.setId(POPMENU_LINK_PIC);
        popMenu.setPopMenuClickListener(this);
        popMenu.setPopMenuViewClickListener(this);
        for (int i = 0; i < count; i++) {
            popMenu.addItem(new PopMenuItem(getContext(),
                    pics[i], names[i], id[i]));
        }
        mPopMenuLayout.show(popMenu);
        PromptManager.getInstance().dismissPopup(false);
    }

    /**
     * Link: mode 2, with the image URL in copyedText and the link in textUrl. A select-text item
     * is added on the Bd kernel or on Android versions below 14.
     */
    public void showItemsAnchor(String url, String imgUrl) {
        mode = 2;
        copyedText = imgUrl;
        textUrl = url;

        int[] pics = { R.drawable.se,
                R.drawable.sg, R.drawable.sf, R.drawable.sm,
                R.drawable.s7 };

        int[] names = { R.string.dm,
                R.string.l8, R.string.l7, R.string.j8,
                R.string.d1 };
        
        int[] id = { POPMENUITEM_OPEN, POPMENUITEM_OPEN_NEW, POPMENUITEM_OPEN_BACK,  POPMENUITEM_SHARE, POPMENUITEM_COPY_LINK};
        int count = pics.length;
        
        PopMenu popMenu = new PopMenu(getContext());
        popMenu.setId(POPMENU_LINK);
        popMenu.setPopMenuClickListener(this);
        popMenu.setPopMenuViewClickListener(this);
        for (int i = 0; i < count; i++) {
            popMenu.addItem(new PopMenuItem(getContext(),
                    pics[i], names[i], id[i]));
        }
        if (WebCoreManager.getInstance().isBdKernel() || Build.VERSION.SDK_INT < 14) {
            popMenu.addItem(new PopMenuItem(getContext(),
                    R.drawable.sn, R.string.dv,
                    POPMENUITEM_SELECT_TEXT));
        }
        mPopMenuLayout.show(popMenu);
        PromptManager.getInstance().dismissPopup(false);
    }

    /**
     * Image: mode 1, with the image URL in both fields, so sharing and the http check both apply
     * to it.
     */
    public void showItemsImage(String imgUrl) {
        mode = 1;
        copyedText = imgUrl;
        textUrl = imgUrl;

        int[] pics = { R.drawable.sl,
                R.drawable.sm };

        int[] names = { R.string.dt, R.string.r0 };
        int[] id = {POPMENUITEM_SAVE_PIC, POPMENUITEM_SHARE_PIC};
        int count = pics.length;

        PopMenu popMenu = new PopMenu(getContext());
        popMenu.setId(POPMENU_PIC);
        popMenu.setPopMenuClickListener(this);
        popMenu.setPopMenuViewClickListener(this);
        for (int i = 0; i < count; i++) {
            popMenu.addItem(new PopMenuItem(getContext(),
                    pics[i], names[i], id[i]));
        }
        mPopMenuLayout.show(popMenu);
        PromptManager.getInstance().dismissPopup(false);
    }

    /**
     * Page: mode 0, with the title and URL taken from the web view. With no web view, both fields
     * keep whatever the previous menu stored.
     */
    public void showItemsUnknow() {
        mode = 0;

        if (webView != null) {
            copyedText = webView.getTitle();
            textUrl = webView.getUrl();
        } else {
            Logger.warn("webview is null.");
        }
        int[] pics = { R.drawable.sm,
                R.drawable.si, R.drawable.s6,
                R.drawable.s4, R.drawable.sl };

        int[] names = { R.string.j8,
                R.string.dq, R.string.sf, R.string.j6, R.string.savewebpage };
        int[] id = { POPMENUITEM_SHARE, POPMENUITEM_REFRESH, POPMENUITEM_CLOSEWINDOW, POPMENUITEM_SCREENSHOT,
                POPMENUITEM_SAVE_PAGE};
        int count = pics.length;

        PopMenu popMenu = new PopMenu(getContext());
        popMenu.setId(POPMENU_DEFAULT);
        popMenu.setPopMenuClickListener(this);
        popMenu.setPopMenuViewClickListener(this);
        for (int i = 0; i < count; i++) {
            popMenu.addItem(new PopMenuItem(getContext(),
                    pics[i], names[i], id[i]));
        }
        // Here the select-text item needs both a non-Bd kernel and an Android version below 14,
        // unlike the link menu.
        if (!WebCoreManager.getInstance().isBdKernel() && Build.VERSION.SDK_INT < 14) {
            popMenu.addItem(new PopMenuItem(getContext(),
                    R.drawable.sn, R.string.dv,
                    POPMENUITEM_SELECT_TEXT));
        }
        mPopMenuLayout.show(popMenu);
        PromptManager.getInstance().dismissPopup(false);
    }
    
    /**
     * Centres the magnifier horizontally on x, puts its bottom edge at the touch point, then
     * clamps it. With a HEIGHT of 120 in full screen, y may not go above -30. Otherwise y minus
     * titleBarHeight may not go below -60, so with a 50px title bar y stops at -10. In subject
     * mode y is offset by the title bar height, and x may not go below -3dp.
     */
    public void showMagnifier(int x, int y, Bitmap show) 
    {
        if (show != null) {
            magnifier.setCache(show);
        }
        int posY;
        if(isSubject) {
            posY = y +  AppPreferences.getInstance().titleBarHeight;
        } else {
            posY = y;
        }
        magnifierLayout.x = x - (MagnifierView.WIDTH / 2);
        magnifierLayout.y = posY - MagnifierView.HEIGHT;
           if(!isSubject) {
            if(frame.fullScreenActive) {
                if(magnifierLayout.y < -(MagnifierView.HEIGHT >> 2)) {
                    magnifierLayout.y = -(MagnifierView.HEIGHT >> 2);
                }
            } else {
                if (magnifierLayout.y - AppPreferences.getInstance().titleBarHeight < -(MagnifierView.HEIGHT >> 1)) {
                    magnifierLayout.y = AppPreferences.getInstance().titleBarHeight
                            - (MagnifierView.HEIGHT >> 1);
                }
            }
        }else {
            if(magnifierLayout.y < -(MagnifierView.HEIGHT >> 2)) {
                magnifierLayout.y = -(MagnifierView.HEIGHT >> 2);
            }
            new StringBuilder().append(magnifierLayout.x);
            if(magnifierLayout.x < -(int)(FlyflowState.density * 3)) {
                magnifierLayout.x = -(int)(FlyflowState.density * 3);
            }
        }
        updateViewLayout(magnifier, magnifierLayout);
        if (magnifier.getVisibility() != View.VISIBLE) {
            magnifier.setVisibility(View.VISIBLE);
            // The overlay is loaded only when the magnifier turns visible. An OutOfMemoryError
            // leaves it null and requests a garbage collection.
            try {
                magnifier.overlayBitmap = BitmapLoader.load(magnifier.getResources(), R.drawable.tk);
            } catch (OutOfMemoryError e) {
                System.gc();
            }
        }
    }
    
    /**
     * Captures the page and fills the screenshot menu. It shows a thumbnail at one third of the
     * frame size (720x1280 gives 240x426), a caption with the pixel size and encoded byte count,
     * and sets this object as the save/share listener. Mode becomes 4, so later save and share
     * calls act on the screenshot.
     */
    public void showScreenshotPopupView() {
        mLoadingScreenshotPopupView = true;
        new StringBuilder("Set mLoadingScreenshotPopupView state:")
                .append(mLoadingScreenshotPopupView);
        if (frame.captureScreenshot()) {
            // These views are static, so each show looks them up in the frame's current menu.
            screenshotImageView = (ImageView) frame
                    .getScreenshotMenu()
                    .findViewById(R.id.screenshot_image_view);
            if (ScreenshotInfo.getInstance().getScreenshotPic() != null) {
                screenshotImageView.setImageBitmap(Bitmap.createScaledBitmap(
                        ScreenshotInfo.getInstance().getScreenshotPic(),
                        frame.frameView
                                .getMeasuredWidth() / 3, frame.frameView
                                .getMeasuredHeight() / 3, true));
            }

            screenshotTextView = (TextView) frame
                    .getScreenshotMenu()
                    .findViewById(R.id.screenshot_image_size);
            Bitmap shot = ScreenshotInfo.getInstance().getScreenshotPic();
            screenshotTextView.setText(shot.getWidth() + " x " + shot.getHeight() + ", "
                    + android.text.format.Formatter.formatShortFileSize(getContext(),
                            ScreenshotInfo.getInstance().getOutStream().size()));
            ((ScreenshotPopMenuLeftContent) frame.getScreenshotMenu()
                    .findViewById(R.id.screenshot_left_view)).setListener(this);
            frame.getScreenshotMenu()
                    .setDrawingCacheEnabled(true);
            frame.getScreenshotMenu()
                    .setVisibility(View.VISIBLE);
            // The rest of the popup setup runs later on the UI thread through post, after the menu
            // has been made visible.
            ClearMenuFocus.this.post(new ScreenshotPopupTask(ClearMenuFocus.this));
            mode = 4;
        } else {
            Logger.warn("doCurrentPageScreenshot fail.");
            mLoadingScreenshotPopupView = false;
        }
    }
    
    /**
     * Save button of the screenshot menu. Mode is 4 after a successful capture, so savePic writes
     * the screenshot file.
     */
    @Override
    public void onSaveScreenshot() {
        savePic();
    }

    /**
     * Share button of the screenshot menu; with mode 4, onShareByMode saves the file and then
     * shares it.
     */
    @Override
    public void onShareScreenshot() {
        onShareByMode();
    }

    /**
     * Stores the selection bounds for the single-line placement, then positions the bar. Use this
     * overload when the bar should point at the selection.
     */
    public void showSelectDialog(int webviewHeight, int top, int bottom, int left,
            int right, String text) {
        if(mSelectTextRect == null) {
            mSelectTextRect = new Rect(left, top, right, bottom); 
        } else {
            mSelectTextRect.set(left, top, right, bottom);
        }
        showSelectDialog(webviewHeight, top, bottom, text);
    }
    
    /**
     * Places the selection bar using sizes from the previous layout pass. Horizontally, a tall
     * selection gets a centred bar, while a single line gets the arrow over the middle of the
     * selection. Vertically, the bar goes above the text unless the text is near the top; then it
     * goes below if it fits, or is centred otherwise. The single-line branch reads
     * mSelectTextRect, which only the six-argument overload sets.
     */
    public void showSelectDialog(int webviewHeight, int top, int bottom, String text) {
        new StringBuilder("BdTranslatePopWin webviewHeight ").append(webviewHeight).append(" , top ")
                .append(top).append(" , bottom ").append(bottom).append(", text ").append(text)
                .append(", isSubject ").append(isSubject);
        int dialogWidth = selectDialog.getMeasuredWidth();
        int dialogHeight = selectDialog.getMeasuredHeight();
        int screenWidth = BrowserUtils.getScreenWidth(mContext);
        int arrowWidth = mArrowUpView.getWidth() >> 1;
        selectDialog.setDrawingCacheEnabled(true);
        this.copyedText = text;
        selectDialogLayout.x = (getWidth() - selectDialog.getWidth()) >> 1;
        mArrowLayoutParams.leftMargin = (dialogWidth >> 1) - arrowWidth;
        new StringBuilder("弹出框的高度：").append(dialogHeight).append(",宽度：")
                .append(dialogWidth);
        
        // Several lines: the bar is centred in this view and the arrow is centred in the bar.
        if((bottom - top) > SELECTED_TEXT_SINGLE_LINE_HEIGHT) {
            selectDialogLayout.x = (getWidth() - selectDialog.getWidth()) >> 1;
            mArrowLayoutParams.leftMargin = (dialogWidth >> 1) - arrowWidth;
            new StringBuilder("箭头宽度：").append(arrowWidth << 1);
            new StringBuilder("选择框x:").append(selectDialogLayout.x);
            new StringBuilder("箭头left:").append(mArrowLayoutParams.leftMargin);
        } else {  
            // selectWidth and arrowWidth are both halves. Example: screen 720, bar 300, selection
            // from 200 to 300 gives selectWidth 50. Both sides have room (250 > 150 and 470 >
            // 150), so x = 200 - (150 - 50) = 100, and the arrow's centre sits at 100 + 150 = 250,
            // the middle of the selection.
            int selectWidth = (mSelectTextRect.right - mSelectTextRect.left) >> 1;
            if ((mSelectTextRect.left + selectWidth) > (dialogWidth >> 1)
                    && (screenWidth - mSelectTextRect.right + selectWidth) > (dialogWidth >> 1)) {
                selectDialogLayout.x = mSelectTextRect.left - ((dialogWidth >> 1) - selectWidth);
                mArrowLayoutParams.leftMargin = mSelectTextRect.left - selectDialogLayout.x
                        + (selectWidth) - arrowWidth;
                new StringBuilder("选中文本左边：").append(mSelectTextRect.left).append(",右边：")
                        .append(mSelectTextRect.right);
                new StringBuilder("选择框x:").append(selectDialogLayout.x).append("，getLeft():")
                        .append(selectDialog.getLeft());
                new StringBuilder("箭头left:").append(mArrowLayoutParams.leftMargin);
                // If the bar still runs past the right edge, it is pinned to the side nearer the
                // selection's centre; a bar that starts left of 0 is pinned to 0. The arrow margin
                // is recomputed each time so it keeps pointing at the selection.
                if ((selectDialogLayout.x + dialogWidth) >= screenWidth) {
                    if (((mSelectTextRect.left + mSelectTextRect.right) >> 1) > (screenWidth >> 1)) {
                        selectDialogLayout.x = screenWidth - dialogWidth;
                        mArrowLayoutParams.leftMargin = mSelectTextRect.left - selectDialogLayout.x
                                + (selectWidth) - arrowWidth;
                        new StringBuilder("选择框x:").append(selectDialogLayout.x);
                        new StringBuilder("箭头left:").append(mArrowLayoutParams.leftMargin);
                    } else {
                        selectDialogLayout.x = 0;
                        mArrowLayoutParams.leftMargin = mSelectTextRect.left - selectDialogLayout.x
                                + (selectWidth) - arrowWidth;
                        new StringBuilder("选择框x:").append(selectDialogLayout.x);
                        new StringBuilder("箭头left:").append(mArrowLayoutParams.leftMargin);
                    }  
                } else if (selectDialogLayout.x <= 0) {
                    selectDialogLayout.x = 0;
                    mArrowLayoutParams.leftMargin = mSelectTextRect.left 
                            - selectDialogLayout.x + (selectWidth) - arrowWidth;
                }
            } else {
                // One side lacks room: the bar is pinned to the screen edge on the selection's
                // side, and the arrow is moved to the middle of the selection.
                if ((mSelectTextRect.left + selectWidth) <= (screenWidth >> 1)) {
                    selectDialogLayout .x = 0;
                    mArrowLayoutParams.leftMargin = mSelectTextRect.left
                            + (selectWidth) - arrowWidth;
                } else {
                    selectDialogLayout.x = screenWidth - dialogWidth;
                    mArrowLayoutParams.leftMargin = mSelectTextRect.left - selectDialogLayout.x
                            + (selectWidth) - arrowWidth;
                }
                new StringBuilder("选择框x:").append(selectDialogLayout.x);
                new StringBuilder("箭头left:").append(mArrowLayoutParams.leftMargin);
            }  
        }
        
        // Subject: near the top means top is below a fifth of the bar's height. With a bar 60 high
        // that is top < 12. The bar goes below when 90 + bottom < webviewHeight, at y = 30 +
        // bottom + 3dp, with the flipped arrow on top (position 1). Otherwise it is centred in the
        // web view. Children are rebuilt only when the side changes.
        if (isSubject == true) {
            if (top < (int) (dialogHeight * 0.2f)) {
                if ((int) (dialogHeight * 1.5f) + bottom < webviewHeight) {
                    selectDialogLayout.y = (int) (dialogHeight * 0.5f) + bottom + BrowserUtils.dpToPx(3.0f);
                    if (1 != mSelectDialogLastPos) {
                        selectDialog.removeAllViews();
                        reverseImage(mArrowUpView);
                        selectDialog.addView(mArrowLayout);
                        mContentLayout.setBackgroundResource(R.drawable.j3);
                        selectDialog.addView(mContentLayout);
                    }
                    mSelectDialogLastPos = 1;
                } else  {
                    selectDialogLayout.y = (webviewHeight - dialogHeight) >> 1;
                    if (0 != mSelectDialogLastPos) {
                        selectDialog.removeAllViews();
                        mArrowUpView.setImageResource(R.drawable.j2);
                        selectDialog.addView(mContentLayout);
                        mContentLayout.setBackgroundResource(R.drawable.j3);
                        selectDialog.addView(mArrowLayout);
                    }
                    mSelectDialogLastPos = 0;
                }
            } else {
                selectDialogLayout.y = top - BrowserUtils.dpToPx(10.0f);
                if (0 != mSelectDialogLastPos) {
                    selectDialog.removeAllViews();
                    mArrowUpView.setImageResource(R.drawable.j2);
                    selectDialog.addView(mContentLayout);
                    mContentLayout.setBackgroundResource(R.drawable.j3);
                    selectDialog.addView(mArrowLayout);
                }
                mSelectDialogLastPos = 0;
            }
        } else {
            // Main browser: near the top means top < dialogHeight - 10dp, for example 40 for a
            // 60px bar at density 2. The above position also subtracts the title bar height.
            if (top < dialogHeight - BrowserUtils.dpToPx(10.0f)) {
                if ((int) (dialogHeight * 1.5f) + bottom < webviewHeight) {
                    selectDialogLayout.y = (int) (dialogHeight * 0.5f) + bottom + BrowserUtils.dpToPx(3.0f);

                    if (1 != mSelectDialogLastPos) {
                        selectDialog.removeAllViews();
                        reverseImage(mArrowUpView);
                        selectDialog.addView(mArrowLayout);
                        mContentLayout.setBackgroundResource(R.drawable.j3);
                        selectDialog.addView(mContentLayout);
                    }
                    mSelectDialogLastPos = 1;
                } else {
                    selectDialogLayout.y = (webviewHeight - dialogHeight) >> 1;
                    if (0 != mSelectDialogLastPos) {
                        selectDialog.removeAllViews();
                        mArrowUpView.setImageResource(R.drawable.j2);
                        selectDialog.addView(mContentLayout);
                        mContentLayout.setBackgroundResource(R.drawable.j3);
                        selectDialog.addView(mArrowLayout);
                    }
                    mSelectDialogLastPos = 0;
                }
            } else {
                selectDialogLayout.y = top - AppPreferences.getInstance().titleBarHeight - BrowserUtils.dpToPx(10.0f);
                if (0 != mSelectDialogLastPos) {
                    selectDialog.removeAllViews();
                    mArrowUpView.setImageResource(R.drawable.j2);
                    selectDialog.addView(mContentLayout);
                    mContentLayout.setBackgroundResource(R.drawable.j3);
                    selectDialog.addView(mArrowLayout);
                }
                mSelectDialogLastPos = 0;
            }
        } 
        new StringBuilder("BdTranslatePopWin  x ").append(selectDialogLayout.x).append(" , y ")
                .append(selectDialogLayout.y).append(", mSelectDialogLastPos ")
                .append(mSelectDialogLastPos);
        // The arrow margin is applied before the bar's position, and the bar is made visible only
        // after both.
        mArrowLayout.updateViewLayout(mArrowUpView, mArrowLayoutParams);
        updateViewLayout(selectDialog, selectDialogLayout);
        selectDialog.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the bar at the given point as it is, with no arrow or edge adjustment, and stores the
     * text for the buttons.
     */
    public void showSysSelectDialog(int topX, int topY, String text) 
    {
        new StringBuilder("topX ").append(topX).append(" , topY ").append(topY).append(", text ")
                .append(text);
        selectDialog.setDrawingCacheEnabled(true);
        this.copyedText = text;
        selectDialogLayout.x = topX;
        selectDialogLayout.y = topY;
        updateViewLayout(selectDialog, selectDialogLayout);
        selectDialog.setVisibility(View.VISIBLE);
    }
}
