/*
 * Opens the football hub through its own start method and checks two of its pages against a
 * ContentServer. The topics page asks for the league's topics and opens a topic's pictures in the
 * photo viewer. On the videos page, a block's cover plays that block's video in the block's own
 * surface. Views are found by their visible text with a depth-first search.
 */
package com.baidu.browser.content.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.browser.StartApp;
import com.baidu.browser.content.ContentServer;
import com.baidu.browser.content.picture.BdPhotoExplorerActivity;
import com.baidu.browser.content.videoplayer.original.OriginalPlayer;
import com.baidu.browser.inteo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVideoView;

/** The football hub as the float window opens it on its topics page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FootballJobsTest {

    /**
     * Searches depth-first, parent before children, and returns the first TextView whose text
     * equals the given one exactly. It returns null when none matches, and the caller's
     * performClick then fails with a NullPointerException.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The instanceof check in the loop condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void topicsPageOpensTopicPicturesInViewer() throws Exception {
        try (ContentServer server = new ContentServer(r -> r.contains("/football/topics.do")
                ? "{\"data\":[{\"id\":\"t7\",\"title\":\"Derby day\",\"count\":3}]}" : null)) {
            // In Robolectric, start only records an intent, so the test takes it from the
            // application's queue and builds the activity from it. The 9 reaches the server as
            // league=9, as the assertion below checks.
            FootballMainActivity.start(RuntimeEnvironment.getApplication(), 4, 9);
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            FootballMainActivity activity = org.robolectric.Robolectric.buildActivity(FootballMainActivity.class, start)
                    .setup().get();
            StartApp.settle(activity, 10000);
            // The request list serves as the failure message, so a miss shows every path and query
            // the hub sent.
            assertTrue(server.requests.toString(), server.requests.contains("/mbrowser/football/topics.do?league=9"));

            // The row text joins the topic's title and count, here "Derby day" and 3, and the
            // viewer must get the topic's id t7.
            find(activity.getWindow().getDecorView(), "Derby day (3 pictures)").performClick();
            Intent viewer = shadowOf(activity).getNextStartedActivity();
            assertEquals(BdPhotoExplorerActivity.class.getName(), viewer.getComponent().getClassName());
            assertEquals("t7", viewer.getStringExtra("extra_from_topic_list_image_id"));
        }
    }

    /** The video block under the title on the videos page. */
    private static ViewGroup block(FootballMainActivity activity, String title) {
        // Takes the view holding the title text and returns the sibling right after it in the same
        // parent. The block must therefore directly follow its title; a title in the last place
        // gives null.
        View row = find(activity.getWindow().getDecorView(), title);
        ViewGroup rows = (ViewGroup) row.getParent();
        return (ViewGroup) rows.getChildAt(rows.indexOfChild(row) + 1);
    }

    @Test
    public void videosPageBlockPlaysItsVideoInItself() throws Exception {
        try (ContentServer server = new ContentServer(r -> r.contains("/football/videos.do")
                ? "{\"data\":[{\"title\":\"One\",\"type\":\"NORMAL_VIDEO\",\"url\":\"http://127.0.0.1:9/one.mp4\"},"
                + "{\"title\":\"Two\",\"type\":\"NORMAL_VIDEO\",\"url\":\"http://127.0.0.1:9/two.mp4\"}]}" : null)) {
            FootballMainActivity.start(RuntimeEnvironment.getApplication(), 3, 9);
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            FootballMainActivity activity = org.robolectric.Robolectric.buildActivity(FootballMainActivity.class, start)
                    .setup().get();
            StartApp.settle(activity, 10000);

            // The first block's cover plays its video in the first block, not in the block made last.
            block(activity, "One").findViewById(R.id.native_video_cover).performClick();
            StartApp.settle(activity, 3000);
            // The block is looked up again after settling rather than reused from before the
            // click.
            ShadowVideoView first = Shadow.extract(block(activity, "One").findViewById(R.id.native_video_surface));
            assertEquals("http://127.0.0.1:9/one.mp4", first.getVideoPath());
            assertEquals(ShadowVideoView.START, first.getCurrentVideoState());
        } finally {
            // The player is a shared instance. It is released here even when an assertion fails,
            // so later tests do not inherit a playing video.
            OriginalPlayer.getInstance().release();
        }
    }
}
