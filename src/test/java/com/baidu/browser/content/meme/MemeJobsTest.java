/*
 * Starts the browser, accepts its protocol dialog and sends it the float window's meme action. It
 * then follows the started activities to the meme screen. The test checks that the screen fetched
 * the meme page with tab=0 and shows the page's link text.
 */
package com.baidu.browser.content.meme;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.browser.StartApp;
import com.baidu.browser.content.ContentServer;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The float window's meme action opens the meme channel, the server's meme page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemeJobsTest {

    @Test
    public void memeActionOpensTheMemePage() throws Exception {
        // The stored request is "path?query", so startsWith matches the meme page whatever its
        // query.
        try (ContentServer server = new ContentServer(r -> r.startsWith("/mbrowser/meme/index.html")
                ? "<html><head><title>Memes</title></head><body><a href=\"#cat\">Cat on the keys</a></body></html>" : null)) {
            ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class,
                    new Intent(Intent.ACTION_MAIN)).setup();
            browser.get().findViewById(R.id.protocol_btn_accept).performClick();
            StartApp.settle(browser.get(), 10000);
            // Other activities may be started before the meme screen, so the loop below drops
            // queued intents until one names MemeActivity.
            browser.newIntent(new Intent("action.floatwindow.meme"));
            StartApp.settle(browser.get(), 3000);

            Intent start = shadowOf(browser.get()).getNextStartedActivity();
            while (start != null && !MemeActivity.class.getName().equals(start.getComponent().getClassName())) {
                start = shadowOf(browser.get()).getNextStartedActivity();
            }
            MemeActivity memes = Robolectric.buildActivity(MemeActivity.class, start).setup().get();
            StartApp.settle(memes, 10000);
            // Passing the request list as the message shows what was asked for when the check
            // fails.
            assertTrue(server.requests.toString(), server.requests.contains("/mbrowser/meme/index.html?tab=0"));
            assertTrue(StartApp.screenTexts(memes).contains("Cat on the keys"));
        }
    }
}
