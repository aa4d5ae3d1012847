/*
 * Opens the lottery screen with the push action against a ContentServer that serves a latest draw
 * and one older draw. It then checks two ticket numbers, one matching the first prize and one
 * matching nothing, each result reported in a toast.
 */
package com.baidu.browser.content.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.baidu.browser.StartApp;
import com.baidu.browser.content.ContentServer;
import com.baidu.browser.inteo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The lottery screen as the lottery push opens it: the latest draw, then two tickets checked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LotteryJobsTest {

    /**
     * One draw as JSON; the history entry reuses it with the date changed.
     */
    private static final String DRAW = "{\"date\":\"16 Dec 2026\",\"award\":[{\"name\":\"First prize\","
            + "\"numbers\":\"482917\",\"bonus\":\"6,000,000\"}]}";

    private static String lottery(String request) {
        if (request.contains("/lottery/results.do")) {
            // Replacing "16 Dec" gives the history draw the date "1 Dec 2026", so the screen must
            // show both dates.
            return "{\"latest\":" + DRAW + ",\"history\":[" + DRAW.replace("16 Dec", "1 Dec") + "]}";
        }
        if (request.contains("/lottery/check.do")) {
            // Only a query ending in number=482917 wins. The match is on the end of "path?query",
            // so the number has to be the last parameter. Any other value, such as 111111, gets an
            // empty win list.
            return request.endsWith("number=482917") ? "{\"date\":\"16 Dec 2026\",\"win\":[{\"name\":\"First prize\","
                    + "\"bonus\":\"6,000,000\"}]}" : "{\"date\":\"16 Dec 2026\",\"win\":[]}";
        }
        return null;
    }

    /**
     * Types the number, presses check and waits for the reply, so the toast read after it belongs
     * to this check.
     */
    private static void check(BdLotteryListActivity activity, String number) throws Exception {
        ((EditText) activity.findViewById(R.id.et_enter_lottery_after_number)).setText(number);
        activity.findViewById(R.id.bt_lottery_check_lottery_after_number).performClick();
        StartApp.settle(activity, 5000);
    }

    @Test
    public void resultsShowAndTicketsAreChecked() throws Exception {
        try (ContentServer server = new ContentServer(LotteryJobsTest::lottery)) {
            BdLotteryListActivity activity = Robolectric.buildActivity(BdLotteryListActivity.class,
                    new Intent("com.baidu.browser.inter.ACTION_FROM_PUSH_LOTTERY")).setup().get();
            StartApp.settle(activity, 10000);
            assertTrue(StartApp.screenTexts(activity).containsAll(java.util.Arrays.asList("16 Dec 2026", "482917", "1 Dec 2026")));

            check(activity, "482917");
            // ShadowToast gives only the latest toast, which is why each check is asserted before
            // the next one runs.
            assertEquals("482917 wins in the draw of 16 Dec 2026: First prize 6,000,000", ShadowToast.getTextOfLatestToast());
            check(activity, "111111");
            assertEquals("111111 wins no prize in the draw of 16 Dec 2026", ShadowToast.getTextOfLatestToast());
        }
    }
}
