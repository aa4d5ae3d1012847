/*
 * Runs the splash ad flow. It fetches splash configuration from the server, stores received items
 * in the splash table and prefs, downloads their images, and picks the view to show at startup.
 * requestSplashConfig sends the request, and its response handler reports back through
 * onDataReceived. updateServerVersion records the server's version and raises an event when that
 * version is newer than the local one. The item to show next is kept in prefs as a '#'-joined
 * string; onDataReceived and SplashItemLoader write it and loadSavedItem reads it. scheduleDisplay
 * posts a message carrying this controller to the shared main-thread handler, both for the timed
 * display and to end it early.
 */
package com.baidu.browser.splash;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.baidu.browser.core.event.EventCenter;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.framework.FrameworkPanel;
import com.baidu.browser.framework.database.DatabaseHelper;
import com.baidu.browser.framework.ui.ProtocolView;
import com.baidu.browser.framework.ui.SplashOverlay;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.settings.BasePreferences;
import com.baidu.browser.splash.db.SplashDbHelper;
import com.baidu.browser.splash.cache.SplashDataListener;
import com.baidu.browser.splash.cache.SplashImageCache;
import com.baidu.browser.util.DeviceStorage;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.version.VersionConfig;
import com.baidu.global.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public final class SplashController implements
        SplashDataListener, SplashScreenHost {

	/**
	 * Built on the main looper, so scheduled messages are handled on the main thread whichever
	 * thread posts them.
	 */
	public static Handler mainHandler = new SplashHandler(
            Looper.getMainLooper());

	/**
	 * Holds the handler of the latest request; each requestSplashConfig call replaces it.
	 */
	private SplashResponseHandler responseHandler;

	private String               requestUrl  = "";
	
    private FrameworkPanel       fallbackPanel;
    
    /** 图片下载处理控制器 **/
    public final SplashImageCache imageCache = new SplashImageCache(this);

	public final SplashPrefs      splashPrefs = new SplashPrefs(
	        BdApplication.getAppContext());

	/**
	 * Delay given to scheduleDisplay when getView returns the splash view.
	 */
	public long                   displayDuration;
    public String                 sourceTag;

	public SplashItemMap          itemMap;

	public BdSplashView           splashView;

	public SplashOverlay          overlay;

	/** The first-run agreement, shown in place of the splash until it is accepted. */
	public ProtocolView           protocolView;

	/** The cached image of the ad shown now; "" when none. */
	public String                 imagePath = "";

	/**
	 * Example: {"f":{"splash_ver":5}} with local version 3 stores 5 and dispatches 2106. A missing
	 * "f" object or field stores 0.
	 */
	public static void updateServerVersion(JSONObject jsonData) {
		final SplashPrefs prefs = new SplashPrefs(
		        BdApplication.getAppContext());

		int serverVersion = 0;
		if (jsonData != null) {
			JSONObject obj = jsonData.optJSONObject("f");
			if (obj != null) {
				serverVersion = obj.optInt("splash_ver");
			}
		}

		final int localVersion = prefs.getLocalVersion();

		prefs.editor.putInt("splash_server_version", serverVersion);
		BasePreferences.commitEditor(prefs.editor, true);

		if (serverVersion > localVersion) {
			EventCenter.getInstance().dispatch(2106);
		}
	}

	/**
	 * Both bounds are exclusive: now must be strictly after time1 and strictly before time2.
	 */
	public static boolean isWithinRange(long time1, long time2) {
		return System.currentTimeMillis() > time1 && time2 > System.currentTimeMillis();
	}

	public static boolean fileExists(String path) {
		File f = new File(path);
		return f.exists();
	}

	public final View getView() {
		// The agreement stays until it is accepted; accepting ends the splash.
		if (protocolView != null) {
			return protocolView;
		}
		// Priority is agreement, then overlay, then fallback panel, then splash view. Only the
		// last case schedules a display, and it posts a new message on every call that reaches it.
		if (overlay != null) {
			return overlay;
		}
		if (fallbackPanel != null) {
			return fallbackPanel;
		}
		scheduleDisplay(displayDuration);
		return splashView;
	}
	
    /** Stores the received splash items and downloads images that are not cached yet. **/
    @Override
    public final void onDataReceived(int updateStatus, ArrayList<SplashItem> splashItems) {
        // Status 0 changes nothing, not even the local version. Any other status copies the server
        // version into the local one, so updateServerVersion stops raising its event until the
        // server's version grows again.
        if (updateStatus != 0) {
            splashPrefs.setLocalVersion(splashPrefs.getServerVersion());
            // Status 1 with an empty or null list clears everything; any other nonzero status
            // replaces the table with the given list.
            if (updateStatus == 1 && (splashItems == null || splashItems.size() == 0)) {
                SplashDbHelper.clear();
                splashPrefs.setShowSource("");
                splashPrefs.setCurrentItemIndex(0);
            } else {
                splashPrefs.setCurrentItemIndex(0);
                SplashDbHelper.clear();
                BdApplication.getAppContext();
                if (splashItems != null && splashItems.size() != 0) {
                    StringBuffer sql = new StringBuffer()
                            .append(" INSERT OR REPLACE INTO splash(uid,url,type,s_time,start_time,end_time,md5,ads_url,ads_button_text,is_redirect) VALUES(?,?,?,?,?,?,?,?,?,?);");
                    SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
                    SQLiteStatement statement = db.compileStatement(sql.toString());
                    // One transaction: if any insert throws, setTransactionSuccessful is never
                    // reached and all rows roll back. The finally block always closes the
                    // statement and ends the transaction.
                    db.beginTransaction();
                    try {
                        for (int i = 0; i < splashItems.size(); i++) {
                            SplashItem item = splashItems.get(i);
                            SplashDbHelper.bindString(statement, 1, item.uid);
                            SplashDbHelper.bindString(statement, 2, item.imageUrl);
                            statement.bindLong(3, SplashTypes.toValue(item.type));
                            statement.bindLong(4, item.duration);
                            statement.bindLong(5, item.startTime);
                            statement.bindLong(6, item.expireTime);
                            SplashDbHelper.bindString(statement, 7, item.md5);
                            SplashDbHelper.bindString(statement, 8, item.clickUrl);
                            SplashDbHelper.bindString(statement, 9, item.adsButtonText);
                            statement.bindLong(10, item.isRedirect ? 1L : 0L);
                            statement.execute();
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        statement.close();
                        db.endTransaction();
                    }
                }
                final SplashImageCache c = this.imageCache;
                if (splashItems != null && splashItems.size() != 0) {
                    for (int i = 0; i < splashItems.size(); i++) {
                        SplashItem item = splashItems.get(i);
                        // Tasks are keyed by image URL, so an image already queued or repeated in
                        // this list is handled once. A file already at its cache path is not
                        // downloaded again.
                        if (!TextUtils.isEmpty(item.imageUrl) 
                                && !c.tasks.containsKey(item.imageUrl)) {
                            c.tasks.put(item.imageUrl, item);
                            String cachePath = SplashImageCache.getCachePath(item);
                            boolean isFileExist = false;
                            if (!TextUtils.isEmpty(cachePath)) {
                                File cacheFile = new File(cachePath);
                                isFileExist = cacheFile.exists();
                            }
                            if (!isFileExist) {
                                c.download(item);
                            }
                        }
                    }
                }
                // The first item becomes the next one shown; SplashItemLoader advances from there
                // later.
                if (splashItems != null && splashItems.size() > 0) {
                    String savedItem = SplashItem.serialize(splashItems.get(0));
                    splashPrefs.setShowSource(savedItem);
                }
                // The update time is set only once, while it is still 0.
                if (splashPrefs.getUpdateTime() == 0L) {
                    splashPrefs.setUpdateTime(System.currentTimeMillis());
                }
                
            }
        }
    }

	/**
	 * Posts a display message for this controller to the main handler.
	 * 
	 * @param delayMillis
	 *            Delay in milliseconds.
	 */
	public final void scheduleDisplay(long delayMillis) {
		Message msg = mainHandler.obtainMessage(1, this);
		mainHandler.sendMessageDelayed(msg, delayMillis);
	}

	/**
	 * 请求启动屏广告
	 */
	public final void requestSplashConfig() {
		// Starts from requestUrl's current contents, then appends the engine URL from
		// VersionConfig and "&screen_size=" with width*height, e.g. "&screen_size=1080*1920"; the
		// result is stored back into requestUrl.
		StringBuilder sb = new StringBuilder(requestUrl);
		NetworkUtil.getInstance(BdApplication.getAppContext());
		sb.append(NetworkUtil.buildUrl(
		        VersionConfig.getInstance().getUrl("/promotion/get_splashengine.do"), 2,
		        ""));
        sb.append("&screen_size=")
                .append(ScreenUtils.getScreenWidth(BdApplication.getAppContext()))
                .append("*")
                .append(ScreenUtils.getScreenHeight(BdApplication.getAppContext()));
	    requestUrl = sb.toString();

	    final SplashController site = this;
	    final SplashResponseHandler handler = responseHandler = new SplashResponseHandler(site);
	    HttpRequest req = new HttpRequest();
	    req.url = requestUrl;
	    // The response goes to the handler built with this controller.
	    RequestDispatcher.getInstance().send(req, handler);
	}

	/** Drops the kept ads and the one saved to show next: the default splash shows from now on. */
	public final void clearSplash() {
		SplashDbHelper.clear();
		splashPrefs.setShowSource("");
		splashPrefs.setCurrentItemIndex(0);
	}

	/**
	 * Strict: returns false when now equals time.
	 */
	public static boolean isBefore(long time) {
		return System.currentTimeMillis() < time;
	}

	/**
	 * 从Prefs中读取item信息并实例化
	 */
	public final SplashItem loadSavedItem() {
		SplashItem item = null;
		try {
			String showSource = splashPrefs.preferences.getString("splash_show_source", "");
			if (!TextUtils.isEmpty(showSource)) {
                // Fields in order: uid, type value, image URL, duration, start time, end time,
                // md5, then optionally click URL, button text and redirect flag. Any other field
                // count, or an empty string, gives null.
                String[] items = showSource.split("#");
				if (items.length == 7
				        || items.length == 10) {
					SplashItem parsed = new SplashItem();
					parsed.uid = items[0];
					parsed.type = SplashTypes
                            .fromValue(DeviceStorage.toInt(items[1]));
					parsed.imageUrl = items[2];
					parsed.duration = SplashItem.parseLong(items[3]);
					parsed.startTime = SplashItem.parseLong(items[4]);
					parsed.expireTime = SplashItem.parseLong(items[5]);
					parsed.md5 = items[6];
					if (items.length == 10) {
					    parsed.clickUrl = items[7];
					    parsed.adsButtonText = items[8];
					    parsed.isRedirect = SplashItem.parseBoolean(items[9]);
					} else {
					    parsed.clickUrl = "";
					    parsed.adsButtonText = "";
					    parsed.isRedirect = false;
					}
					item = parsed;
				}
			}
		} catch (Throwable t) {
			Logger.error("printStackTrace:", t);
		}
		return item;
	}
}
