package com.baidu.browser.content.meme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.browser.content.news.BdNewsOriginActivity;
import com.baidu.browser.version.VersionConfig;

/**
 * The meme channel: the browser server's meme pages in a web view, starting at a tab.
 */
public class MemeActivity extends BdNewsOriginActivity {

    /** Opens the channel at the tab (0: the first). */
    public static void start(Context context, int tabIndex) {
        Intent intent = new Intent(context, MemeActivity.class);
        intent.putExtra("url", VersionConfig.getInstance().getUrl("/meme/index.html?tab=" + tabIndex));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
