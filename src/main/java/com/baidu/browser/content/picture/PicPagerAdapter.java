/*
 * Builds one viewer page for each path in the activity's picPaths: it inflates the page layout,
 * tags the page with its Integer position and loads the picture into a ZoomImageView with Glide.
 * The page count follows picPaths, so that list must be filled before the pager asks for items. A
 * GIF path first loads as a still bitmap, and GifLoadListener drives the loading and play views.
 * Each page view is added to and removed from the container directly and serves as its own key.
 */
package com.baidu.browser.content.picture;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.content.meme.view.ZoomImageView;
import com.baidu.browser.inteo.R;
import com.bumptech.glide.Glide;

/**
 * The photo viewer's pages, one a picture, each tagged with its position. A GIF shows its first
 * frame with a play button that plays it.
 */
final class PicPagerAdapter extends PagerAdapter {

    private final BdPhotoExplorerActivity activity;

    PicPagerAdapter(BdPhotoExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.picPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.pic_explorer_page, container, false);
        page.setTag(Integer.valueOf(position));
        final ZoomImageView image = (ZoomImageView) page.findViewById(R.id.pic_explorer_imageview);
        final View loading = page.findViewById(R.id.loading_view);
        final View gifPlay = page.findViewById(R.id.gif_play);
        final String path = activity.getPicPath(position);
        // The test is case-sensitive, so "a.GIF" takes the plain branch and shows without a play
        // button.
        if (path.endsWith(".gif")) {
            Glide.with(activity).load(path).asBitmap().dontTransform()
                    .listener(new GifLoadListener(activity, loading, gifPlay)).into(image);
            gifPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifPlay.setVisibility(View.GONE);
                    Glide.with(activity).load(path).asGif().into(image);
                }
            });
        } else {
            // Plain pictures have no loading step to show, so the indicator is hidden at once.
            loading.setVisibility(View.GONE);
            Glide.with(activity).load(path).dontTransform().into(image);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
