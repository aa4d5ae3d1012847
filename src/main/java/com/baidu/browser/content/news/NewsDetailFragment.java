package com.baidu.browser.content.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

/**
 * One page of the news detail pager: the article at its position, from the transcoded page when
 * there is one, else the original link. Once the article has loaded it may be shared, and it
 * counts as read.
 */
public class NewsDetailFragment extends Fragment {

    NewsContentView contentView;

    /** True once the article has loaded, so the share button may be used. */
    boolean shareEnabled;

    static NewsDetailFragment newInstance(int position) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final BdNewsDetailActivity activity = (BdNewsDetailActivity) getActivity();
        final int position = getArguments().getInt("position");
        contentView = new NewsContentView(activity);
        contentView.webView.setWebViewClient(new BWebViewClient() {
            @Override
            public void onPageFinished(BWebView view, String url) {
                shareEnabled = true;
                NewsListFragment.readedServerIds.add(activity.serverIds.get(position));
                NewsDataHub.getInstance().notifyChanged();
                if (position == activity.currentIndex) {
                    activity.updateShareState();
                }
            }
        });
        String url = activity.transcodedUrls.get(position);
        contentView.webView.loadUrl(TextUtils.isEmpty(url) ? activity.linkUrls.get(position) : url);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView.webView.destroy();
        contentView = null;
        shareEnabled = false;
    }
}
