package com.baidu.browser.content.video.detailnative;

import android.view.View;
import android.widget.TextView;

import com.baidu.browser.content.video.content.VideoThumbView;

/**
 * The views of one row of VideoListAdapter, looked up once when the row is inflated.
 */
final class ViewHolder {
    View itemLayout;
    VideoThumbView thumbView;
    TextView titleView;
    TextView viewsView;
    TextView sourceView;
}
