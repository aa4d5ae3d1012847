/*
 * Holds two checks on the news screens. In the first, a pushed item's detail page, served by a
 * ContentServer, is shared, and the send intent must carry a content URI to a readable picture
 * with read permission granted. In the second, a refresh that brings one fresh item into a list of
 * 200 keeps the list at 200 with the fresh item on top.
 */
package com.baidu.browser.content.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.baidu.browser.StartApp;
import com.baidu.browser.content.ContentServer;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A pushed news item's page, shared: the share carries a picture of the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsShareTest {

    @Test
    public void shareAttachesPagePicture() throws Exception {
        // The page address on mobile.example reaches this server through the proxy properties, so
        // the handler only looks at the path.
        try (ContentServer server = new ContentServer(r -> r.startsWith("/news/1")
                ? "<html><head><title>Rain</title></head><body>Rain today.</body></html>" : null)) {
            Intent push = new Intent().putExtra("source", 2).putExtra("news_detail_from_where", DetailSource.PUSH)
                    .putExtra("transcoded_url", "http://mobile.example/news/1").putExtra("news_title", "Rain")
                    .putExtra("news_icon_listbigimage", "http://mobile.example/news/1.png");
            BdNewsDetailActivity activity = Robolectric.buildActivity(BdNewsDetailActivity.class, push).setup().get();
            StartApp.settle(activity, 10000);
            activity.shareButton.performClick();

            // The share goes through a chooser, whose EXTRA_INTENT holds the actual send intent.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/*", send.getType());
            // the picture lies in the private cache folder: the receiving app reads it through the provider
            Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", picture.getScheme());
            // The receiving app needs this flag to open the content URI.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // read returns -1 on an empty stream, so a byte of zero or more shows the picture was
            // written.
            assertTrue(activity.getContentResolver().openInputStream(picture).read() >= 0);
        }
    }

    /**
     * Builds a list item whose id is also its title, with updated as a number string and a
     * transcoded address under mobile.example/news/.
     */
    private static NewsCardData.BdContentNewsModel news(String id, int updated) {
        NewsCardData.BdContentNewsModel model = new NewsCardData.BdContentNewsModel();
        model.setServerId(id);
        model.setTitle(id);
        model.setUpdated(String.valueOf(updated));
        model.setTranscoded("http://mobile.example/news/" + id);
        return model;
    }

    /** A pull down on a full list (200 items) shows the fresh item first. */
    @Test
    public void pullDownOnFullListShowsFreshItem() throws Exception {
        ArrayList<NewsCardData.BdContentNewsModel> shown = new ArrayList<NewsCardData.BdContentNewsModel>();
        // Adds old0 to old199, with updated values 1000 to 1199, all older than the fresh item's
        // 5000.
        for (int i = 0; i < 200; i++) {
            shown.add(news("old" + i, 1000 + i));
        }
        // Every request gets 404, so anything the fragment fetches on its own fails and only the
        // refresh below adds items.
        try (ContentServer server = new ContentServer(r -> null)) {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            NewsListFragment list = NewsListFragment.newInstance(6, DetailSource.LIST, shown);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
            // Runs the commit now, so the fragment is attached before the refresh is handed to it.
            activity.getSupportFragmentManager().executePendingTransactions();
            List<NewsCardData.BdContentNewsModel> fresh = Collections.singletonList(news("fresh", 5000));
            NewsListFragment.handleRefreshNetNews(list, fresh, new ArrayList<Object>(fresh));
            // 200 shown plus 1 fresh still gives 200, so the list is capped and one old item drops
            // out.
            assertEquals(200, list.newsList.size());
            assertEquals("fresh", list.newsList.get(0).getServerId());
        }
    }
}
