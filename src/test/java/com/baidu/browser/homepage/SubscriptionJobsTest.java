/*
 * Drives the browser's home screen through Robolectric. Each test launches BrowserActivity with a
 * MAIN intent, accepts the agreement, and lets posted work run through StartApp.settle before it
 * inspects views. One test adds a subscription card through BdSubscriptionActivity and checks the
 * card on home, both at once and after a second launch. Another opens that screen directly with a
 * card style extra, and a third visits a page and checks the most-visited area and its folder.
 * ContentStore and MostVisitTable outlive one test's application, so those tests save or clear
 * that state in finally blocks.
 */
package com.baidu.browser.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.browser.StartApp;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.database.MostVisitTable;
import com.baidu.browser.content.subscription.BdSubscriptionActivity;
import com.baidu.browser.homepage.card.CardItem;
import com.baidu.browser.homepage.content.ContentStore;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.version.VersionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's subscription and most-visited jobs, run through BrowserActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscriptionJobsTest {

    @Before
    public void setUp() {
        // Gives the data directory 1 << 20 = 1048576 blocks, with 1 << 19 = 524288 of them free
        // and available, so StatFs queries on it report half the space free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // Clears the static VersionManager.instance so that no object from an earlier test carries
        // into this launch.
        VersionManager.instance = null;
    }

    /**
     * setup takes the activity through create, start, resume and visible; settling with the 10000
     * limit then lets the start's posted work finish before the caller looks.
     */
    private static ActivityController<BrowserActivity> launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(),
                BrowserActivity.class);
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        StartApp.settle(controller.get(), 10000);
        return controller;
    }

    @Test
    public void subscriptionAddedShowsOnHomeAndLastsRestart() throws Exception {
        ActivityController<BrowserActivity> first = launch();
        first.get().findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(first.get(), 10000);
        // The cards are kept here so the finally block can put them back, whatever the
        // subscription adds.
        List<CardItem> before = ContentStore.getInstance().getCards();
        try {
            first.get().findViewById(R.id.add_layout).performClick();
            // Robolectric only records the start that the add button requests, so the subscription
            // screen is built here from that recorded intent.
            Intent started = shadowOf(first.get()).getNextStartedActivity();
            BdSubscriptionActivity screen = Robolectric.buildActivity(BdSubscriptionActivity.class, started)
                    .setup().get();
            // The news tab is picked first; the "+ Sports news" row is searched for in the
            // container only after that.
            screen.findViewById(R.id.s_news).performClick();
            ArrayList<View> rows = new ArrayList<View>();
            ((ViewGroup) screen.findViewById(R.id.s_view_container)).findViewsWithText(rows,
                    "+ Sports news", View.FIND_VIEWS_WITH_TEXT);
            // get(0) throws if no view carries that text, so the test fails at this point.
            rows.get(0).performClick();
            screen.finish();
            StartApp.settle(first.get(), 5000);
            assertTrue(StartApp.screenTexts(first.get()).contains("Sports news"));
            // The first activity is torn down before the second launch, so the next assertion can
            // only pass if the card was stored, not merely shown.
            first.pause().stop().destroy();

            BrowserActivity second = launch().get();
            assertTrue(StartApp.screenTexts(second).contains("Sports news"));
        } finally {
            // the subscriptions outlive the test's application
            ContentStore.getInstance().setCards(before);
        }
    }

    @Test
    public void lotteryStyleOpensOnTheLotteryTab() throws Exception {
        // The screen reads CARD_STYLE from its intent; with the value 10 the test expects the
        // lottery tab to be selected after setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BdSubscriptionActivity.class)
                .putExtra("CARD_STYLE", 10);
        BdSubscriptionActivity screen = Robolectric.buildActivity(BdSubscriptionActivity.class, intent).setup().get();
        assertTrue(screen.findViewById(R.id.s_lottery).isSelected());
    }

    /**
     * Deletes, by url, each row the query returns, walking the cursor from before its first row,
     * and closes the cursor afterwards.
     */
    private static void clearMostVisited() {
        Cursor cursor = MostVisitTable.queryFolder("");
        while (cursor.moveToNext()) {
            MostVisitTable.delete(MostVisitTable.fromCursor(cursor).url);
        }
        cursor.close();
    }

    /**
     * findViewsWithText matches any view whose text contains the string, ignoring case. The list
     * is therefore walked from the end, and each view whose whole text differs is dropped; going
     * backwards keeps the indexes still to be visited valid. Every match is cast to TextView.
     */
    private static ArrayList<View> textViews(View root, String text) {
        ArrayList<View> views = new ArrayList<View>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (int i = views.size() - 1; i >= 0; i--) {
            if (!text.equals(((TextView) views.get(i)).getText().toString())) {
                views.remove(i);
            }
        }
        return views;
    }

    @Test
    public void visitShowsInMostVisitedWithItsFolder() throws Exception {
        ActivityController<BrowserActivity> first = launch();
        first.get().findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(first.get(), 10000);
        // the most-visited rows outlive the test's application
        clearMostVisited();
        // Loads a page from the first activity; the assertions below expect its entry to show the
        // text "Visited".
        HomeJobsTest.visitPage(first.get());
        try {
            FrameController.instance.backToHome();
            StartApp.settle(first.get(), 3000);
            View home = first.get().findViewById(R.id.home_view);
            // On home, exactly one view reads "Visited" and exactly one reads the header_title
            // string.
            assertEquals(1, textViews(home, "Visited").size());
            assertEquals(1, textViews(home, first.get().getString(R.string.header_title)).size());
            // Tapping the most_visit_title view opens the folder; it is then settled before the
            // whole window is counted.
            textViews(home, first.get().getString(R.string.most_visit_title)).get(0).performClick();
            StartApp.settle(first.get(), 3000);
            // the folder over the frame lists the visited page too
            assertEquals(2, textViews(first.get().getWindow().getDecorView(), "Visited").size());
        } finally {
            clearMostVisited();
        }
    }
}
