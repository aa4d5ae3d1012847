/*
 * Supplies the floating news list with rows from the current page of news items. The first row
 * uses a large-image layout when its item has a big image, and every other row uses a title-only
 * layout. NewsLoadCallback and NewsWindow pass each page in through setItems, and each row gets a
 * NewsItemClickListener for its item.
 */
package com.baidu.browser.floatwindow;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.browser.homepage.content.BdImageView;
import com.baidu.browser.homepage.content.dataoperate.carddata.BdContentCardData;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;
import com.baidu.browser.inteo.R;

import java.util.List;

final class NewsAdapter extends BaseAdapter {

    /**
     * Every element must be a NewsCardData.BdContentNewsModel, because getNewsItem casts to that
     * type.
     */
    private List<BdContentCardData> items;

    /*package*/NewsAdapter(NewsWindow window) {
        owner = window;
    }

    /*package*/final NewsWindow owner;

    private NewsCardData.BdContentNewsModel getNewsItem(int position) {
        return (items == null) ? null : (NewsCardData.BdContentNewsModel)items.get(position);
    }

    /**
     * With four or more items whose first has a big image, only the first three are kept, since
     * that first row uses the taller image layout; a page of 4 becomes 3 rows. Otherwise the list
     * is taken as given, including null, which getCount treats as empty.
     */
    public final void setItems(List<BdContentCardData> news) {
        if (news != null && news.size() >= 4) {
            NewsCardData.BdContentNewsModel model = (NewsCardData.BdContentNewsModel) news.get(0);
            if (!TextUtils.isEmpty(model.getListBigImage())) {
                items = news.subList(0, 3);
                this.notifyDataSetChanged();
                return;
            }
        }
        items = news;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getNewsItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 is reserved for position 0 when it has a non-empty big image; every other row,
        // and a first row without one, is type 1. This matches getViewTypeCount's two types, so
        // recycled views come back with the right holder.
        if (position == 0) {
            NewsCardData.BdContentNewsModel model = getNewsItem(position);
            if (model != null) {
                if (!TextUtils.isEmpty(model.getListBigImage())) {
                    return 0;
                }
            }
        }
        return 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        NewsCardData.BdContentNewsModel model = getNewsItem(position);
        if (getItemViewType(position) == 0) {
            NewsImageViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(owner.getContext()).inflate(
                        R.layout.c6, parent, false);
                holder = new NewsImageViewHolder(this, (byte) 0);
                holder.titleView = (TextView) view.findViewById(R.id.float_window_news_item_img_textview);
                holder.imageView = (BdImageView) view.findViewById(R.id.float_window_news_item_img_imageview);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The image height keeps a 194:408 ratio to the dialog width; for example, 408px
                // wide gives 194px and 816px gives 388px.
                params.height = (int) (FloatWindowDialog.dialogWidth * 194 / 408f);
                holder.imageView.setLayoutParams(params);
                view.setTag(holder);
            } else {
                holder = (NewsImageViewHolder) view.getTag();
            }
            // Clears any bitmap left from a recycled row before the async load begins, so the old
            // image does not show in the meantime.
            holder.imageView.setImageBitmap(null);
            if (model != null) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imageView.setAsyncImageUrl(model.getListBigImage());
                holder.titleView.setText(model.getTitle());
            }
        } else {
            NewsTitleViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(owner.getContext()).inflate(
                        R.layout.c7, parent, false);
                holder = new NewsTitleViewHolder(this, (byte) 0);
                holder.titleView = (TextView) view.findViewById(R.id.float_window_news_item_txt_textview);
                view.setTag(holder);
            } else {
                holder = (NewsTitleViewHolder) view.getTag();
            }
            if (model != null) {
                holder.titleView.setText(model.getTitle());
            }
        }
        // The listener is replaced on every bind, whether or not model is null.
        View.OnClickListener listener = new NewsItemClickListener(this, model);
        view.setOnClickListener(listener);
        return view;
    }
}
