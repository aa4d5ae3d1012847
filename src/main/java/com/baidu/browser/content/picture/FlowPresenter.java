package com.baidu.browser.content.picture;

import android.net.Uri;

import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.util.UiUtils;
import com.baidu.browser.version.VersionConfig;

import org.json.JSONObject;

/**
 * Keeps a picture tile's like strip in step with the browser server's vote service
 * ("/picture/vote.do"): a GET with the picture's id and category answers {"vote": count}, and a
 * POST of "vote=1" to the same address adds this user's like.
 */
final class FlowPresenter implements HttpCallback {

    BdFlowBottomView view;

    /** The request of the picture now bound; a reply to an older one is dropped. */
    private HttpRequest request;

    static HttpRequest buildRequest(String imageId, String categoryId) {
        HttpRequest request = new HttpRequest();
        request.url = VersionConfig.getInstance().getUrl("/picture/vote.do") + "?id=" + Uri.encode(imageId)
                + "&category=" + Uri.encode(categoryId);
        return request;
    }

    /** Asks the server for the picture's like count. */
    void loadFlow(HttpRequest request) {
        this.request = request;
        RequestDispatcher.getInstance().send(request, new CountCallback(request));
    }

    /** Sends the like the user just gave the bound picture. */
    void onVoted() {
        if (request == null) {
            return;
        }
        HttpRequest vote = new HttpRequest();
        vote.url = request.url;
        vote.body = "vote=1";
        RequestDispatcher.getInstance().send(vote, this);
    }

    /** The answer to a like is not needed: the strip already shows it. */
    @Override
    public void onSuccess(byte[] data) {
    }

    @Override
    public void onFailed(String msg) {
    }

    /** Shows the count the server gives, if the tile still shows the same picture. */
    private final class CountCallback implements HttpCallback {
        private final HttpRequest sent;

        CountCallback(HttpRequest sent) {
            this.sent = sent;
        }

        @Override
        public void onSuccess(byte[] data) {
            final int count;
            try {
                count = new JSONObject(new String(data, "UTF-8")).getInt("vote");
            } catch (Exception e) {
                return;
            }
            UiUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sent == request && view.pictureModel != null) {
                        view.pictureModel.setVote(count);
                        view.setFavNum(count);
                    }
                }
            });
        }

        @Override
        public void onFailed(String msg) {
        }
    }
}
