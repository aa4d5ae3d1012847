package com.baidu.browser.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;

import com.baidu.browser.StartApp;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inteo.R;
import com.baidu.browser.version.VersionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The settings' jobs, run through BrowserActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsJobsTest {

    @Before
    public void setUp() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        VersionManager.instance = null;
    }

    private static BrowserActivity start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(),
                BrowserActivity.class);
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        activity.findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(activity, 10000);
        return activity;
    }

    @Test
    public void textSizeReachesWebView() throws Exception {
        start();
        try {
            SettingsManager.getInstance().setTextSize(3);
            assertEquals(125, BrowserActivity.getFrame().currentTab.exploreView.getCurWebView()
                    .getWebView().getSettings().getTextZoom());
        } finally {
            // the settings holder outlives the test's application
            SettingsManager.getInstance().setTextSize(2);
        }
    }
}
