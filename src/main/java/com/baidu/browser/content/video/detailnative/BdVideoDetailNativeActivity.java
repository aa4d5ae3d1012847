package com.baidu.browser.content.video.detailnative;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.browser.content.video.YoutubeUrlResolver;
import com.baidu.browser.content.video.content.BdTabPageIndicator;
import com.baidu.browser.content.videoplayer.cyber.CyberVideoSession;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.homepage.content.dataoperate.carddata.VideoCardData.BdContentVideoModel;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdFragmentActivity;
import com.baidu.browser.util.ToolbarUtil;
import com.baidu.webkit.sdk.BDownloadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The native video detail screen: the video (extra "videoData") in the app's own player, its
 * title, and two tabs of related videos, from its site and from its uploader. A tap on the cover
 * looks up where the video plays from and plays it; when that fails, the web player page plays
 * it instead. A tap on a related video shows that one.
 */
public class BdVideoDetailNativeActivity extends BdFragmentActivity implements BDownloadListener,
        WebViewEventListener, DetailNativeListener {

    /** The site whose videos the first tab lists by site rather than by uploader. */
    public static final String MAIN_SITE = "youtube";

    /** The two list pages, the one at index i being the tab shown at position i. */
    static List<Fragment> fragments;

    private static boolean inForeground;
    private static int currentTab;

    FragmentManager fragmentManager;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    BdContentVideoModel currentVideo;
    VideoPlayerSwitcher videoPlayer;
    BdVideoDetailNativeWebView webView;
    FrameLayout contentContainer;
    private TextView titleView;
    private ViewPager pager;
    private BdTabPageIndicator tabs;
    private int category;
    /** This screen's list pages, which fragments holds while it is the newest one. */
    private List<Fragment> pages;

    static boolean isInForeground() {
        return inForeground;
    }

    /** True when the list with the load mode is the tab shown. */
    static boolean isCurrentTab(int loadMode) {
        return loadMode == currentTab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BdContentVideoModel video = (BdContentVideoModel) getIntent().getSerializableExtra("videoData");
        if (video == null) {
            finish();
            return;
        }
        setContentView(R.layout.video_detail_native);
        fragmentManager = getSupportFragmentManager();
        contentContainer = (FrameLayout) findViewById(R.id.video_detail_player);
        titleView = (TextView) findViewById(R.id.video_detail_title);
        pager = (ViewPager) findViewById(R.id.video_detail_pager);
        tabs = (BdTabPageIndicator) findViewById(R.id.video_detail_tabs);
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                VideoListFragment list = (VideoListFragment) pages.get(position);
                if (list.listAdapter != null && list.cardData == null) {
                    list.loadData();
                }
            }
        });
        category = getIntent().getIntExtra("category", 0);
        videoPlayer = new VideoPlayerSwitcher(CyberVideoSession.getInstance().installed
                ? VideoPlayerSwitcher.TYPE_CYBER : VideoPlayerSwitcher.TYPE_ORIGINAL);
        contentContainer.addView(videoPlayer.createVideoView(this));
        showVideo(video);
    }

    /** Shows the video with its related videos; what played before stops. */
    void showVideo(BdContentVideoModel video) {
        if (videoPlayer.isPlaying()) {
            videoPlayer.stopVideo();
        }
        if (webView != null && webView.getParent() != null) {
            contentContainer.removeView(webView);
        }
        videoPlayer.hideLoading();
        videoPlayer.showVideoView();
        currentVideo = video;
        titleView.setText(video.getTitle());
        videoPlayer.showVideoCover(video.getListThumb(), null);

        if (pages != null) {
            pager.setAdapter(null);
            for (Fragment old : pages) {
                fragmentManager.beginTransaction().remove(old).commitAllowingStateLoss();
            }
        }
        Fragment first = VideoListFragment.newInstance(category, video, VideoListFragment.TYPE_FIRST);
        Fragment second = VideoListFragment.newInstance(category, video, VideoListFragment.TYPE_SECOND);
        pages = new ArrayList<Fragment>();
        // The list at index i has load mode i, which right-to-left layouts swap.
        if (ToolbarUtil.isRtl()) {
            pages.add(second);
            pages.add(first);
        } else {
            pages.add(first);
            pages.add(second);
        }
        fragments = pages;
        currentTab = 0;
        pager.setAdapter(new VideoDetailPagerAdapter(this));
        tabs.setViewPager(pager);
    }

    /** The cover was tapped: the video plays, once where it plays from is known. */
    @Override
    public void onPlayRequested() {
        String url = currentVideo.getFileUrl();
        videoPlayer.hideVideoCover();
        if (!TextUtils.isEmpty(url)) {
            videoPlayer.setPlayerState(4);
            videoPlayer.playVideo(url);
        } else {
            videoPlayer.showLoading();
            String id = currentVideo.getServerId();
            YoutubeUrlResolver.resolve(id, new VideoDetailCallbackImpl(this, id, true, id));
        }
    }

    /** The web player page failed too: the cover comes back with the error. */
    @Override
    public void onLoadError(String url) {
        if (webView != null && webView.getParent() != null) {
            contentContainer.removeView(webView);
        }
        videoPlayer.showVideoView();
        videoPlayer.showVideoCover(currentVideo.getListThumb(), getString(R.string.video_error));
    }

    /** A file the web player page links to is downloaded like any other. */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        DownloadManager.getInstance().addTask(DownloadManager.TYPE_FILE, url, null, true);
    }

    @Override
    public void onDownloadFlash(String url) {
    }

    /** The web player page hands its video over: the native player plays it. */
    @Override
    public void onPlayVideo(String url) {
        if (webView != null && webView.getParent() != null) {
            contentContainer.removeView(webView);
        }
        videoPlayer.showVideoView();
        videoPlayer.hideVideoCover();
        videoPlayer.setPlayerState(4);
        videoPlayer.playVideo(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        inForeground = true;
    }

    @Override
    public void onPause() {
        inForeground = false;
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pauseVideo();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.releaseVideo();
        }
        if (webView != null) {
            webView.release();
        }
        if (fragments == pages) {
            fragments = null;
        }
        super.onDestroy();
    }
}
