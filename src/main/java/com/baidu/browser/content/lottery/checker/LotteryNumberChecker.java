/*
 * Sends one request for each checkNumber call and turns the answer into a list of prize lines.
 * Both the parsed result and any failure are posted to the given handler, so the callback runs on
 * that handler's thread, not on the network callback's. A malformed answer is reported the same
 * way as a failed request.
 */
package com.baidu.browser.content.lottery.checker;

import android.net.Uri;
import android.os.Handler;

import com.baidu.browser.content.lottery.results.CheckNumberCallback;
import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.version.VersionConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a ticket number against the latest draw at the browser server's "/lottery/check.do"
 * ({"number", "date", "win": [{"name", "bonus"}]}, an empty "win" when it wins nothing); the
 * answer reaches the callback through the handler.
 */
public final class LotteryNumberChecker {

    private final CheckNumberCallback callback;
    private final Handler handler;

    public LotteryNumberChecker(CheckNumberCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public void checkNumber(final String number) {
        HttpRequest request = new HttpRequest();
        // The number is percent-encoded, so spaces or symbols in it cannot break the query; for
        // example, "01 02" becomes "01%2002".
        request.url = VersionConfig.getInstance().getUrl("/lottery/check.do") + "?number=" + Uri.encode(number);
        RequestDispatcher.getInstance().send(request, new HttpCallback() {
            @Override
            public void onSuccess(byte[] data) {
                final List<String> prizes = new ArrayList<String>();
                final String date;
                try {
                    // The body is read as UTF-8. A missing "date" gives an empty string, while a
                    // missing "win" array, or a prize without "name" or "bonus", throws and goes
                    // to onFailed.
                    JSONObject reply = new JSONObject(new String(data, "UTF-8"));
                    date = reply.optString("date");
                    JSONArray win = reply.getJSONArray("win");
                    for (int i = 0; i < win.length(); i++) {
                        JSONObject prize = win.getJSONObject(i);
                        // Each prize becomes one line of its name and bonus joined by a space; for
                        // example, name "A" and bonus "100" give "A 100".
                        prizes.add(prize.getString("name") + " " + prize.getString("bonus"));
                    }
                } catch (Exception e) {
                    // Parse errors take the failure path, so the callback sees only onCheckFailed
                    // and never the exception text.
                    onFailed(String.valueOf(e));
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onChecked(number, date, prizes);
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCheckFailed();
                    }
                });
            }
        });
    }
}
