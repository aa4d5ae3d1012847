/*
 * An activity that shows page content in a SubjectWebView. On every resume it wraps the intent's
 * "Content" extra in an HTML shell and loads it against the "url" extra as the base URL. Zoom
 * buttons step the text size through six named levels. The level is kept in the activity's
 * preferences under "subject_text_size" and read back in onCreate. The close button and
 * returnSelectedUrl set a result and resume the frame's webkit drawing, then set resultSet;
 * onDestroy resumes drawing only when that flag is still false, as after the back key. Static
 * fields carry the last URL, page id and per-orientation scroll offsets across instances, so the
 * scroll position can be restored when the same page is shown again. Depending on volumeKeyMode,
 * the volume keys page the view.
 */
package com.baidu.browser.explorer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.browser.core.common.util.BdActivity;
import com.baidu.browser.core.ui.BdPopMenuLayout;
import com.baidu.browser.framework.BdFloatView;
import com.baidu.browser.framework.ClearMenuFocus;
import com.baidu.browser.framework.ui.BdShineButton;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.inter.DisplayConfig;
import com.baidu.browser.sailor.webkit.adapter.SubjectWebView;
import com.baidu.browser.settings.BasePreferences;
import com.baidu.browser.settings.SettingsManager;
import com.baidu.browser.util.DeviceUtils;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.ReflectUtils;
import com.baidu.browser.webkit.WebCoreManager;
import com.baidu.webkit.sdk.BCookieSyncManager;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebSettings.BLayoutAlgorithm;
import com.baidu.webkit.sdk.BWebSettings.BTextSize;
import com.baidu.webkit.sdk.BWebView;

public class subject 
	extends 
	BdActivity 
	implements 
	View.OnClickListener, 
	PageScrollable {
	
	/**
	 * Becomes true once the close button or returnSelectedUrl has already resumed webkit drawing.
	 * onDestroy resumes it only while this is false.
	 */
	public boolean resultSet = false;
	
	private RelativeLayout rootLayout;
	public SubjectWebView webView;
    private SubjectWebViewClient webViewClient;
    private SubjectChromeClient webChromeClient;
    private BWebSettings webSettings;

    public String url;

    private FrameLayout contentLayout;
    private BdPopMenuLayout popMenuLayout;
    ClearMenuFocus topLayout;
    /* record last loaded subject */
    private static String lastLoadedUrl = null;
    /**
     * -1 means no page recorded. Together with lastLoadedUrl, it tells onResume whether the same
     * page is being shown again.
     */
    private static int lastPageId = -1;
    /**
     * -1 means no offset recorded for that orientation. onPause stores one of the two and resets
     * the other to -1 when the stored offset is positive.
     */
    private static int portraitScrollY = -1;
    private static int landscapeScrollY = -1;
    
    /**
     * Holds one of SMALLER, NORMAL, LARGERLITTLE, LARGER, LARGERMORE or LARGEST, and defaults to
     * NORMAL when nothing is stored. Any other string matches no branch of the zoom handlers.
     */
    private String textSizeSetting;
    

    /**
     * getPreferences(MODE_PRIVATE) is this activity's own preference file, the same one onCreate
     * reads the level from.
     */
    public final void saveTextSizePreference() {
        final SharedPreferences pref = this.getPreferences(MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString("subject_text_size", textSizeSetting);
        BasePreferences.commitEditor(editor, true);
    }
    
    /**
     * The result intent uses the selected URL as its action, and its extras carry the same URL
     * under SUBJECT_SELECT_URL with type 0. Drawing is resumed and resultSet is set before
     * finish(), so onDestroy does not resume it again.
     */
    public final void returnSelectedUrl(final String selectedUrl) {
    	// save text size settings.
    	saveTextSizePreference();
    	Bundle bundle = new Bundle();
		bundle.putString("SUBJECT_SELECT_URL", selectedUrl);
		bundle.putInt("SUBJECT_SELECT_URL_TYPE", 0);
		setResult(RESULT_OK, new Intent(selectedUrl).putExtras(bundle));
		// back to WebKit drawing.
		if (BrowserActivity.getFrame() != null 
		        && BrowserActivity.getFrame().tabManager != null
		        && BrowserActivity.getFrame().tabManager.webkitDrawer != null) {
		    BrowserActivity.getFrame().tabManager.webkitDrawer.resumeWebkitDraw();
		}
		resultSet = true;
		// finish activity.
		finish();
    }

    @Override
    public final void pageUp() {
        // Both paging methods pass false and simply forward to the web view.
        webView.pageUp(false);
    }

    @Override
    public final void pageDown() {
        webView.pageDown(false);
    }

	@Override
	public void onClick(View v) {
		if (v.equals(closeButton)) {
            // Sets a result with no data, resumes drawing if the frame chain exists, marks
            // resultSet, then saves the text size before finishing.
            setResult(RESULT_OK);
          //resume WebkitDraw
            if (BrowserActivity.getFrame() != null && BrowserActivity.getFrame().tabManager != null && BrowserActivity.getFrame().tabManager.webkitDrawer != null) { 
                BrowserActivity.getFrame().tabManager.webkitDrawer.resumeWebkitDraw();
            }
            resultSet = true;

            // save text size
            saveTextSizePreference();
            
            // finish activity.
            finish();
          } else if (v.equals(zoomInButton)) {
            // Zoom in moves up one level, from SMALLER to NORMAL to LARGERLITTLE to LARGER to
            // LARGERMORE to LARGEST. Leaving SMALLER shows the zoom-out button again, and reaching
            // LARGEST hides zoom in. At LARGEST no branch matches.
            if ("SMALLER".equals(textSizeSetting)) {
                
                textSizeSetting = "NORMAL";
                webSettings.setTextSize(BTextSize.NORMAL);
                
                zoomOutButton.setVisibility(View.VISIBLE);
             } else if ("NORMAL".equals(textSizeSetting)) {
                
                textSizeSetting = "LARGERLITTLE";
                webSettings.setTextSize(BTextSize.LARGERLITTLE);
             } else if ("LARGERLITTLE".equals(textSizeSetting)) {
                textSizeSetting = "LARGER";
                webSettings.setTextSize(BTextSize.LARGER);
             } else if ("LARGER".equals(textSizeSetting)) {
                textSizeSetting = "LARGERMORE";
                webSettings.setTextSize(BTextSize.LARGERMORE);
             } else if ("LARGERMORE".equals(textSizeSetting)) {
                textSizeSetting = "LARGEST";
                webSettings.setTextSize(BTextSize.LARGEST);
                zoomInButton.setVisibility(View.GONE);
             }
          } else if (v.equals(zoomOutButton)) {
              
              // Mirrors zoom in one level down. Reaching SMALLER hides zoom out, and leaving
              // LARGEST shows zoom in again. At SMALLER no branch matches.
              if ("NORMAL".equals(textSizeSetting)) {
                   
                   textSizeSetting = "SMALLER";
                   webSettings.setTextSize(BTextSize.SMALLER);
                   
                   zoomOutButton.setVisibility(View.GONE);
                } else if ("LARGERLITTLE".equals(textSizeSetting)) {
                
                textSizeSetting = "NORMAL";
                webSettings.setTextSize(BTextSize.NORMAL);
                } else if ("LARGER".equals(textSizeSetting)) {
                textSizeSetting = "LARGERLITTLE";
                webSettings.setTextSize(BTextSize.LARGERLITTLE);
                } else if ("LARGERMORE".equals(textSizeSetting)) {
                textSizeSetting = "LARGER";
                webSettings.setTextSize(BTextSize.LARGER);
                } else if ("LARGEST".equals(textSizeSetting)) {
                textSizeSetting = "LARGERMORE";
                webSettings.setTextSize(BTextSize.LARGERMORE);
                zoomInButton.setVisibility(View.VISIBLE);
                }
              }
        
	}
	
	@Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int orientation = newConfig.orientation;
        // The image limit is 87% of the screen width in density-independent units. For example, a
        // width of 1080 pixels at density 3.0 gives 360 × 0.87 = 313.2, stored as 313. It is
        // recomputed from the new display metrics after each configuration change.
        webView.getSettings().setImageMaxWidth((int)((float)displayMetrics.widthPixels / displayMetrics.density  * 0.87));
    }
	
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebCoreManager.init();
        // If the web core is not ready, the activity finishes before any view or web view is
        // created, so these fields stay null.
        if (!WebCoreManager.isReady()) {
            finish();
            return;
        }
        
        DeviceUtils.setBrightness(subject.this, -1.0f);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hs);
        if (DisplayConfig.isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        // initialize text size.
        final SharedPreferences pref = this.getPreferences(MODE_PRIVATE);
        // The stored level is read before the buttons are set up, because the block below hides a
        // button at either end of the scale.
        textSizeSetting = pref.getString("subject_text_size", "NORMAL");
        
        rootLayout = (RelativeLayout)this.findViewById(R.id.subject_root);
        popMenuLayout = (BdPopMenuLayout)this.findViewById(R.id.subject_popmenuLayout);
        webView = new SubjectWebView(this);
        
        contentLayout = (FrameLayout)this.findViewById(R.id.subjectcontent);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
        // The web view is created in code and fills the content frame from the layout.
        contentLayout.addView(webView, params);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        closeButton = (BdShineButton) findViewById(R.id.subject_close_window_button);
        closeButton.setNormalResource(R.drawable.a4a);
        closeButton.setPressResource(R.drawable.a4b);
        closeButton.setOnClickListener(this);

        zoomInButton = (BdShineButton) findViewById(R.id.subject_zoom_in);
        zoomInButton.setNormalResource(R.drawable.a4c);
        zoomInButton.setPressResource(R.drawable.a4d);
        zoomInButton.setOnClickListener(this);

        zoomOutButton = (BdShineButton) findViewById(R.id.subject_zoom_out);
        zoomOutButton.setNormalResource(R.drawable.a4e);
        zoomOutButton.setPressResource(R.drawable.a4f);
        zoomOutButton.setOnClickListener(this);
        final View line0 = findViewById(R.id.subject_line_one);
        final View line1 = findViewById(R.id.subject_line_two);
        rootLayout.setBackgroundResource(R.drawable.a4_);
        line0.setBackgroundColor(0xFFB7BABC);
        line1.setBackgroundColor(0xFFB7BABC);
        webSettings = webView.getSettings();
        // calculate max width of image
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        topLayout = (ClearMenuFocus) findViewById(R.id.top_layout);
        topLayout.setSubject(true);
        topLayout.setSub(this);
        topLayout.setPopMenuLayout(popMenuLayout);
        topLayout.setFrame(BrowserActivity.getFrame());
       
        // Uses the same 87%-of-width formula as onConfigurationChanged.
        webSettings.setImageMaxWidth((int)((float)displayMetrics.widthPixels / displayMetrics.density  * 0.87));
        webSettings.setLightTouchEnabled(true);
        webSettings.setJavaScriptEnabled(true); 
        webSettings.setWorkersEnabled(true);
        webSettings.setShowUnderLine(true);
        webSettings.setMarkSubjectEnabled(false);
        webSettings.setUseGLRendering(SettingsManager.getInstance().useGLRendering);
        webSettings.setLayoutAlgorithm(BLayoutAlgorithm.NORMAL);
        webSettings.setShrinksStandaloneImagesToFit(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setNightModeEnabled(false);
        webSettings.setLoadsImagesAutomatically(ExplorerSettings.getInstance().loadImages);
        // Starts at NORMAL so an unrecognised stored string still gives a valid size. SMALLER
        // hides zoom out and LARGEST hides zoom in, matching the state the click handler would
        // leave.
        BTextSize textSizeEnum = BTextSize.NORMAL;
        if ("SMALLER".equals(textSizeSetting)) {
            textSizeEnum = BTextSize.SMALLER;
            zoomOutButton.setVisibility(View.GONE);
         } else if ("NORMAL".equals(textSizeSetting)) {
            textSizeEnum = BTextSize.NORMAL;
         } else if ("LARGERLITTLE".equals(textSizeSetting)) {
             textSizeEnum = BTextSize.LARGERLITTLE;
         } else if ("LARGER".equals(textSizeSetting)) {
            textSizeEnum = BTextSize.LARGER;
         } else if ("LARGERMORE".equals(textSizeSetting)) {
            textSizeEnum = BTextSize.LARGERMORE;
         } else if ("LARGEST".equals(textSizeSetting)) {
            textSizeEnum = BTextSize.LARGEST;
            zoomInButton.setVisibility(View.GONE);
         }
        
        webSettings.setTextSize(textSizeEnum);
        // Both clients are built with this activity and are installed before any content is loaded
        // in onResume.
        webChromeClient = new SubjectChromeClient(this, (byte) 0);
        webViewClient = new SubjectWebViewClient(this, (byte) 0);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        // flag the web view as a subject web view through reflection
        ReflectUtils.invokeMethod(BWebView.class, webView, "setAsSubjectWebView", null, null);
    }
	
	private BdShineButton closeButton,zoomInButton,zoomOutButton;
	
	private BdFloatView floatView;
	
	@Override
    protected void onStart() {
        // The float view is created once per instance and added to the root layout's parent, so it
        // sits beside the root rather than inside it. Later starts reuse it.
        if(floatView == null){
            floatView = new BdFloatView(this);
            ((FrameLayout) rootLayout.getParent()).addView(floatView);
        }
        super.onStart();
    }
	
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // make sure WebkitDraw is resumed before quit.
        if (!resultSet) {
            if (BrowserActivity.getFrame() != null 
                    && BrowserActivity.getFrame().tabManager != null
                    && BrowserActivity.getFrame().tabManager.webkitDrawer != null) { 
                    BrowserActivity.getFrame().tabManager.webkitDrawer.resumeWebkitDraw();
            } else {
                Logger.warn("there is null object here.");
            }
        }
        
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        if (webView != null) {
            // The web view is cleared, its history dropped, then destroyed. The field is then
            // nulled, which the null checks in onKeyDown rely on.
            webView.clearView();
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        System.gc();
    }
	
	
	private FloatingHintView hintView;
	
    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        boolean result = false;
        // For volume keys, mode 1 leaves the key to default handling. In mode 2 the key is not
        // consumed while music is playing; otherwise the view pages down, or up for volume up, and
        // the key is consumed. Any other mode consumes the key and does nothing else.
        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            new StringBuilder().append(AppPreferences.getInstance().volumeKeyMode);
            if(AppPreferences.getInstance().volumeKeyMode == 1){
                result =  super.onKeyDown(keyCode, event);
            } else {
                if(AppPreferences.getInstance().volumeKeyMode == 2){
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                   if(audioManager.isMusicActive()){
                        return false;
                   } else {
                        // The web core is initialised again before paging, and paging is skipped
                        // if it is not ready or the web view is gone.
                        WebCoreManager.init();
                        if (WebCoreManager.isReady() && webView != null) {
                            webView.pageDown(false);
                        }
                        result = true;
                   }
                } else {
                    result = true;
                }
            }
        } else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            new StringBuilder().append(AppPreferences.getInstance().volumeKeyMode);
            if(AppPreferences.getInstance().volumeKeyMode == 1){
                result =  super.onKeyDown(keyCode, event);
            } else {
                if(AppPreferences.getInstance().volumeKeyMode == 2){
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if(audioManager.isMusicActive()){
                        return false;
                   } else {
                        WebCoreManager.init();
                        if (WebCoreManager.isReady() && webView != null) {
                            webView.pageUp(false);
                        }
                        result = true;
                   }
                } else {
                    result = true;
                }
            }
        } else if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back saves the text size and finishes without setting a result or resuming drawing,
            // which leaves that to onDestroy.
            saveTextSizePreference();
            
            
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        boolean result = false;
        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            // Modes 2 and 3 consume volume key-ups so they do not reach default handling. Every
            // other mode passes the key-up on, matching how onKeyDown handles the press.
            if(AppPreferences.getInstance().volumeKeyMode != 2
                    && AppPreferences.getInstance().volumeKeyMode != 3){
                result = super.onKeyUp(keyCode, event);
            } else {
                result = true;
            }
        } else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            if(AppPreferences.getInstance().volumeKeyMode != 2
                    && AppPreferences.getInstance().volumeKeyMode != 3){
                result = super.onKeyUp(keyCode, event);
            } else {
                result = true;
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result ;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        ExplorerLifecycleHelper.getInstance(this).pause();
        //record latest scroll Y of different orientation when onpause
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeScrollY = webView.getWebView().getScrollY();
            if (landscapeScrollY > 0) {
                portraitScrollY = -1;
            }
        } else {
            portraitScrollY = webView.getWebView().getScrollY();
            if (portraitScrollY > 0) {
                landscapeScrollY = -1;
            }
        }
    
        // Paired with startSync in onResume, so cookies are synced only while the activity is in
        // the foreground.
        BCookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        final Window window = getWindow();
        // Runs on every resume, overriding the fullscreen flag onCreate may have set from
        // DisplayConfig.
        if(AppPreferences.getInstance().fullScreenWithNotifyBar || (!FlyflowState.flyflowActive)) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        ExplorerLifecycleHelper.getInstance(this).resume();
        final Bundle bundle = getIntent().getExtras();
        // The content is reloaded on every resume. The shell sets a device-width viewport and a
        // page style, and the closing tags are appended after the "Content" extra.
        final String META_DATA = "<html><head><meta name=\"viewport\" content=\"width=device-width, minimum-scale=1.1\"/></head><body style=\"background-color: rgb(242,241,239); word-wrap: break-word\">";
        String content = META_DATA + bundle.getString("Content") + "</body></html>";
        String mime = bundle.getString("Mimetype");
        String encoding = bundle.getString("Encoding");

        url = bundle.getString("url");

        // The "url" extra becomes the base URL, and the history URL is empty.
        webView.loadDataWithBaseURL(url, content, mime, encoding, "");

        // handle screen orientation change
        String recentUrl = url;
        // The page id is read after loading. A first load, a different page id or a different URL
        // clears both stored offsets. Otherwise the offset for the current orientation is handed
        // to the web view, and it may be -1.
        int  recentPageId = webView.getPageId();
        if (lastLoadedUrl == null || lastPageId != recentPageId || !lastLoadedUrl.equals(recentUrl)) {
            // another page: reset the recorded scroll positions
            portraitScrollY = -1;
            landscapeScrollY = -1;
        } else {
            // same page: restore the scroll position recorded for the current orientation
            if (this.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                webView.setSubjectScrollToOnload(landscapeScrollY);
            } else {
                webView.setSubjectScrollToOnload(portraitScrollY);
            }
        }
        // Recorded after the comparison so the next resume compares against this page.
        lastLoadedUrl = recentUrl;
        lastPageId = recentPageId;

        // Restarts the cookie sync that onPause stopped.
        BCookieSyncManager.getInstance().startSync();
        
        if(ExplorerSettings.getInstance().showFloatHint){
            // The hint view is created once with this activity as its listener. On later resumes
            // it is added again only if it is no longer a child of the content frame. The early
            // return skips only that add, since it is the last step.
            if (hintView == null) {
                hintView = new FloatingHintView(this);
                hintView.setEventListener(this);
            } else {
                if (contentLayout.indexOfChild(hintView) >= 0) {
                    return;
                }
            }
            contentLayout.addView(hintView);
        }
    }
}
