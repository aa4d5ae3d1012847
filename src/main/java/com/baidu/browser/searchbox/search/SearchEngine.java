/*
 * Holds one search engine's fields and resolves its icon. A value that BrowserUtils.isValidUrl
 * accepts first shows a bundled default bitmap, then asks GlideImageLoader to fetch the remote
 * image, which comes back through onResourceReady. Any other non-empty value is looked up as a
 * drawable resource name. Each new bitmap is wrapped in a fresh SearchInputView and passed to
 * SearchEngineManager.refreshEngineIcon, which may swap the first engine's icon back to the
 * default while the user has not chosen an engine. onResourceReady then makes the browser frame's
 * and the search activity's inputs redraw and pick up the new icon.
 */
package com.baidu.browser.searchbox.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.baidu.browser.framework.FrameController;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.searchbox.BdSearchActivity;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.GlideImageLoader;
import com.baidu.browser.util.ImageCallback;

/**
 * Search engine entry.
 */
public final class SearchEngine implements ImageCallback {

    /**
     * SearchEngineView uses this to pick a bundled fallback drawable when no bitmap is loaded.
     */
    public byte engineType;

    public String title;

    public String url;

    /**
     * SearchEngineManager joins every engine's pattern into one alternation regex used to
     * recognize queries.
     */
    public String pattern;

    public String iconPath;

    public String iconUrl;

    // value stored as the search type when this engine is chosen
    public byte engineId;

    SearchEngineView view;

    /**
     * The bitmap SearchEngineView draws from; it stays null until a placeholder, a named drawable
     * or a remote image is set.
     */
    Bitmap iconBitmap;

    public SearchInputView icon;

    public SearchEngine(byte engineType, String title, String url, String pattern,
                        String iconPath, String iconUrl, byte engineId) {
        this(engineType, title, url, pattern, iconPath, iconUrl, engineId, true);
    }

    public SearchEngine(byte engineType, String title, String url, String pattern,
                        String iconPath, String iconUrl, byte engineId, boolean loadFlag) {
        this.engineType = engineType;
        this.title = title;
        this.url = url;
        this.pattern = pattern;
        this.iconPath = iconPath;
        this.iconUrl = iconUrl;
        this.engineId = engineId;

        // With loadFlag false, no icon work happens and both icon and iconBitmap stay null.
        if (loadFlag) {
            String iconurl = this.iconUrl;
            if (!TextUtils.isEmpty(iconurl)) {
                if (BrowserUtils.isValidUrl(iconurl)) {
                    loadIconFromUrl(iconurl);
                } else {
                    // Returns null when no drawable of this name exists, leaving the icon unset.
                    BitmapDrawable drawable = loadDrawableByName(iconurl);
                    if (drawable != null) {
                        Bitmap bitmap = drawable.getBitmap();
                        this.icon = new SearchInputView(BdApplication.getAppContext(), bitmap, bitmap);
                        // Unlike setIconPath, the constructor also records the bitmap, so views
                        // built from this engine can draw it.
                        this.iconBitmap = bitmap;
                    }
                }
            }
        }
    }

    public final void setIconPath(String icon) {
        // Empty or null input keeps whatever icon is already set.
        if (TextUtils.isEmpty(icon)) {
            return;
        }

        if (BrowserUtils.isValidUrl(icon)) {
            loadIconFromUrl(icon);
        } else {
            BitmapDrawable drawable = loadDrawableByName(icon);
            if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap();
                // Only the icon view is replaced here; iconBitmap keeps its previous value, and
                // refreshEngineIcon is not called, so this path cannot recurse.
                this.icon = new SearchInputView(BdApplication.getAppContext(), bitmap, bitmap);
            }
        }
    }

    /**
     * Shows the bundled default bitmap at once, then requests the remote image; the placeholder
     * call already runs refreshEngineIcon.
     */
    private void loadIconFromUrl(String icon) {
        try {
            BitmapDrawable drawable = (BitmapDrawable) BdApplication.getAppContext()
                    .getResources().getDrawable(R.drawable.category_item_default2);
            Bitmap bitmap = drawable.getBitmap();
            setIconBitmap(bitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Passing this as the callback means onResourceReady later replaces the placeholder with
        // the downloaded bitmap.
        GlideImageLoader.preloadImage(BdApplication.getAppContext(), icon, this);
    }

    private static BitmapDrawable loadDrawableByName(String icon) {
        BitmapDrawable drawable = null;
        Context context = BdApplication.getAppContext();

        if (context != null) {
            // getIdentifier returns 0 when no drawable has this name, so the lookup is skipped.
            int id = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
            if (id != 0) {
                try {
                    // A drawable that is not a BitmapDrawable fails the cast; the exception is
                    // caught and null is returned.
                    drawable = (BitmapDrawable) context.getResources().getDrawable(id);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return drawable;
    }

    @Override
    public final void onResourceReady(String url, Bitmap data) {
        try {
            setIconBitmap(data);
            if (FrameController.instance != null) {
                if (FrameController.instance.searchBoxManager != null) {
                    if (FrameController.instance.searchBoxManager.searchInput != null) {
                        if (FrameController.instance.searchBoxManager.searchInput.
                                editText != null) {
                            FrameController.instance.searchBoxManager.searchInput.
                                    editText.invalidate();
                        }
                    }
                }
                if (FrameController.instance.searchBoxManager != null) {
                    FrameController.instance.searchBoxManager.updateEngineIcon(this);
                }
            }

            // A finishing search activity is skipped so that no update is pushed into a closing
            // screen.
            if (BdSearchActivity.activityInstance != null
                    && !BdSearchActivity.activityInstance.isFinishing()
                    && null != BdSearchActivity.getInstance()) {

                if (BdSearchActivity.getInstance().searchInput != null) {
                    if (BdSearchActivity.getInstance().searchInput.editText != null) {
                        BdSearchActivity.getInstance().searchInput.editText.invalidate();
                    }
                }
                BdSearchActivity.getInstance().updateEngineIcon(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onLoadCleared() {
        // nothing
    }

    private void setIconBitmap(Bitmap bitmap) {
        this.iconBitmap = bitmap;
        this.icon =
                new SearchInputView(BdApplication.getAppContext(), this.iconBitmap, this.iconBitmap);
        // While the user has not changed engines, this resets the first engine's icon view to the
        // default drawable, though iconBitmap keeps the bitmap just set.
        SearchEngineManager.refreshEngineIcon(this);
    }
}
