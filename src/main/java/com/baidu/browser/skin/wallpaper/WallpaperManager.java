/*
 * Keeps one home-page wallpaper bitmap, loaded from the skin wallpaper path, and works out the
 * centred crop that fills the screen in the current orientation. The constructor first makes sure
 * a default image exists on disk. getBitmap and getCropRect then load the bitmap lazily through
 * loadWallpaper, and computeCropRect stores the scale the crop needs in the public scale field. A
 * load that yields no bitmap records failedPath, so later loads skip decoding and show a toast
 * once. releaseWallpaper drops the bitmap and both cached crops, so the next call starts over.
 */
package com.baidu.browser.skin.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import com.baidu.browser.homepage.HomePreferences;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.skin.SkinPaths;
import com.baidu.browser.skin.SkinSettings;
import com.baidu.browser.util.AssetUtils;
import com.baidu.browser.util.BitmapUtils;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.global.util.ScreenUtils;

import java.io.File;

public final class WallpaperManager {

    /**
     * Created by the first getInstance call; it keeps that call's context from then on.
     */
    private static WallpaperManager instance;
    public Context context;
    public String wallpaperPath;
    private int wallpaperVersion;
    private Bitmap wallpaper;
    private Rect portraitCropRect;
    private Rect landscapeCropRect;
    /**
     * Screen pixels per wallpaper pixel, set by the latest computeCropRect run; it stays 1.0 until
     * then.
     */
    public float scale = 1.0f;
    private boolean toastShown = false;
    /**
     * Path whose load gave no bitmap; while it equals wallpaperPath, loadWallpaper stops decoding.
     */
    private String failedPath;
    private int displayState = -1;
    
    private WallpaperManager(Context c) {
        this.context = c;
        this.wallpaperPath = SkinPaths.getWallpaperPath();
        HomePreferences prefSession = HomePreferences.getInstance();
        prefSession.open();
        this.wallpaperVersion = prefSession.getInt("wallpaper_version", 0);
        prefSession.commit(false);
        File wallpaperFile = new File(SkinPaths.getWallpaperPath());
        // Because && binds tighter than ||, the default is copied when the file is missing, or
        // when the stored version is not 7 and the wallpaper is hidden or the alternate default is
        // chosen.
        if (!wallpaperFile.exists() || this.wallpaperVersion != 7 
        		&& (SkinSettings.getInstance().isWallpaperHidden() || SkinSettings.getInstance().isAlternateDefault())) {
        	if (SkinSettings.getInstance().isAlternateDefault()) {
        		AssetUtils.copyAsset(this.context, String.format("wallpaper/%s", "bg_default2.jpg"),
                        SkinPaths.getWallpaperPath());
        	} else {
        		AssetUtils.copyAsset(this.context, String.format("wallpaper/%s", "bg_default1.jpg"),
                        SkinPaths.getWallpaperPath());
        	}
        }
        // Saving 7 here means the version test can replace an existing file only on a run before
        // this value was stored.
        prefSession.open();
        prefSession.put("wallpaper_version", 7);
        prefSession.commit(false);
    }

    public static WallpaperManager getInstance(Context context) {
        // Only the first call's context is used; the argument of later calls is ignored.
        if (instance == null) {
            instance = new WallpaperManager(context);
        }
        return instance;
    }
    
    // Centred crop of the wallpaper that matches the screen's aspect ratio in the current orientation.
    private Rect computeCropRect() {
        int displayWidth, displayHeight;
        int left, top, width, height;
        Rect cropRect;
        
        loadWallpaper();
        // Recording the path makes loadWallpaper stop retrying it; getCropRect then receives null.
        if (this.wallpaper == null) {
            failedPath = wallpaperPath;
            return null;
        }
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width is the longer screen side in landscape and the shorter one in portrait, whatever
        // order DisplayMetrics reports.
        if (BrowserUtils.isLandscape(context)) {
            displayWidth = (int) (
                    Math.max(dm.widthPixels, dm.heightPixels) 
                    * 1.0f);
            displayHeight = Math.min(dm.widthPixels, dm.heightPixels);
        }else {
            displayWidth = (int) (
                    Math.min(dm.widthPixels, dm.heightPixels) 
                    * 1.0f);
            displayHeight = Math.max(dm.widthPixels, dm.heightPixels);
        }

        // Wider wallpaper keeps full height and trims the sides. Example: a 1440x1280 image on a
        // 1080x1920 portrait screen gives scale 1920/1280=1.5, width 1080/1.5=720 and left
        // (1440-720)>>1=360, so the crop is (360,0,1080,1280).
        if (this.wallpaper.getWidth() * 1.0f / this.wallpaper.getHeight()
                > displayWidth * 1.0f / displayHeight) {
            top = 0;
            height = this.wallpaper.getHeight();
            scale = displayHeight * 1.0f / this.wallpaper.getHeight();
            width = (int)(displayWidth / scale);
            left = (this.wallpaper.getWidth() - width) >> 1;
        } else {
            left = 0;
            width = this.wallpaper.getWidth();
            scale = displayWidth * 1.0f / this.wallpaper.getWidth();
            height = (int)(displayHeight / scale);
            top = (this.wallpaper.getHeight() - height) >> 1;
        }
        
        cropRect = new Rect(left, top, left+width, top+height);
        return cropRect;
    }

    public final boolean hasWallpaper() {
        return getBitmap() == null || SkinSettings.getInstance().isWallpaperHidden() ? false : true;
    }
    
    public final Bitmap getBitmap() {
        if (SkinSettings.getInstance().isWallpaperHidden()) {
            return null;
        }
        if (this.wallpaper == null) {
            loadWallpaper();
        }
        return this.wallpaper;
    }
    
    public final Rect getCropRect() {
        // Only the current orientation's crop is cached; computing one clears the other, so a
        // rotation recomputes. A null result is not cached, so it is retried on the next call.
        if (BrowserUtils.isLandscape(context)) {
            if (landscapeCropRect == null) {
                landscapeCropRect = computeCropRect();
                portraitCropRect = null;
            }
            return landscapeCropRect;
        }
        if (portraitCropRect == null) {
            portraitCropRect = computeCropRect();
            landscapeCropRect = null;
        }
        return portraitCropRect;
    }
    
    public final void loadWallpaper() {
        if (wallpaperPath == null) {
            return;
        }
        if (wallpaper != null) {
            return;
        }
        // No decode for a path already known to fail; the toast appears at most once per instance.
        if (wallpaperPath.equals(failedPath)) {
            if (!toastShown) {
                BrowserActivity.showToastFor(
                        context.getString(R.string.tj), 0);
                toastShown = true;
            }
        } else {
            // Decodes with the screen width and height as arguments; a null result leaves
            // wallpaper null for computeCropRect to record.
            wallpaper = BitmapUtils.decode(wallpaperPath, 
                    ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        }
    }
    
    public final void releaseWallpaper() {
        portraitCropRect = null;
        landscapeCropRect = null;
        displayState = -1;
        // Recycling goes through BitmapUtils; the field is cleared so a later getBitmap reloads
        // from disk.
        if (wallpaper != null) {
            BitmapUtils.recycle(wallpaper);
            wallpaper = null;
        }
        System.gc();
    }
    
    public final Shader createGradientShader() {
        // Vertical gradient from the top to the screen height, with three colours placed at 0,
        // 0.78 and 1.0; CLAMP repeats the end colours beyond that range.
        Shader gradient = new LinearGradient(
                0.0f, 0.0f,
                0.0f, ScreenUtils.getScreenHeight(context), new int[] {
                        -0xc15b09, -0x3b1a01, -0x261101 }, new float[] { 0.0f, 0.78f, 1.0f },
                Shader.TileMode.CLAMP);
        return gradient;
    }
}
