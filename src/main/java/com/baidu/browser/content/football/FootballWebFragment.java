/*
 * Each time the view is created, a new web view is made with JavaScript on, and it loads the
 * address fixed in the arguments. The web view is destroyed with the fragment's view, so a page
 * whose view is built again loads its address anew.
 */
package com.baidu.browser.content.football;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.webkit.sdk.BWebView;

/**
 * A page of the football hub that shows a section of the football site in a web view.
 */
public class FootballWebFragment extends Fragment {

    private BWebView webView;

    static FootballWebFragment newInstance(String url) {
        FootballWebFragment fragment = new FootballWebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new BWebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the web view once its view is gone. The field is cleared so the destroyed view is
        // not held.
        webView.destroy();
        webView = null;
    }
}
