/*
 * Handles a tap on a fallback ad view. It records event 010113-3 with the placement id and the
 * AdInfo stat tag. It then opens the AdInfo URL either in the visible browser frame or by
 * launching BrowserActivity with that URL as its data.
 */
package com.baidu.browser.ad.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.BrowserUtils;

final class AdClickListener implements View.OnClickListener {
    final AdInfo controller;
    final int pid;
    final Context context;

    AdClickListener(final AdInfo controller, final int pid, final Context context) {
        this.controller = controller;
        this.pid = pid;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        StatReporter.getInstance();
        StatReporter.track("010113-3", String.valueOf(pid), controller.getStatTag());
        // The in-place path needs both BrowserActivity.activityInstance on top and a non-null
        // frame; if either check fails, the Intent path runs instead.
        if (BrowserUtils.isActivityTop(BrowserActivity.activityInstance) && BrowserActivity.getFrame() != null) {
            DownloadManager.getInstance().cancelPending();
            BrowserActivity.getFrame().openUrl(controller.getUrl());
        } else {
            // jump to browser
            Intent browserIntent = new Intent(context, BrowserActivity.class);
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // Activity, such as an application context.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setAction("com.baidu.browser.inter.action.AD");
            Uri pageUri = Uri.parse(controller.getUrl());
            browserIntent.setData(pageUri);
            context.startActivity(browserIntent);
        }

    }
}
