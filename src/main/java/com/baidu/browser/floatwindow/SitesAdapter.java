/*
 * Grid adapter for SitesView that reads owner.sites on every call, so the count is 0 when the list
 * is null. Each cell is recycled through a SiteViewHolder kept in the view tag and is sized from
 * FloatWindowDialog.dialogWidth. Its icon loads through BdSiteIconManager, and a SiteClickListener
 * is bound to that cell's site.
 */
package com.baidu.browser.floatwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.homepage.card.BdSiteIconManager;
import com.baidu.browser.homepage.card.CardItem;
import com.baidu.browser.homepage.content.BdImageView;
import com.baidu.browser.inteo.R;

final class SitesAdapter extends BaseAdapter {
    final SitesView owner;

    public SitesAdapter(SitesView sitesView) {
        owner = sitesView;
    }

    /**
     * @param position
     *            获取site的位置
     * @return position位置上的site
     */
    private CardItem getSite(int position) {
        return ((owner.sites == null) ? null : owner.sites.get(position));
    }

    @Override
    public int getCount() {
        return (owner.sites == null) ? 0 : owner.sites.size();
    }

    @Override
    public Object getItem(int position) {
        return getSite(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SiteViewHolder holder;
        // A new cell is inflated and its child views are looked up once into the holder; recycled
        // cells reuse the holder from the tag.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(owner.getContext());
            view = inflater.inflate(R.layout.float_window_sites_item, parent, false);
            holder = new SiteViewHolder(this);
            holder.itemLayout = (LinearLayout)view
                    .findViewById(R.id.float_window_sites_item_layout);
            holder.iconView = (BdImageView)view
                    .findViewById(R.id.float_window_sites_item_img);
            holder.titleView = (TextView)view
                    .findViewById(R.id.float_window_sites_item_txt);
            view.setTag(holder);
        } else {
            holder = (SiteViewHolder)view.getTag();
        }
        CardItem site = getSite(position);
        if (site != null) {
            // 设置LinearLayout的宽度
            ViewGroup.LayoutParams layoutParams = holder.itemLayout.getLayoutParams();
            // Four cells span the card width. For example, dialogWidth 612 gives a cell width of
            // 153, a 91x91 icon and a top margin of 15 after int truncation.
            int width = FloatWindowDialog.dialogWidth / 4;
            layoutParams.width = width;
            holder.itemLayout.setLayoutParams(layoutParams);
            // 设置图片的长宽
            LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams)holder.iconView
                    .getLayoutParams();
            imgLayoutParams.width = (int)(width * 0.6f);
            imgLayoutParams.height = (int)(width * 0.6f);
            imgLayoutParams.topMargin = (int)(width * 0.1f);
            holder.iconView.setLayoutParams(imgLayoutParams);
            // 设置图片
            holder.iconView.setImageResource(R.drawable.float_window_site_icon_default);
            boolean isOk = BdSiteIconManager.getInstance().loadHomeIcon(site,
                    holder.iconView);
            if (!isOk) {
                holder.iconView.setImageResource(R.drawable.float_window_site_icon_failed);
            }
            holder.titleView.setText(site.title);
            // site点击事件
            view.setOnClickListener(new SiteClickListener(this, site));
        }
        return view;
    }
}
