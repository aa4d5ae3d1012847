/*
 * Turns a tap on a row of a video list into showing that video in the list's detail activity.
 */
package com.baidu.browser.content.video.detailnative;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.browser.homepage.content.dataoperate.carddata.VideoCardData.BdContentVideoModel;

/**
 * A tap on a related video shows that video in the detail page.
 */
final class VideoItemClickListener implements AdapterView.OnItemClickListener {

    final VideoListFragment fragment;

    VideoItemClickListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = fragment.listAdapter.getItem(position);
        // A tap while the fragment has no activity, or on a position without an item, does
        // nothing.
        if (item != null && fragment.activity != null) {
            fragment.activity.showVideo((BdContentVideoModel) item);
        }
    }
}
