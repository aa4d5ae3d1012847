/*
 * Binds a list of video models to rows showing a thumbnail, title, play count and uploader, and
 * reuses row views through a ViewHolder kept in each row's tag. The owning fragment swaps in a new
 * items list and calls notifyDataSetChanged. The thumbnail target size is read from dimension
 * resources once, in the constructor, and is passed to every image load.
 */
package com.baidu.browser.content.video.detailnative;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.browser.content.video.content.VideoThumbView;
import com.baidu.browser.homepage.content.dataoperate.carddata.VideoCardData.BdContentVideoModel;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.ImageSize;
import com.baidu.browser.util.Logger;

import java.util.ArrayList;

public final class VideoListAdapter extends BaseAdapter {

    private Context context = null;

    private LayoutInflater inflater = null;

    /**
     * 数据结构
     */
    ArrayList<BdContentVideoModel> items = new ArrayList<BdContentVideoModel>();

    /**
     * 是否是3.0以上版本
     */
    boolean ellipsizeSupported = (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1);

    /**
     * 图片原始尺寸
     */
    private ImageSize imageSize = null;

    /**
     * 文字颜色
     */
    int textColor;

    public VideoListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        Resources resource = this.context.getResources();
        int width = 0, height = 0;

        textColor = resource.getColor(R.color.mr);
        width = resource.getDimensionPixelSize(R.dimen.hv);
        height = resource.getDimensionPixelSize(R.dimen.hu);
        // Width and height are pixel sizes of the row's thumbnail dimensions, so images are
        // requested at the size they are shown.
        imageSize = new ImageSize(width, height);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (items == null) ? 0 : items.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        return (items != null && position < items.size()) ? items.get(position) : null;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position serves as the id.
        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        View contentView = convertView;
        // A fresh row is inflated and its child views are looked up once, then cached in a
        // ViewHolder set as the tag, so recycled rows skip findViewById.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.ia, null);
            vh = new ViewHolder();
            // item布局包装层
            vh.itemLayout = contentView.findViewById(R.id.video_item_layout);
            // 封面缩略图
            vh.thumbView = (VideoThumbView) contentView.findViewById(R.id.video_image);
            // 标题
            vh.titleView = (TextView) contentView.findViewById(R.id.video_title);
            // 播放数
            vh.viewsView = (TextView) contentView.findViewById(R.id.video_views);
            //  来源
            vh.sourceView = (TextView) contentView.findViewById(R.id.video_source);
            //  默认图片资源id
            vh.thumbView.setDefaultImageResourceId(R.drawable.ho);
            vh.thumbView.setShowVideoIcon(false);
            // ellipsizeSupported is true only above GINGERBREAD_MR1, so on older systems the
            // title's ellipsize is cleared.
            if (!ellipsizeSupported) {
                vh.titleView.setEllipsize(null);
            }
            vh.itemLayout.setBackgroundResource(R.drawable.fz);
            contentView.setTag(vh);
        } else {
            try {
                // A recycled row's tag is expected to be a ViewHolder. If the cast fails, the row
                // is rebuilt from scratch with a new holder and tag.
                vh = (ViewHolder) contentView.getTag();
            } catch (Exception ex) {
                Logger.error(ex.getMessage());
                contentView = inflater.inflate(R.layout.id, null);
                vh = new ViewHolder();
                // item布局包装层
                vh.itemLayout = contentView.findViewById(R.id.video_item_layout);
                // 封面缩略图
                vh.thumbView = (VideoThumbView) contentView.findViewById(R.id.video_image);
                // 标题
                vh.titleView = (TextView) contentView.findViewById(R.id.video_title);
                // 播放数
                vh.viewsView = (TextView) contentView.findViewById(R.id.video_views);
                // 来源
                vh.sourceView = (TextView) contentView.findViewById(R.id.video_source);
                // 默认图片资源id
                vh.thumbView.setDefaultImageResourceId(R.drawable.ho);
                vh.thumbView.setShowVideoIcon(false);
                if (!ellipsizeSupported) {
                    vh.titleView.setEllipsize(null);
                }
                vh.itemLayout.setBackgroundResource(R.drawable.fz);
                contentView.setTag(vh);
            }
        }

        // A position past the current list yields a null view, not a bound row.
        if (position < items.size()) {
            BdContentVideoModel videoModel = items.get(position);
            vh.titleView.setText(videoModel.getTitle());
            // The click count is turned into a string and formatted into a string resource, so a
            // count of 1200 is passed as "1200".
            vh.viewsView.setText(context.getString(R.string.tc, String.valueOf(videoModel.getClick())));
            TextView sourceView = vh.sourceView;
            String uploader = videoModel.getUploader();
            // An empty or null uploader clears the text, so a recycled row does not keep the
            // previous row's source.
            if (!TextUtils.isEmpty(uploader)) {
                sourceView.setText(uploader);
            } else {
                sourceView.setText("");
            }
            vh.thumbView.setVideoDurationTime(videoModel.getDuration());
            // Duration and thumbnail are set on every bind, so a recycled thumb view loads the new
            // image at imageSize.
            vh.thumbView.setAsyncImageUrl(videoModel.getListThumb(), imageSize);
        } else {
            contentView = null;
        }

        return contentView;
    }
}
