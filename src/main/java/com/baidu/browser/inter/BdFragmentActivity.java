/*
 * Base activity that registers each instance with ActivityTracker from creation to destruction,
 * counts foreground time and frames statistics sessions. onResume stamps the time and starts a
 * session, onPause adds the seconds since that stamp to the stored usage time, and onStop ends the
 * session. Configuration changes refresh the channel data.
 */
package com.baidu.browser.inter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.browser.stat.StatManager;
import com.baidu.browser.util.ActivityTracker;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.DeviceUtils;
import com.baidu.browser.util.Logger;

public class BdFragmentActivity extends FragmentActivity {

    private long resumeTimestamp;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChannelUtils.update(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.add(this);
        DeviceUtils.setBrightness(this, -1.0F);
    }

    @Override
    public void onDestroy() {
        // Errors during destruction are logged, not rethrown.
        try {
            super.onDestroy();
            ActivityTracker.remove(this);
        } catch (Throwable e) {
            Logger.error("printStackTrace:", e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Integer seconds: resumed at 10 000 ms and paused at 75 500 ms gives 65 500 / 1000 = 65,
        // with the fraction dropped.
        AppPreferences.getInstance().addUsageTime((System.currentTimeMillis() - resumeTimestamp) / 1000L);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimestamp = System.currentTimeMillis();
        StatManager.getInstance().startSession();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        StatManager.getInstance().endSession();
    }
}
