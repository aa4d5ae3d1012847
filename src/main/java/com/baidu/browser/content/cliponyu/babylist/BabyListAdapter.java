/*
 * Backs a list of baby entries. Each row view is inflated once, and a BabyViewHolder is stored in
 * its tag; when the row is recycled, only the holder's position and the bound data change. Even
 * and odd positions get mirrored side margins. The cover image is loaded through Glide with an
 * ImageLoadCallback that is handed the entry's live flag and the live badge view. Clicks on the
 * cover are handled by the holder, which reads this adapter's babies list and context directly, so
 * the adapter and all its holders share that list.
 */
package com.baidu.browser.content.cliponyu.babylist;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.content.ContentImageLoader;
import com.baidu.browser.content.ImageLoadCallback;
import com.baidu.browser.content.cliponyu.BdCliponyuBabyInfo;
import com.baidu.browser.core.ui.FilterHost;
import com.baidu.browser.core.ui.MiddleContentFilterImageView;
import com.baidu.browser.homepage.content.BdImageView;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.GlideImageLoader;
import com.baidu.browser.util.ResourceUtil;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝列表adapter
 */
public final class BabyListAdapter extends BaseAdapter {
    private FilterHost host;
    /**
     * Package-private so BabyViewHolder can read the context and list without accessors.
     */
    Context context;
    List<BdCliponyuBabyInfo> babies;

    public BabyListAdapter(final Context context, final FilterHost host,
                           final List<BdCliponyuBabyInfo> babies) {
        this.context = context;
        this.host = host;
        setBabies(babies);
    }

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of throwing. The given list
     * is kept by reference, not copied. Callers must call notifyDataSetChanged themselves, because
     * this method does not.
     */
    public void setBabies(List<BdCliponyuBabyInfo> babies) {
        this.babies = babies;
        if (this.babies == null) {
            this.babies = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return babies.size();
    }

    @Override
    public Object getItem(int position) {
        return babies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when the list changes and are not stable per
        // entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BabyViewHolder holder = null;
        // A fresh row gets its child views looked up once. A recycled row skips inflation and only
        // takes the new position.
        if (convertView == null) {
            holder = new BabyViewHolder(this, position);
            View rootView = View.inflate(holder.adapter.context, R.layout.b8, null);
            // The tag is how the else branch finds this holder again when the view comes back as
            // convertView.
            rootView.setTag(holder);

            holder.container = (LinearLayout) rootView.findViewById(R.id.cliponyu_list_item_container);
            holder.iconLayout = rootView.findViewById(R.id.cliponyu_list_item_icon_layout);
            holder.babyIcon = (MiddleContentFilterImageView) rootView.findViewById(
                    R.id.iv_cliponyu_list_item_baby_icon);
            holder.liveIcon = (BdImageView) rootView.findViewById(R.id.iv_cliponyu_list_item_islive);
            holder.infoLayout = rootView.findViewById(R.id.cliponyu_list_item_baby_info_layout);
            holder.nickNameText = (TextView) rootView.findViewById(R.id.tv_cliponyu_list_item_baby_name);
            holder.followerText = (TextView) rootView.findViewById(R.id.tv_cliponyu_list_item_baby_follower);

            // The holder is the click listener, and it resolves the entry from its own position
            // field at click time.
            holder.babyIcon.setOnClickListener(holder);
            holder.rootView = rootView;
        } else {
            holder = (BabyViewHolder) convertView.getTag();
            // Updating position keeps clicks in step with reuse: a row made for position 0 and
            // reused for position 7 now opens entry 7.
            holder.position = position;
        }

        BdCliponyuBabyInfo baby = babies.get(position);
        // A null entry skips all binding, so a recycled row keeps showing the previous entry's
        // image and text.
        if (baby != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Even positions get only a left margin and odd ones only a right margin, e.g.
            // position 4 gets left and position 5 gets right.
            if (position % 2 == 0) {
                lp.rightMargin = 0;
                lp.leftMargin = ResourceUtil.getDimensionPixelSize(R.dimen.q);
                holder.container.setLayoutParams(lp);
            } else {
                lp.leftMargin = 0;
                lp.rightMargin = ResourceUtil.getDimensionPixelSize(R.dimen.q);
                holder.container.setLayoutParams(lp);
            }

            // 显示主图
            ContentImageLoader imageLoader = ContentImageLoader.getInstance();
            Context itemContext = holder.adapter.context;
            String cover = baby.cover;
            MiddleContentFilterImageView babyIcon = holder.babyIcon;
            ImageView liveIcon = holder.liveIcon;
            boolean live = baby.live;
            Log.i("cliponyu", "displayCliponyuImage");
            // The filter and the live badge are reset before loading, because a recycled view may
            // still carry the last entry's state.
            babyIcon.removeFilter();
            liveIcon.setVisibility(View.INVISIBLE);
            ImageLoadCallback callback = new ImageLoadCallback(imageLoader, babyIcon, live, liveIcon);
            RequestManager requestManager = GlideImageLoader.getRequestManager(itemContext);
            if (requestManager != null) {
                // One drawable serves as placeholder, error and fallback image, so a failed load
                // and a null cover both show it. If no RequestManager is returned, no load starts.
                requestManager.load(cover).placeholder(R.drawable.x9).error(R.drawable.x9).fallback(R.drawable.x9)
                        .listener(callback).into(babyIcon);
            }
            holder.nickNameText.setText(baby.nickName);
            // likeNum is shown as a plain decimal string with no formatting.
            holder.followerText.setText(String.valueOf(baby.likeNum));
        }
        // On reuse this is the same view that came in as convertView.
        return holder.rootView;
    }
}
