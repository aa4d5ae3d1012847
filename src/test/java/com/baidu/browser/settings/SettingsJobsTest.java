/*
 * Robolectric tests that launch the browser as the launcher would, accept its protocol dialog, and
 * then check that settings take effect. The text size reaches the WebView's zoom, the advanced row
 * opens a fragment, the JavaScript switch is stored on pause, the manage-space screen empties
 * history, and the rate prompt opens the store page. Singletons such as SettingsManager,
 * SwitchConfig and RateManager outlive each test's application, so tests that change them restore
 * them in finally blocks. setUp must run before each start, because it prepares storage stats and
 * clears the VersionManager singleton.
 */
package com.baidu.browser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.database.DatabaseUtils;
import android.view.ViewGroup;
import android.widget.ListView;
import android.os.Environment;

import com.baidu.browser.StartApp;
import com.baidu.browser.framework.database.HistoryDb;
import com.baidu.browser.framework.launch.LaunchCounter;
import com.baidu.browser.framework.launch.LaunchStats;
import com.baidu.browser.framework.rate.RateDialog;
import com.baidu.browser.framework.rate.RateManager;
import com.baidu.browser.homepage.HomeJobsTest;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inteo.R;
import com.baidu.browser.settings.fragment.SettingsFragment;
import com.baidu.browser.version.VersionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The settings' jobs, run through BrowserActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsJobsTest {

    @Before
    public void setUp() {
        // Gives storage queries on the data directory a fixed answer: 1 << 20 = 1,048,576 blocks
        // in all, with 1 << 19 = 524,288 free and as many available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // Dropping the singleton makes the next start build a fresh VersionManager instead of
        // reusing one left by an earlier test.
        VersionManager.instance = null;
    }

    /**
     * Builds BrowserActivity from an ACTION_MAIN intent and runs it through create, start and
     * resume with setup(). Only then does the protocol accept button exist to be clicked. The
     * activity is then passed to StartApp.settle with 10000 before it is returned.
     */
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
            // Text size level 3 must appear as a text zoom of 125 on the WebView of the frame's
            // current tab.
            SettingsManager.getInstance().setTextSize(3);
            assertEquals(125, BrowserActivity.getFrame().currentTab.exploreView.getCurWebView()
                    .getWebView().getSettings().getTextZoom());
        } finally {
            // the settings holder outlives the test's application
            SettingsManager.getInstance().setTextSize(2);
        }
    }

    @Test
    public void advancedRowOpensWebPageSettings() throws Exception {
        start();
        // The settings screen is a separate activity, built only after the browser has started so
        // that the managers it reads exist.
        BdBrowserSettingsActivity settings = Robolectric.buildActivity(BdBrowserSettingsActivity.class).setup().get();
        settings.findViewById(R.id.pref_advanced).performClick();
        // Fragment commits run later, so without this flush findFragmentById would not yet see the
        // SettingsFragment the click asked for.
        settings.getSupportFragmentManager().executePendingTransactions();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SettingsFragment);
        // The js row lives only in the fragment's layout, so finding it proves that the fragment's
        // view was inflated.
        assertNotNull(settings.findViewById(R.id.js));
    }

    @Test
    public void switchTurnedBackAfterAPauseIsStored() throws Exception {
        start();
        ActivityController<BdBrowserSettingsActivity> controller =
                Robolectric.buildActivity(BdBrowserSettingsActivity.class).setup();
        BdBrowserSettingsActivity settings = controller.get();
        settings.findViewById(R.id.pref_advanced).performClick();
        settings.getSupportFragmentManager().executePendingTransactions();
        ViewGroup js = (ViewGroup) settings.findViewById(R.id.js);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        // Clicks the js row's last child, the switch. The pause and resume that follow must leave
        // the new value stored.
        js.getChildAt(js.getChildCount() - 1).performClick();
        controller.pause().resume();
        assertFalse(prefs.getBoolean("js", true));
        js.getChildAt(js.getChildCount() - 1).performClick();
        // Only a pause follows the second click, so the store must happen on pause and not wait
        // for a later resume.
        controller.pause();
        assertTrue(prefs.getBoolean("js", false));
    }

    @Test
    public void manageSpaceClearEmptiesCheckedData() throws Exception {
        start();
        ContentValues visit = new ContentValues();
        visit.put("title", "Page");
        visit.put("url", "http://127.0.0.1/a");
        // Writes one history row straight into the database, so the clear has something to remove.
        HistoryDb.getInstance().db.insert("history", null, visit);
        // Takes the manage-space activity's class name from the application info, which comes from
        // the manifest, and builds that class by reflection.
        String name = RuntimeEnvironment.getApplication().getApplicationInfo().manageSpaceActivityName;
        Activity manage = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        // The layout is expected to be content view, then its first child, then a ListView as that
        // child's first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) manage.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(0);
        // Clicks item 0, the first data entry, with a view made by the adapter, so the clear
        // button acts on it; the history table must then have 0 rows.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        manage.findViewById(R.id.manage_space_clear).performClick();
        assertEquals(0, DatabaseUtils.queryNumEntries(HistoryDb.getInstance().db, "history"));
    }

    @Test
    public void ratePromptShowsAfterOpensAndVisitsAndFiveStarsOpensTheStore() throws Exception {
        // Resetting first makes the visit count start at zero, so two visits give exactly 2.
        RateManager.reset();
        BrowserActivity activity = start();
        HomeJobsTest.visitPage(activity);
        HomeJobsTest.visitPage(activity);
        assertEquals(2, RateManager.getInstance().prefs.getVisitCount());
        // two earlier starts, counted as this one was, and the prompt's mode on as the switch
        // config sets it
        LaunchCounter counter = LaunchStats.getInstance().counter;
        counter.editor.putInt(LaunchCounter.KEY_TOTAL_COUNT, 3).commit();
        // Keeps the current store and switch values so that the finally block can put them back
        // after rate_mode is set to "2".
        JSONObject config = new JSONObject().put("store", SwitchConfig.getInstance().store.values)
                .put("switches", SwitchConfig.getInstance().switches.values);
        SwitchConfig.getInstance().update(new JSONObject("{\"store\": {\"rate_mode\": \"2\"}}"));
        try {
            RateManager.getInstance().maybeShowDialog();
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt instanceof RateDialog && prompt.isShowing());
            prompt.findViewById(R.id.rate_five_stars).performClick();
            assertEquals("market://details?id=" + activity.getPackageName(),
                    shadowOf(activity).getNextStartedActivity().getDataString());
            assertFalse(prompt.isShowing());
        } finally {
            SwitchConfig.getInstance().update(config);
            RateManager.reset();
        }
    }
}
