package com.baidu.browser.content.football;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.browser.content.news.BdNewsOriginActivity;

/**
 * A football match's data page, opened from a push message (its "url" extra).
 */
public class FootballMatchDataActivity extends BdNewsOriginActivity {

    /**
     * Opens the match data page of the url, from a match video; the video's source, time and
     * score are the page's own to show.
     */
    public static void start(Context context, String url, String source, String time, String teamScore) {
        Intent intent = new Intent(context, FootballMatchDataActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("source", source);
        intent.putExtra("time", time);
        intent.putExtra("teamScore", teamScore);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The title tells the source, time and score the page was opened with, where given. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder title = new StringBuilder();
        for (String name : new String[] {"source", "time", "teamScore"}) {
            String value = getIntent().getStringExtra(name);
            if (!TextUtils.isEmpty(value)) {
                title.append(title.length() == 0 ? "" : " \u00b7 ").append(value);
            }
        }
        if (title.length() > 0) {
            setTitle(title);
        }
    }
}
