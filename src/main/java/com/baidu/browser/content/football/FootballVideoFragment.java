package com.baidu.browser.content.football;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.browser.content.video.VideoPageController;
import com.baidu.browser.content.video.content.VideoContentCache;
import com.baidu.browser.content.video.content.VideoPageRequest;
import com.baidu.browser.homepage.content.dataoperate.carddata.VideoCardData;
import com.baidu.browser.homepage.content.dataoperate.carddata.VideoCardData.BdContentVideoModel;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.global.util.task.TaskExecutor;

/**
 * The videos page of the football hub: the football videos from the server, the one tapped in
 * the football video block above the list, which plays it through the YouTube resolver.
 */
public class FootballVideoFragment extends Fragment implements AdapterView.OnItemClickListener {

    /** The video category of football videos. */
    static final int VIDEO_CATEGORY = 2;

    /** The statistic source of the videos page's plays. */
    private static final int STAT_SOURCE = 3;

    private FrameLayout playerContainer;
    private ArrayAdapter<BdContentVideoModel> adapter;
    VideoPageController videoPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        playerContainer = new FrameLayout(getActivity());
        root.addView(playerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().widthPixels * 9 / 16));
        ListView list = new ListView(getActivity());
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        adapter = new ArrayAdapter<BdContentVideoModel>(getActivity(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getTitle());
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        TaskExecutor.execute(new VideoPageRequest(VideoContentCache.getInstance(), VIDEO_CATEGORY,
                ChannelUtils.getLanguage(), "", "", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 0 && adapter != null) {
                            adapter.clear();
                            adapter.addAll(((VideoCardData) msg.obj).getData());
                            if (videoPage == null && !adapter.isEmpty()) {
                                show(adapter.getItem(0));
                            }
                        }
                    }
                }));
        return root;
    }

    /** The video in the football video block, its cover shown until it is tapped. */
    void show(BdContentVideoModel video) {
        playerContainer.removeAllViews();
        videoPage = new VideoPageController(playerContainer, FootballVideoType.YOUTUBE,
                "http://www.youtube.com/watch?v=" + video.getServerId(), STAT_SOURCE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        show(adapter.getItem(position));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (videoPage != null) {
            videoPage.onVisibilityChanged(hidden);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoPage != null && videoPage.controller.isPlaying()) {
            videoPage.controller.stopVideo();
        }
        adapter = null;
    }
}
