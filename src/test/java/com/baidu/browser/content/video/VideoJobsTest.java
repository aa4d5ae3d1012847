package com.baidu.browser.content.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.baidu.browser.StartApp;
import com.baidu.browser.content.video.content.BdVideoListActivity;
import com.baidu.browser.content.videoplayer.original.OriginalPlayer;
import com.baidu.browser.content.videoplayer.original.OriginalPlayerActivity;
import com.baidu.browser.inter.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The video jobs, from BrowserActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoJobsTest {

    private static ActivityController<BrowserActivity> start(Intent intent) throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        intent.setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        StartApp.settle(controller.get(), 10000);
        return controller;
    }

    @Test
    public void viewVideoIntentPlaysAndPushOpensList() throws Exception {
        String clip = "http://127.0.0.1:9/clip.mp4";
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(clip), "video/mp4");
        // A video file's VIEW intent finds the browser through the manifest.
        assertEquals(BrowserActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        ActivityController<BrowserActivity> browser = start(view);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OriginalPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(clip, OriginalPlayer.getInstance().videoUrl);

        browser.newIntent(new Intent("com.baidu.browser.inter.ACTION_FROM_PUSH_VIDEO")
                .putExtra("extra_jump_to_list", true));
        StartApp.settle(browser.get(), 5000);
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BdVideoListActivity.class.getName(), started.getComponent().getClassName());
    }
}
