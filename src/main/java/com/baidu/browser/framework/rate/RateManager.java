/*
 * Decides whether to show the rating dialog and handles its outcomes, as a singleton bound to the
 * activity current at its first use. maybeShowDialog reads the mode from SaveTrafficPolicy. Mode
 * "0" never shows the dialog, mode "1" uses open and visit thresholds of 5 and 3, and any other
 * mode uses 3 and 2 plus fallback hints chosen from visitCount, pushAction and pending. When
 * shown, the dialog's listener is this object, so its clicks come back to onRateFiveStars,
 * onSendFeedback or onDismissed. The two positive choices log a stat event keyed by mode and
 * source.
 */
package com.baidu.browser.framework.rate;

import android.content.Context;
import android.widget.TextView;

import com.baidu.browser.framework.FrameController;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.settings.BasePreferences;
import com.baidu.browser.settings.SaveTrafficPolicy;
import com.baidu.browser.stat.StatGate;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.Logger;
import com.baidu.browser.version.VersionConfig;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public final class RateManager implements RateCallback {

    public static String MODE_DEFAULT = "0";

    public static String MODE_ALT = "1";

    public static String MODE_EXTENDED = "2";

    /**
     * Visits in this run that must be exceeded, so at least 21, before the URL hint can be picked.
     */
    private static int MAX_VISIT_COUNT = 20;

    private static RateManager instance;

    public final Context context;

    /**
     * Launch intent action, compared with the push-news and push-video actions; when empty,
     * neither push branch matches.
     */
    public String pushAction = "";

    /**
     * Per-process visit count, unlike the persisted one in prefs; it starts again at zero whenever
     * a new instance is built.
     */
    public int visitCount;

    public final RatePrefs prefs;

    /**
     * Last fallback for the skin hint; setPending also copies it into
     * BrowserActivity.isPushLaunch.
     */
    private boolean pending = false;

    /**
     * Label sent with the stat events of modes other than "1"; it keeps the value of the last
     * branch that set it.
     */
    private String source = "";

    /**
     * Hint text resource for the next dialog; it goes back to the default after each shown dialog.
     */
    private int hintResId;

    private RateManager(Context c) {
        prefs = new RatePrefs();
        context = c;
        hintResId = R.string.rate_hint_default;
        source = "default";
    }

    public static synchronized RateManager getInstance() {
        if (instance == null) {
            // Binds to whatever activity instance exists at the first call; the context field is
            // final, so only reset() lets a later call bind to a newer activity.
            instance = new RateManager(BrowserActivity.activityInstance);
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public final void setPending(boolean pending) {
        this.pending = pending;
        if (BrowserActivity.activityInstance != null) {
            BrowserActivity.activityInstance.isPushLaunch = this.pending;
        }
    }

    /** A page was visited: counted for this run (visitCount) and for good (rate_visit_count). */
    public final void onPageVisited() {
        visitCount++;
        prefs.editor.putInt(RatePrefs.KEY_VISIT_COUNT, prefs.getVisitCount() + 1);
        BasePreferences.commitEditor(prefs.editor, true);
    }

    public final void maybeShowDialog() {
        boolean showDialog = false;
        String mode = SaveTrafficPolicy.getInstance().getMode();
        // Mode "0" turns the prompt off entirely.
        if (mode.equals(MODE_DEFAULT)) {
            return;
        }
        if (StatGate.isBlocked()) {
            return;
        }
        // The dialog leads to the Play Store, so Play services must be available
        int playResult = -1;
        // If the check throws, playResult stays at -1, which is not SUCCESS, so the method returns
        // without showing.
        try {
            playResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        if (playResult != ConnectionResult.SUCCESS) {
            return;
        }
        // Mode "1": it shows when there were at least 5 opens and 3 visits and the stored last
        // action is not STATE_ACTED; otherwise it shows again once RatePrefs.daysSince reports
        // more than 2 since the last prompt.
        if (SaveTrafficPolicy.getInstance().getMode().equals(MODE_ALT)) {
            boolean countMet = prefs.getOpenCount() >= 5;
            boolean hasVisited = prefs.getVisitCount() >= 3;
            boolean hasActed = prefs.getLastAction() == RatePrefs.STATE_ACTED;
            boolean intervalPassed = false;
            if (prefs.hasPrompted()) {
                long last = prefs.getLastPromptTime();
                intervalPassed = RatePrefs.daysSince(last) > 2;
            }
            // A dialog that is already visible overrides both conditions.
            if (AppPreferences.getInstance().dialogShowing) {
                showDialog = false;
            } else if (countMet && hasVisited && !hasActed) {
                showDialog = true;
            } else if (intervalPassed) {
                showDialog = true;
                prefs.recordAction(0);
            }
        } else {
            // Other modes: the thresholds drop to 3 opens and 2 visits, but nothing shows until
            // more than 2 days after the first prompt time; a stored 0 counts as already passed.
            boolean countMet = prefs.getOpenCount() >= 3;
            boolean hasVisited = prefs.getVisitCount() >= 2;
            boolean hasActed = prefs.getLastAction() == RatePrefs.STATE_ACTED;
            long firstPrompt = prefs.sharedPrefs.getLong(RatePrefs.KEY_FIRST_PROMPT_TIME, 0);
            boolean firstPromptPassed = firstPrompt == 0 || RatePrefs.daysSince(firstPrompt) > 2;
            if (!firstPromptPassed || AppPreferences.getInstance().dialogShowing) {
                showDialog = false;
            } else if (countMet && hasVisited && !hasActed) {
                showDialog = true;
                source = "default";
            } else {
                // Fallback path: it needs PROMPT_INTERVAL_MS since the last prompt, then takes the
                // first match in order. For example, with 21 visits this run and a news push, the
                // URL hint wins because it is checked first.
                boolean intervalPassed = false;
                if (prefs.hasPrompted()) {
                    long last = prefs.getLastPromptTime();
                    intervalPassed = System.currentTimeMillis() - last
                            > RatePrefs.PROMPT_INTERVAL_MS;
                }
                if (intervalPassed) {
                    if (visitCount > MAX_VISIT_COUNT) {
                        hintResId = R.string.rate_hint_url;
                        showDialog = true;
                        source = "URL";
                    } else if (pushAction != null
                            && pushAction.equals("com.baidu.browser.inter.ACTION_FROM_PUSH_NEWS")) {
                        hintResId = R.string.rate_hint_news;
                        showDialog = true;
                        source = "NEWS";
                    } else if (pushAction != null
                            && pushAction.equals("com.baidu.browser.inter.ACTION_FROM_PUSH_VIDEO")) {
                        // A video-push launch blocks the fallback dialog even when pending is set.
                        showDialog = false;
                    } else if (pending) {
                        hintResId = R.string.rate_hint_skin;
                        showDialog = true;
                        source = "SKIN";
                    }

                    // Records the prompt only when a hint was chosen, so a video push or no match
                    // leaves the prompt history untouched.
                    if (showDialog) {
                        prefs.recordAction(0);
                    }
                }
            }
        }

        if (showDialog) {
            RateDialog rateDialog = new RateDialog(context);
            rateDialog.listener = this;
            int resId = hintResId;
            // Dialog.findViewById searches the layout set in RateDialog's constructor; the null
            // check covers a layout without hint_msg.
            if (resId > 0) {
                TextView hintMsg = (TextView) rateDialog.findViewById(R.id.hint_msg);
                if (hintMsg != null) {
                    hintMsg.setText(resId);
                }
            }
            rateDialog.show();
            if (SaveTrafficPolicy.getInstance().getMode().equals(MODE_ALT)) {
                StatReporter.getInstance().track("190103-2", new String[] {});
            } else {
                StatReporter.getInstance().track("190125-3", source);
            }
            // Every show stores STATE_ACTED, so the threshold branches of both modes stay closed
            // while that stored action remains.
            prefs.editor.putInt(RatePrefs.KEY_LAST_ACTION, RatePrefs.STATE_ACTED);
            BasePreferences.commitEditor(prefs.editor, true);
            // Restores the default hint so the next threshold-based show does not reuse a fallback
            // hint.
            hintResId = R.string.rate_hint_default;
        }
    }

    @Override
    public final void onRateFiveStars() {
        // With no FrameController instance nothing happens, not even the stat event.
        if (FrameController.instance != null) {
            FrameController.rateApp(context);
            if (SaveTrafficPolicy.getInstance().getMode().equals(MODE_ALT)) {
                StatReporter.getInstance().track("190104-2", new String[] {});
            } else {
                StatReporter.getInstance().track("190126-3", source);
            }
        }
    }

    @Override
    public final void onSendFeedback() {
        if (FrameController.instance != null) {
            FrameController frame = FrameController.instance;
            // Config is loaded before the store URL is read; the URL then opens in the browser's
            // own frame.
            VersionConfig.load();
            frame.loadUrlFromSearch(VersionConfig.getStoreUrl());
            if (SaveTrafficPolicy.getInstance().getMode().equals(MODE_ALT)) {
                StatReporter.getInstance().track("190105-2", new String[] {});
            } else {
                StatReporter.getInstance().track("190127-3", source);
            }
        }
    }

    @Override
    public final void onDismissed() {
        // Runs only while the stored dismiss count is 0; it then stores STATE_ACTED there,
        // together with the dismiss time and a STATE_DISMISSED action.
        boolean isFirstDismiss = prefs != null
                && prefs.sharedPrefs.getInt(RatePrefs.KEY_DISMISS_COUNT, 0) == 0;
        if (isFirstDismiss) {
            prefs.editor.putInt(RatePrefs.KEY_DISMISS_COUNT, RatePrefs.STATE_ACTED);
            BasePreferences.commitEditor(prefs.editor, true);
            prefs.editor.putLong(RatePrefs.KEY_DISMISS_TIME, System.currentTimeMillis());
            BasePreferences.commitEditor(prefs.editor, true);
            this.prefs.recordAction(RatePrefs.STATE_DISMISSED);
        }
    }

}
