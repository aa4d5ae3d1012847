/*
 * Robolectric tests of night mode through the main menu. Clicking menu item 15 must turn night
 * mode on and dim the content view to alpha 0.5. After a full destroy, a second start must read
 * the mode back as 2. A second test checks that the night tip flag is cleared once the item is
 * used and stays cleared when SkinSettings is rebuilt. SkinManager keeps its themeMode across
 * tests, so tearDown sets it back to 1.
 */
package com.baidu.browser.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.baidu.browser.StartApp;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inteo.R;
import com.baidu.browser.version.VersionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** The main menu's night item turns the night theme on, and the next start keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NightModeTest {

    @Before
    public void setUp() {
        // an earlier test's activity may not have been destroyed: its run's state goes with it
        VersionManager.instance = null;
    }

    @After
    public void tearDown() {
        // The theme holder outlives the test's application.
        SkinManager.getInstance().themeMode = 1;
    }

    /**
     * Unlike the settings tests' helper, this one does not accept the protocol dialog. Each test
     * clicks it and settles again for 5000 itself.
     */
    private static ActivityController<BrowserActivity> start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, BrowserActivity.class)).setup();
        StartApp.settle(controller.get(), 10000);
        return controller;
    }

    @Test
    public void nightItemThemesTheScreenAndLastsARestart() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ActivityController<BrowserActivity> first = start();
        first.get().findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(first.get(), 5000);

        // Menu item 15 must turn night mode on and dim the whole content view to alpha 0.5.
        BrowserActivity.getFrame().onMenuItemClick(15);
        assertTrue(SkinManager.isNightMode(first.get()));
        assertEquals(0.5f, first.get().findViewById(android.R.id.content).getAlpha(), 0f);
        // Destroys the first activity so that the second start begins a new run.
        first.pause().stop().destroy();

        // Setting the mode back to 1 in memory means the 2 read after the restart can only come
        // from stored state.
        SkinManager.getInstance().themeMode = 1;
        BrowserActivity second = start().get();
        assertEquals(2, SkinManager.getInstance().themeMode);
        assertEquals(0.5f, second.findViewById(android.R.id.content).getAlpha(), 0f);
    }

    @Test
    public void nightTipShowsUntilTheNightItemIsTried() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // Clearing the SkinSettings singleton by reflection makes getInstance build it again, so
        // the tip flag is read fresh.
        ReflectionHelpers.setStaticField(SkinSettings.class, "instance", null);
        ActivityController<BrowserActivity> first = start();
        first.get().findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(first.get(), 5000);
        assertTrue(SkinSettings.getInstance().showNightTip);

        BrowserActivity.getFrame().onMenuItemClick(15);
        assertFalse(SkinSettings.getInstance().showNightTip);
        // The next start reads the tip from the preferences.
        ReflectionHelpers.setStaticField(SkinSettings.class, "instance", null);
        assertFalse(SkinSettings.getInstance().showNightTip);
    }
}
