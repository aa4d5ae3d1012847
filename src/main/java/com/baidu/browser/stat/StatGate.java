package com.baidu.browser.stat;

import android.content.Intent;

import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.GlobalVariable;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.NetworkUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gate of the statistics: whether data may go out, the state a report carries (network,
 * start source, report type) and the packet events are uploaded in.
 */
public final class StatGate {
    /** Network the device is on, sent by its ordinal. */
    public enum NetworkType {
        NONE,
        WIFI,
        MOBILE
    }

    /** Whether stats may be uploaded, sent by its ordinal. */
    public enum UploadPolicy {
        ALLOWED,
        BLOCKED
    }

    /** Start sources: the launcher, a link opened from another app, anything else. */
    static final int SOURCE_LAUNCHER = 0;
    static final int SOURCE_VIEW = 1;
    static final int SOURCE_OTHER = 2;

    /** URL-open event: fields are the encoded URL and the source it was opened from. */
    private static final String EVENT_OPEN_URL = "040000-3";

    private static volatile ReportType reportType = ReportType.START;

    /** The last value marked by an event, sent with the next packets. */
    private static volatile String mark = "";

    private StatGate() {
    }

    public static NetworkType getNetworkType() {
        String type = NetworkUtil.getNetworkType();
        if ("wifi".equals(type)) {
            return NetworkType.WIFI;
        }
        return "mobile".equals(type) ? NetworkType.MOBILE : NetworkType.NONE;
    }

    /** Blocked when the user left the improvement plan. */
    public static UploadPolicy getUploadPolicy() {
        return isBlocked() ? UploadPolicy.BLOCKED : UploadPolicy.ALLOWED;
    }

    /** True when no usage data may go out. */
    public static boolean isBlocked() {
        return !AppPreferences.getInstance().isPlanJoined();
    }

    public static void setReportType(ReportType type) {
        reportType = type;
    }

    public static void markEvent(String value) {
        mark = value == null ? "" : value;
    }

    /** A value as a URL-encoded stat field, "" for null. */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** Records that a URL was opened from the given source. */
    public static void recordOpenUrl(String source, String url) {
        if (StatConfig.enabled) {
            BehaviorTracker.getInstance().track(EVENT_OPEN_URL, encode(url), source);
        }
    }

    /** Where the intent started the browser from: one of the SOURCE_ values. */
    public static int getStartSource(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null || Intent.ACTION_MAIN.equals(action)) {
            return SOURCE_LAUNCHER;
        }
        return Intent.ACTION_VIEW.equals(action) ? SOURCE_VIEW : SOURCE_OTHER;
    }

    /** Records a new start for the page-view report that follows it. */
    public static void recordStart(Intent intent) {
        GlobalVariable.sLastStartupSF = getStartSource(intent);
        String action = intent == null ? null : intent.getAction();
        GlobalVariable.sLaunchSource = action == null ? "" : action;
        GlobalVariable.mLastStartup = System.currentTimeMillis();
        reportType = ReportType.START;
    }

    /** The upload packet of the events, with this device's and start's values. */
    public static byte[] buildParams(JSONArray events) {
        return buildParams(events, String.valueOf(GlobalVariable.sLastStartupSF),
                ChannelUtils.getChannel(), DeviceInfo.getOsVersion(), DeviceInfo.getScreenSize(),
                DeviceInfo.getDeviceModel(), String.valueOf(getUploadPolicy().ordinal()));
    }

    /**
     * The upload packet: a JSON object of the given values, the uid, report type and mark, and
     * the events under "data", as UTF-8.
     */
    public static byte[] buildParams(JSONArray events, String sf, String channel,
            String osVersion, String screen, String model, String policy) {
        JSONObject packet = new JSONObject();
        try {
            packet.put("uid", DeviceInfo.getUid());
            packet.put("sf", sf);
            packet.put("ch", channel);
            packet.put("os", osVersion);
            packet.put("screen", screen);
            packet.put("model", model);
            packet.put("policy", policy);
            packet.put("rt", reportType.ordinal());
            packet.put("mark", mark);
            packet.put("data", events);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return packet.toString().getBytes(StandardCharsets.UTF_8);
    }
}
