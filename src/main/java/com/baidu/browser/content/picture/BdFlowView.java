/*
 * The waterfall page configures each tile through its setters. It sets the picture model, URL,
 * flags and grid position. Attaching to the window asks the shared BdImageLoader to fetch the
 * picture, and the loader hands the decoded bitmap back through setBitmap. recycle() lets go of
 * the picture while the model and URL stay set, so a later attach can load it again. A tap reads
 * the page's models from the loader's fragment and the file paths from the loader's cache folder.
 */
package com.baidu.browser.content.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.baidu.browser.homepage.content.dataoperate.carddata.PicCardData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A picture tile of the waterfall. It loads its picture when it is first shown and again when a
 * scroll brings it back after a recycle; a tap opens the loaded pictures in the photo viewer at
 * this one.
 */
public class BdFlowView extends ImageView implements View.OnClickListener {

    Bitmap bitmap;
    String url;
    boolean reloadable;
    /**
     * When set, an attach starts no load, and the loader does not show a bitmap that arrives late.
     */
    boolean needRecycle;
    int index;
    /**
     * The loader records these two values in the page's pending set once a fetch succeeds or
     * fails.
     */
    int columnIndex;
    int lineIndex;
    PicCardData.BdContentPictureModel identifier;
    private BdTryPullToRefreshScrollView scrollView;

    public BdFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    void setScrollView(BdTryPullToRefreshScrollView scrollView) {
        this.scrollView = scrollView;
    }

    void setIdentifier(PicCardData.BdContentPictureModel identifier) {
        this.identifier = identifier;
    }

    void setUrl(String url) {
        this.url = url;
    }

    void setReloadable(boolean reloadable) {
        this.reloadable = reloadable;
    }

    void setNeedRecycle(boolean needRecycle) {
        this.needRecycle = needRecycle;
    }

    void setIndex(int index) {
        this.index = index;
    }

    void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    /** Shows the loaded picture. */
    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setScaleType(ScaleType.FIT_XY);
        setImageBitmap(bitmap);
    }

    /** Lets go of the picture while the tile is far from the screen. */
    void recycle() {
        bitmap = null;
        setImageDrawable(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The load runs only when every condition holds: no picture is held, the tile is not
        // marked for recycling, and both the URL and the model are set.
        if (bitmap == null && !needRecycle && url != null && identifier != null) {
            BdImageLoader loader = BdImageLoader.getInstance(getContext());
            // When no page is registered, the pending set is null, and the loader then only
            // notifies listeners on success.
            loader.loadImage(identifier, this, loader.fragment != null ? loader.fragment.pendingMetas : null);
        }
    }

    @Override
    public void onClick(View v) {
        BdImageLoader loader = BdImageLoader.getInstance(getContext());
        if (bitmap == null || loader.fragment == null) {
            return;
        }
        List<PicCardData.BdContentPictureModel> models = loader.fragment.copyPictureModels();
        ArrayList<String> paths = new ArrayList<String>();
        for (PicCardData.BdContentPictureModel model : models) {
            File file = loader.fileOf(model);
            // A model counts only if its picture was fetched and its file still exists; a failed
            // write deletes the file.
            if (model.isBitmapLoaded() && file.exists()) {
                paths.add(file.getPath());
            }
        }
        Intent intent = new Intent(getContext(), BdPhotoExplorerActivity.class);
        intent.putExtra("extra_pic_path", loader.fileOf(identifier).getPath());
        intent.putStringArrayListExtra("extra_all_pic_list", paths);
        getContext().startActivity(intent);
    }
}
