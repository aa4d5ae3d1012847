/*
 * Loads the live channel list from a ContentServer that answers only list.do, with one entry under
 * "baby" and two under "list". It then taps a live channel's icon and checks that the detail
 * screen it starts carries that channel's video and room addresses.
 */
package com.baidu.browser.content.cliponyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.browser.StartApp;
import com.baidu.browser.content.ContentServer;
import com.baidu.browser.inteo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The live channel list, loaded from the server; a live channel opens its live page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CliponyuJobsTest {

    private static String channel(String name, boolean live) {
        return "{\"nickName\":\"" + name + "\",\"likeNum\":7,\"live\":" + live + ",\"roomVideo\":\"http://v/" + name
                + ".mp4\",\"roomPage\":\"http://mobile.example/room?id=" + name + "\"}";
    }

    @Test
    public void listLoadsAndLiveChannelOpensDetail() throws Exception {
        // Any other request gets null, which ContentServer answers with 404.
        try (ContentServer server = new ContentServer(r -> r.contains("/cliponyu/list.do") ? "{\"baby\":"
                + channel("mika", true) + ",\"list\":[" + channel("rin", false) + "," + channel("kai", true) + "]}" : null)) {
            BdCliponyuListActivity activity = Robolectric.buildActivity(BdCliponyuListActivity.class).setup().get();
            StartApp.settle(activity, 10000);
            assertTrue(StartApp.screenTexts(activity).containsAll(java.util.Arrays.asList("mika", "rin", "kai")));

            // The second tile: kai, live.
            android.view.ViewGroup row = (android.view.ViewGroup) activity.gridView.getChildAt(1);
            row.getChildAt(1).findViewById(R.id.iv_cliponyu_list_item_baby_icon).performClick();
            // The click only records the start, so the intent is read back from the application's
            // queue.
            Intent detail = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(BdCliponyuDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("http://v/kai.mp4", detail.getStringExtra("live_url"));
            assertEquals("http://mobile.example/room?id=kai", detail.getStringExtra("chat_url"));
        }
    }
}
