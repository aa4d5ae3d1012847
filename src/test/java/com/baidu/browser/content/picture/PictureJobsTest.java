/*
 * Opens the picture channel against a ContentServer that serves descending picture ids in pages of
 * up to 20. It checks that the waterfall first shows 8 tiles out of 20 pictures. It then drags and
 * scrolls to the end four times, checking that the tiles grow and that a second page is fetched,
 * starting from the lowest id seen.
 */
package com.baidu.browser.content.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.browser.StartApp;
import com.baidu.browser.content.ContentServer;
import com.baidu.browser.inteo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The picture channel as a card opens it, its server giving 20 pictures a reply. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PictureJobsTest {

    /**
     * Without &id= the page starts at 145 and holds ids 144 down to 125, since max(100, 124) is
     * 124 and is excluded. With id=125 it holds 124 to 105, and with id=105 only 104 to 101. The
     * regex keeps the digits after &id=, so id must not be the first query parameter.
     */
    private static String pictures(String request) {
        if (!request.contains("/picture/list.do")) {
            return null;
        }
        int cursor = request.contains("&id=") ? Integer.parseInt(request.replaceAll(".*&id=(\\d+).*", "$1")) : 145;
        StringBuilder data = new StringBuilder();
        for (int id = cursor - 1; id > Math.max(100, cursor - 21); id--) {
            data.append(data.length() == 0 ? "" : ",").append("{\"serverId\":\"").append(id)
                    .append("\",\"imageId\":\"i").append(id).append("\",\"thumbnailLink\":\"http://mobile.example/p/")
                    .append(id).append(".png\",\"thumbnailWidth\":300,\"thumbnailHeight\":400,\"vote\":3}");
        }
        return "{\"data\":[" + data + "]}";
    }

    /**
     * Tiles are split across two columns, so the count adds both.
     */
    private static int tiles(PictureListFragment fragment) {
        return fragment.columnLayouts.get(0).getChildCount() + fragment.columnLayouts.get(1).getChildCount();
    }

    @Test
    public void waterfallShowsPageThenAppendsMoreFromServer() throws Exception {
        try (ContentServer server = new ContentServer(PictureJobsTest::pictures)) {
            BdPictureListActivity activity = Robolectric.buildActivity(BdPictureListActivity.class).setup().get();
            StartApp.settle(activity, 10000);
            PictureListFragment fragment = (PictureListFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.picture_list_container);
            assertEquals(8, tiles(fragment));
            assertEquals(20, fragment.pictureModels.size());

            // The user drags to the end again and again: pages of 8 follow, and near the end of
            // what was fetched the next (older) pictures are asked for.
            for (int i = 0; i < 4; i++) {
                long now = SystemClock.uptimeMillis();
                // Drags upward from y=600 in steps of 100, 16 ms apart, ending at y=300.
                int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
                for (int k = 0; k < actions.length; k++) {
                    fragment.refreshableView.scrollView.dispatchTouchEvent(
                            MotionEvent.obtain(now, now + k * 16, actions[k], 10, 600 - 100 * k, 0));
                }
                // The scroll view clamps 100000 to its bottom, so this always reaches the end.
                fragment.refreshableView.scrollView.scrollTo(0, 100000);
                StartApp.settle(activity, 5000);
            }
            // Expects the 8 first shown plus 8 for each of the four drags.
            assertTrue(tiles(fragment) >= 32);
            assertEquals(40, fragment.pictureModels.size());
            // skip(1) passes over the first page request. The second request must ask for ids
            // below 125, the last id of the first page.
            String more = server.requests.stream().filter(r -> r.contains("list.do")).skip(1).findFirst().get();
            assertTrue(more, more.contains("type=0") && more.contains("&id=125"));
        }
    }
}
