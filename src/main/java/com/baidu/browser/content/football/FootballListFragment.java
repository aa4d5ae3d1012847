/*
 * Builds a scroll view holding a vertical column, and starts the list request while the view is
 * created. The answer arrives in Reply, which appends a title row for each item to that column.
 * The two arguments set in newInstance choose which address and data class are requested, and
 * Reply tells the two answers apart by their class. Rows are only ever added, so each new view
 * asks again and fills a fresh column.
 */
package com.baidu.browser.content.football;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.browser.content.football.datamode.FootballTopics;
import com.baidu.browser.content.football.datamode.FootballVideos;
import com.baidu.browser.content.news.netframework.NetRequestManager;
import com.baidu.browser.content.news.netframework.NewsRequestCallback;
import com.baidu.browser.content.picture.BdPhotoExplorerActivity;
import com.baidu.browser.content.video.VideoPageController;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.version.VersionConfig;

/**
 * The videos or the topics page of the football hub, from the server's "/football/videos.do"
 * or "/football/topics.do" (by league): each video is a football video block that plays it, each
 * topic opens its pictures in the photo viewer.
 */
public class FootballListFragment extends Fragment {

    /**
     * Replaced on each onCreateView, so a reply adds its rows to whichever column was created
     * last.
     */
    private LinearLayout rows;

    /**
     * Keeps the choice in the arguments, so a fragment the system recreates shows the same page.
     */
    static FootballListFragment newInstance(boolean videos, int leagueId) {
        FootballListFragment fragment = new FootballListFragment();
        Bundle args = new Bundle();
        args.putBoolean("videos", videos);
        args.putInt("league", leagueId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        boolean videos = getArguments().getBoolean("videos");
        // For example, videos for league 5 ask for the configured address of "/football/videos.do"
        // with "?league=5" appended. A league of -1 is passed on as it is.
        String url = VersionConfig.getInstance().getUrl(videos ? "/football/videos.do" : "/football/topics.do")
                + "?league=" + getArguments().getInt("league");
        if (videos) {
            // The answer's class, FootballVideos or FootballTopics, is what Reply branches on, so
            // the class passed here must match the boolean.
            NetRequestManager.getInstance().request(url, FootballVideos.class, new FootballVideos(), new Reply());
        } else {
            NetRequestManager.getInstance().request(url, FootballTopics.class, new FootballTopics(), new Reply());
        }
        return scroll;
    }

    /**
     * Appends a padded 16sp dark grey text row to the column and returns it, so a caller can make
     * the row clickable.
     */
    private TextView addTitle(String text) {
        TextView title = new TextView(getActivity());
        title.setText(text);
        title.setTextColor(0xFF333333);
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER_VERTICAL);
        // 12dp of padding on every side, converted to pixels for this screen.
        int pad = BrowserUtils.dpToPx(12f);
        title.setPadding(pad, pad, pad, pad);
        rows.addView(title);
        return title;
    }

    private void showVideos(FootballVideos videos) {
        // Each video adds two rows: its title, then a full-width frame 200dp high that a
        // VideoPageController is built into. The controller is not kept here.
        for (FootballVideos.Video video : videos.data) {
            addTitle(video.title);
            FrameLayout block = new FrameLayout(getActivity());
            rows.addView(block, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BrowserUtils.dpToPx(200f)));
            new VideoPageController(block, video.type, video.url, 1);
        }
    }

    private void showTopics(FootballTopics topics) {
        for (final FootballTopics.Topic topic : topics.data) {
            // The row's text is the football_topic_row string formatted with the topic's title and
            // picture count.
            TextView row = addTitle(getString(R.string.football_topic_row, topic.title, topic.count));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The photo viewer is started with only the topic's id and a flag saying it
                    // comes from the topic list.
                    Intent intent = new Intent(getActivity(), BdPhotoExplorerActivity.class);
                    intent.putExtra("extra_from_topic_list", true);
                    intent.putExtra("extra_from_topic_list_image_id", topic.id);
                    startActivity(intent);
                }
            });
        }
    }

    /** The list arrives: its rows are shown (a failure leaves the page empty). */
    private final class Reply extends NewsRequestCallback {
        @Override
        public void onLoadSuccess(Object data) {
            // A reply can arrive after the fragment has left its activity. Then getActivity and
            // getString have no activity to work with, so the reply is dropped.
            if (!isAdded()) {
                return;
            }
            // Anything that is not a FootballVideos is cast to FootballTopics.
            if (data instanceof FootballVideos) {
                showVideos((FootballVideos) data);
            } else {
                showTopics((FootballTopics) data);
            }
        }

        @Override
        public void onLoadError(com.a.a.al error) {
        }
    }
}
