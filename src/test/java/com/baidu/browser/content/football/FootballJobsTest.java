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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The football hub as the float window opens it on its topics page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FootballJobsTest {

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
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
            FootballMainActivity.start(RuntimeEnvironment.getApplication(), 4, 9);
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            FootballMainActivity activity = org.robolectric.Robolectric.buildActivity(FootballMainActivity.class, start)
                    .setup().get();
            StartApp.settle(activity, 10000);
            assertTrue(server.requests.toString(), server.requests.contains("/mbrowser/football/topics.do?league=9"));

            find(activity.getWindow().getDecorView(), "Derby day (3 pictures)").performClick();
            Intent viewer = shadowOf(activity).getNextStartedActivity();
            assertEquals(BdPhotoExplorerActivity.class.getName(), viewer.getComponent().getClassName());
            assertEquals("t7", viewer.getStringExtra("extra_from_topic_list_image_id"));
        }
    }
}
