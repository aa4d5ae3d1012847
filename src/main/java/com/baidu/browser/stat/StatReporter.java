/*
 * Static entry points that gate and send statistics. They send page-view and heartbeat requests
 * built from startup flags and device values, and forward behavior events to BehaviorTracker. They
 * also hand queued events and device attributes to BdUploadService through an Intent. Both
 * page-view paths read and then set GlobalVariable.started, so once it is true and mLastStartup is
 * positive, later calls send a startup flag of 0. uploadPv, track and uploadLocalStats check
 * StatConfig.enabled; reportPvToHeartbeat does not.
 */
package com.baidu.browser.stat;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.baidu.browser.core.common.util.Singleton;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.GlobalVariable;
import com.baidu.browser.push.PushUtil;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.version.VersionConfig;

/**
 * @desc
 * @summary 统计的外观
 */
public final class StatReporter {
	/**
	 * @desc
	 * @summary 创建本类单例实例的工厂类
	 */
	private static Singleton<StatReporter> instanceHolder  = new ReporterFactory();

	/**
	 * @desc
	 * @summary 获取实例的唯一方法
	 */
	public static StatReporter getInstance() {

		return instanceHolder.get();
	}

    
	/**
	 * @desc
	 * @summary 统计上报页面信息
	 */
    public static void uploadPv() {
        if (StatConfig.enabled) {
            if (!AppPreferences.getInstance().isAppStartMode()) {
                int tempSF;
                // The stored startup flag is sent until a startup time is recorded and a page view
                // has already gone out; after that, 0 is sent.
                if (GlobalVariable.mLastStartup > 0 && GlobalVariable.started) {
                    tempSF = 0;
                } else {
                    tempSF = GlobalVariable.sLastStartupSF;
                }
                GlobalVariable.started = true;
                String uV = String.valueOf(tempSF);
                String nV = ChannelUtils.getChannel();
                String cV = String.valueOf(DeviceInfo.getScreenSize());
                String bV = DeviceInfo.getOsVersion();
                String mV = DeviceInfo.getDeviceModel();
                int tV = StatGate.getNetworkType().ordinal();
                String sV = GlobalVariable.sLaunchSource;

                // PV 上传 器

                PageViewEvent pageView = new PageViewEvent(uV, nV, cV, bV, mV,
                        tV, sV);
                // Page views go to the configured PV URL, while reportPvToHeartbeat derives its
                // own address.
                String url = VersionConfig.getInstance().getPvUrl();
                pageView.url = url;

                pageView.send();
                // Once a page view is sent, the report type switches to NORMAL.
                StatGate.setReportType(ReportType.NORMAL);
            }
        }
    }

	/**
	 * @desc
	 * @summary 统计上报
	 */
    public static void reportLaunchDuration(long duration) {
        // Keeps values from 1 to 36000 inclusive; given in seconds, as uploadLocalStats does, this
        // is up to 10 hours. 0, negative and larger values are not reported.
        if (duration > 0 && duration <= 10 * 3600) {
            StatReporter.track("010003-3",
                    String.valueOf(duration));
        }
    }

	/**
	 * @desc
	 * @summary 上报行为数据
	 */
    public static void track(String messageId, String... data) {
        // This is only the first gate; BehaviorTracker.track adds its own switch, plan and
        // whitelist checks.
        if (StatConfig.enabled) {
            BehaviorTracker.getInstance().track(messageId, data);
        }
    }

	/**
	 * @desc
	 * @summary 上报heartbeat
	 */
    public static void reportPvToHeartbeat() {
        int tempSF;
        if (GlobalVariable.mLastStartup > 0 && GlobalVariable.started) {
            tempSF = 0;
        } else {
            tempSF = GlobalVariable.sLastStartupSF;
        }
        GlobalVariable.started = true;
        String uV = String.valueOf(tempSF);
        String nV = ChannelUtils.getChannel();
        String cV = String.valueOf(DeviceInfo.getScreenSize());
        String bV = DeviceInfo.getOsVersion();
        String mV = DeviceInfo.getDeviceModel();
        int tV = StatGate.getNetworkType().ordinal();
        String sV = GlobalVariable.sLaunchSource;

        // PV 上传 器

        PageViewEvent pageView = new PageViewEvent(uV, nV, cV, bV, mV,
                tV, sV);
        VersionConfig config = VersionConfig.getInstance();
        String url;
        // One exact baseUrl value gets a fixed heartbeat base instead of the substitution; the
        // stats path is appended in both cases.
        if ("http://10.252.24.54:8100/mbrowser".equals(config.baseUrl)) {
            // 测试环境特殊处理
            url = "http://10.252.24.54:8080/heartbeat";
        } else {
            url = config.baseUrl.replace("mbrowser", "heartbeat");
        }
        url += "/stat/pv.do";
        pageView.url = url;

        pageView.send();
    }

	/**
	 * @desc
	 * @summary 读取本地统计数据并上报
	 */
    public static void uploadLocalStats() {

        if (StatConfig.enabled) {
            Context ctx = BdApplication.getAppContext();

            // 推送状态
            StatReporter.getInstance().track("320002-3",
                    PushUtil.getPushStatus(ctx) + "");

            // 网络状态
            StatReporter.getInstance().track("320004-3",
                    NetworkUtil.getNetworkType() + "");

            // Seconds since StatManager's recorded start on the uptime clock, e.g. 125000 ms
            // elapsed gives 125.
            long sp = (SystemClock.uptimeMillis() - StatManager.getInstance().startTime) / 1000;// 秒
            reportLaunchDuration(sp);
            // The events are taken out of memory; null when the queue is empty. A null value is
            // still put into the extra.
            String[] messages = BehaviorTracker.getInstance().peekEvents();

            // The two status events above and the launch duration are tracked before the queue is
            // taken, so they travel in this intent if they are still queued and passed the
            // tracker's checks.
            Intent uploadIntent = new Intent();

            uploadIntent.setAction(StatConfig.uploadAction);
            uploadIntent.setClass(BdApplication.getAppContext(),
                    BdUploadService.class);

            // 事件
            uploadIntent.putExtra(StatConfig.extraEvents, messages);
            // sf
            uploadIntent.putExtra(StatConfig.extraSf,
                    String.valueOf(GlobalVariable.sLastStartupSF));
            // policy
            uploadIntent.putExtra(StatConfig.extraPolicy,
                    String.valueOf(StatGate.getUploadPolicy().ordinal()));
            Logger.info("lt =" + StatGate.getUploadPolicy());
            // channel
            uploadIntent.putExtra(StatConfig.extraChannel,
                    ChannelUtils.getChannel());

            // version
            uploadIntent.putExtra(StatConfig.extraOsVersion,
                    DeviceInfo.getOsVersion());

            // screen
            uploadIntent.putExtra(StatConfig.extraScreen,
                    String.valueOf(DeviceInfo.getScreenSize()));

            // model
            uploadIntent.putExtra(StatConfig.extraModel,
                    DeviceInfo.getDeviceModel());

            // The service receives the events together with the startup flag, the upload-policy
            // ordinal as a string, the channel and the device values.
            BdApplication.getAppContext().startService(uploadIntent);
        }

    }
}
