package com.baidu.browser.stat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.global.util.task.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads stats handed over in an intent, so that they go out even when the browser's process
 * ends right after: a batch of behaviour events with the device's values, or the session report
 * made when the browser exits (session start "sp", start source "lst_from", "language").
 */
public class BdUploadService extends Service {
    /** Launch-duration event, as StatReporter.reportLaunchDuration records it. */
    private static final String EVENT_DURATION = "010003-3";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    private static void upload(Intent intent) throws Exception {
        String[] events;
        String sf;
        String policy;
        String channel = intent.getStringExtra(StatConfig.extraChannel);
        String osVersion = intent.getStringExtra(StatConfig.extraOsVersion);
        String screen = intent.getStringExtra(StatConfig.extraScreen);
        String model = intent.getStringExtra(StatConfig.extraModel);
        if (StatConfig.infoAction.equals(intent.getAction())) {
            long sessionStart = intent.getLongExtra("sp", 0L);
            long seconds = (System.currentTimeMillis() - sessionStart) / 1000;
            // Only a session of 1 s to 10 h is reported, as for the launch duration.
            if (sessionStart <= 0 || seconds <= 0 || seconds > 10 * 3600) {
                return;
            }
            JSONArray fields = new JSONArray().put(System.currentTimeMillis())
                    .put(String.valueOf(seconds)).put(intent.getStringExtra("language"));
            events = new String[] {
                    new JSONObject().put(EVENT_DURATION, new JSONArray().put(fields)).toString()
            };
            sf = String.valueOf(intent.getIntExtra("lst_from", 0));
            policy = String.valueOf(StatGate.getUploadPolicy().ordinal());
            channel = ChannelUtils.getChannel();
            osVersion = DeviceInfo.getOsVersion();
            screen = DeviceInfo.getScreenSize();
            model = DeviceInfo.getDeviceModel();
        } else {
            events = intent.getStringArrayExtra(StatConfig.extraEvents);
            sf = intent.getStringExtra(StatConfig.extraSf);
            policy = intent.getStringExtra(StatConfig.extraPolicy);
        }
        if (String.valueOf(StatGate.UploadPolicy.BLOCKED.ordinal()).equals(policy)) {
            return;
        }
        byte[] body = BehaviorTracker.buildParams(events, sf, channel, osVersion, screen, model,
                policy);
        if (body != null) {
            BehaviorTracker.getInstance().upload(body);
        }
    }
}
