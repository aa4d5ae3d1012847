/*
 * Shows one tab of related videos for the model in its arguments, drawn from either the uploader's
 * list or the site list, depending on fromSite and on which tab it is. loadData first shows any
 * cached card data, and stops there if that data is under fifteen minutes old. Otherwise it starts
 * a network request that is given the fragment's handler, and VideoListHandler passes results back
 * to handleLoadResult, which swaps in the data and toggles the list and empty view. onCreate must
 * run before onCreateView, which wires up the list, adapter and empty view and loads at once only
 * for the current tab.
 */
package com.baidu.browser.content.video.detailnative;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.browser.content.video.content.VideoContentCache;
import com.baidu.browser.content.video.content.VideoPageRequest;
import com.baidu.browser.content.video.content.VideoUploaderRequest;
import com.baidu.browser.homepage.content.dataoperate.carddata.VideoCardData;
import com.baidu.browser.homepage.content.dataoperate.carddata.VideoCardData.BdContentVideoModel;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.ToastUtil;
import com.baidu.browser.util.ToolbarUtil;
import com.baidu.global.net.NetworkUtils;
import com.baidu.global.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public final class VideoListFragment extends Fragment {

    /**
     * Stored under "type" in the arguments. TYPE_FIRST picks the source that matches fromSite and
     * TYPE_SECOND picks the other one.
     */
    public static int TYPE_FIRST = 0;

    public static int TYPE_SECOND = 1;

    /**
     * sourceMode value that loads the uploader's videos through uploaderCache and
     * UploaderVideoLoader.
     */
    static int SOURCE_UPLOADER = 1;

    /**
     * sourceMode value that loads by serverId through serverIdCache and VideoPageRequest.
     */
    private static int SOURCE_SITE = 2;

    /**
     * 主列表
     */
    ListView listView;

    /**
     * 列表adapter
     */
    VideoListAdapter listAdapter = null;

    /**
     * 上下文对象
     */
    private Context context = null;

    /**
     * 当前频道
     */
    int category;

    /**
     * 当前的card数据
     */
    VideoCardData cardData = null;

    /**
     * 加载模式
     */
    int loadMode = -1;

    /**
     * Set in onCreateView from the host activity.
     */
    BdVideoDetailNativeActivity activity = null;

    /**
     * Either SOURCE_SITE or SOURCE_UPLOADER, chosen in onCreate; loadData branches on it for both
     * the cache and the request.
     */
    int sourceMode;

    /**
     * Passed to the load requests so their results reach VideoListHandler; updateAdapter also
     * posts refreshes through it.
     */
    protected Handler handler = new VideoListHandler(this);

    BdContentVideoModel videoModel;

    int fragmentType = TYPE_FIRST;

    /**
     * 容器
     */
    private View listContainer;

    /**
     * 空白页
     */
    BdVideoDetailNativeEmptyView emptyView;

    /**
     * Given to the empty view in onCreateView as its pull-to-refresh click listener.
     */
    private PrefsHolder emptyViewListener = new PictureFragmentCallback(this);

    /**
     * 创建对象并写入参数
     * 
     * @param category 频道
     * @param item 数据源
     */
    public static VideoListFragment newInstance(int category, BdContentVideoModel item, int type) {
        // onCreate reads these three keys back. A null item makes onCreate finish the host
        // activity.
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putSerializable("videoData", item);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 处理请求返回的数据，data为null时只刷新界面状态
     */
    static void handleLoadResult(VideoListFragment fragment, VideoCardData data) {
        // A null data argument changes no data and only re-syncs the visible state with the
        // current cardData; VideoListHandler relies on this after a failure.
        if (data != null) {
            if (data.getData() == null) {
                // 列表为空视为请求错误
                fragment.showLoadError();
            } else if (data.getData().size() <= 0) {
                // 列表为空
                if (BdVideoDetailNativeActivity.isInForeground()
                        && fragment.cardData != null
                        && fragment.cardData.getData().size() > 0) {
                    // An empty result keeps the old cardData, and the toast appears only when the
                    // activity is in front and old rows are still shown.
                    ToastUtil.show(
                            BdApplication.getInstance().getResources()
                                    .getString(R.string.e1),
                                    Toast.LENGTH_SHORT);
                }
            } else {
                // 刷新回来数据
                fragment.cardData = data;
                // 显示ListView
                fragment.showList();
                // 更新数据源
                fragment.updateAdapter();
            }
        }

        // Whatever branch ran, the view follows cardData. Any rows mean the list scrolls to the
        // top and the empty view and spinner are hidden. No rows means the error page is shown.
        if (fragment.cardData != null && fragment.cardData.getData().size() > 0) {
            // 设置选择项为第一项
            fragment.listView.setSelection(0);
            // 隐藏空白页
            BdVideoDetailNativeEmptyView v = fragment.emptyView;
            v.loadingIcon.setVisibility(View.GONE);
            v.loadingIcon.clearAnimation();
            fragment.emptyView.setVisibility(View.GONE);
        } else {
            // 显示错误页
            fragment.showEmptyView(BdVideoDetailNativeEmptyView.STATE_ERROR);
        }
    }

    /**
     * 显示异常提示
     */
    final void showLoadError() {
        // Nothing is shown unless the activity is in front and this fragment's tab is current, so
        // a failing background tab stays silent.
        if (BdVideoDetailNativeActivity.isInForeground()
                && BdVideoDetailNativeActivity.isCurrentTab(loadMode)) {
            ToastUtil.show(BdApplication.getInstance().getResources().getString(R.string.e0),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * 显示列表
     */
    final void showList() {
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * 更新适配器
     */
    final void refreshAdapter() {
        // The adapter receives cardData's own list, cast to ArrayList, so getData must return one.
        // A null list leaves the adapter's previous items in place. This runs on the main thread
        // through updateAdapter.
        VideoListAdapter adapterInfo = listAdapter;
        List<BdContentVideoModel> items = null;
        if (cardData != null) {
            items = cardData.getData();
        }
        if (items != null) {
            adapterInfo.items = (ArrayList<BdContentVideoModel>) items;
        }
        listAdapter.notifyDataSetChanged();
    }

    public final void loadData() {
        // Without a video model, nothing is loaded.
        if (videoModel != null) {
            // SOURCE_SITE reads serverIdCache by serverId. Any other mode reads uploaderCache
            // by uploader. The request below uses the same split.
            if (sourceMode == SOURCE_SITE) {
                VideoContentCache cacheInfo = VideoContentCache.getInstance();
                String serverId = videoModel.getServerId();
                if (!TextUtils.isEmpty(serverId)) {
                    cardData = cacheInfo.serverIdCache.get(serverId);
                } else {
                    cardData = null;
                }
            } else {
                VideoContentCache cacheInfo = VideoContentCache.getInstance();
                String serverId = videoModel.getUploader();
                if (!TextUtils.isEmpty(serverId)) {
                    cardData = cacheInfo.uploaderCache.get(serverId);
                } else {
                    cardData = null;
                }
            }

            // Cached rows are shown at once, and a fresh cache ends the load here with no request.
            // A missing or empty cache shows the spinner instead.
            if (cardData != null && cardData.getData() != null && !cardData.getData().isEmpty()) {
                showList();
                updateAdapter();
                if (isCacheFresh()) {
                    return;
                }
            } else {
                showEmptyView(BdVideoDetailNativeEmptyView.STATE_LOADING);
            }
            // When offline, cached rows stay and only a toast appears; with no rows, the error
            // page replaces the spinner.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                if (cardData != null && cardData.getData().size() > 0) {
                    showLoadError();
                } else {
                    showEmptyView(BdVideoDetailNativeEmptyView.STATE_ERROR);
                }
            } else {
                if (sourceMode == SOURCE_SITE) {
                    VideoContentCache cacheInfo = VideoContentCache.getInstance();
                    String language = ChannelUtils.getLanguage();
                    String serverId = videoModel.getServerId();
                    String fromSite = videoModel.getFromSite();
                    int category = this.category;
                    Handler handler = this.handler;
                    VideoPageRequest request = new VideoPageRequest(
                            cacheInfo, category, language, serverId, fromSite, handler);
                    // The request gets the fragment's handler so its result comes back through
                    // VideoListHandler.
                    TaskExecutor.execute(request);
                } else {
                    // 更新发布者视频列表
                    VideoContentCache cacheInfo = VideoContentCache.getInstance();
                    String language = ChannelUtils.getLanguage();
                    String uploader = videoModel.getUploader();
                    Handler handler = this.handler;
                    // Requests one page of VideoContentCache.PAGE_SIZE items for the uploader,
                    // tagged with app version and channel; VideoUploaderRequest reports back
                    // through the same handler.
                    UploaderVideoLoader.load(
                            uploader, language, VideoContentCache.PAGE_SIZE,
                            DeviceInfo.getVersionName(), ChannelUtils.getChannel(),
                            new VideoUploaderRequest(cacheInfo, handler, uploader));
                }
            }
        }
    }

    /**
     * 显示视频列表空白页
     * 
     * @param state loading页还是异常页
     */
    public final void showEmptyView(int state) {
        BdVideoDetailNativeEmptyView v = emptyView;
        // Loading spins loadingIcon one full counter-clockwise turn about its center every 1000
        // ms, repeating without end, and hides the content. Any other state stops the spin and
        // shows the content.
        if (state == BdVideoDetailNativeEmptyView.STATE_LOADING) {
            v.loadingIcon.setVisibility(View.VISIBLE);
            ImageView loadingIcon = v.loadingIcon;
            RotateAnimation animation = new RotateAnimation(
                    0, -360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1000);
            animation.setRepeatCount(Animation.INFINITE);
            loadingIcon.startAnimation(animation);
            v.contentView.setVisibility(View.GONE);
        } else {
            v.loadingIcon.setVisibility(View.GONE);
            v.loadingIcon.clearAnimation();
            v.contentView.setVisibility(View.VISIBLE);
        }

        // The empty view becomes visible in both states; the list's visibility is left unchanged.
        emptyView.setVisibility(View.VISIBLE);
    }

    public final void updateAdapter() {
        // Before onCreateView creates the adapter, this does nothing.
        if (listAdapter != null) {
            // Adapter changes must happen on the main thread. From any other thread the refresh is
            // posted through handler to the thread that created it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                refreshAdapter();
            } else {
                handler.post(new RefreshAdapterRunnable(this));
            }
        }
    }

    /**
     * 判断当前视频详情列表的cache是否还在有效时间内
     * 
     * @return 在有效期内返回true，过期则返回false
     */
    public final boolean isCacheFresh() {
        // 900000 ms is 15 minutes. Data updated 10 minutes ago (600000 ms) counts as fresh, and
        // data updated 20 minutes ago does not. A null cardData is never fresh.
        if (cardData != null && (System.currentTimeMillis() -
        		cardData.mUpdateDate) < 900000L) {
            return true;
        }
        return false;
    }

    public final void resetEmptyView() {
        if (emptyView != null) {
            // reset is static, so the null check only ensures that onCreateView has set up the
            // empty view.
            BdVideoDetailNativeEmptyView.reset();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or a missing video model finish the host activity, and the fields keep
        // their defaults.
        if (getArguments() != null) {
            Bundle args = getArguments();
            context = getActivity();
            category = args.getInt("category");
            videoModel = (BdContentVideoModel) args.getSerializable("videoData");
            fragmentType = args.getInt("type");
            if (videoModel == null) {
                getActivity().finish();
            } else {
                // The first tab uses SOURCE_SITE when fromSite equals MAIN_SITE, else
                // SOURCE_UPLOADER. The second tab is the reverse, so the two tabs never share a
                // source. loadMode is 0 or 1, swapped the same way by ToolbarUtil.isRtl.
                if (fragmentType == TYPE_FIRST) {
                    sourceMode = (!TextUtils.isEmpty(videoModel.getFromSite()) && videoModel
                            .getFromSite().equals(BdVideoDetailNativeActivity.MAIN_SITE)) ? SOURCE_SITE
                            : SOURCE_UPLOADER;
                    loadMode = !ToolbarUtil.isRtl() ? 0 : 1;
                } else {
                    sourceMode = (!TextUtils.isEmpty(videoModel.getFromSite()) && videoModel
                            .getFromSite().equals(BdVideoDetailNativeActivity.MAIN_SITE)) ? SOURCE_UPLOADER
                            : SOURCE_SITE;
                    loadMode = ToolbarUtil.isRtl() ? 0 : 1;
                }
            }
        } else {
            getActivity().finish();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
        // onCreateView returns no view if inflation gives nothing or if context was never set,
        // which happens when onCreate found no arguments.
        View view = inflater.inflate(R.layout.im, container, false);
        if (view == null) {
        	Logger.error("null container");
            return null;
        } else if (context == null) {
            return null;
        }

        if (getActivity() != null) {
            // The cast assumes the host is BdVideoDetailNativeActivity and throws for any other
            // activity.
            activity = (BdVideoDetailNativeActivity) getActivity();
        }

        listView = (ListView) view.findViewById(R.id.video_list);
        listContainer = view.findViewById(R.id.videolist_layout_container);

        emptyView = (BdVideoDetailNativeEmptyView) view.findViewById(R.id.emptyview);

        // 为空白页添加监听
        emptyView.setOnPullToRefreshClickListener(emptyViewListener);

        listView.setOnItemClickListener(new VideoItemClickListener(this));

        listAdapter = new VideoListAdapter(context);
        listView.setAdapter(listAdapter);

        // The empty view is reset before any load can switch it to loading or error.
        resetEmptyView();

        // 加载数据
        if (BdVideoDetailNativeActivity.isCurrentTab(loadMode)) {
            // For the tab that is not current, no data is requested here.
            loadData();
        }

        return view;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
