/*
 * Builds and sends a start request: the version config URL with the channel added, vn and sn fixed
 * at 0, the given start flag, the install referrer and an optional verify code, plus an fnplus
 * cookie header. It is sent with a null listener, so no response is handled here.
 */
package com.baidu.browser.framework;

import android.text.TextUtils;

import com.baidu.browser.core.common.FnPlusHelper;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.InstallReferrerReceiver;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.ValidationUtil;
import com.baidu.browser.version.VersionConfig;

import java.util.HashMap;
import java.util.Map;

public final class UrlRequestSender {
	public static void setStartType(int i) {
		// The start flag is stored for later stats only when usage tracking is enabled; the
		// request is sent either way.
		if (UsageTracker.getInstance().enabled) {
			AppPreferences.getInstance().sourceFlag = i;
		}
		String url = VersionConfig.getInstance().url;
		if (url != null) {
			url = BrowserUtils.getUrlWithChannel(url);
		}
		// The config URL must be non-null, because new StringBuilder(String) throws on null.
		StringBuilder sb = new StringBuilder(url);
		// For start type 3 this appends "&vn=0&sn=0&sf=3&ref=" followed by the referrer.
		sb.append("&vn=").append(0);
		sb.append("&sn=").append(0);
		sb.append("&sf=");
		sb.append(i);
		sb.append("&ref=");
		sb.append(InstallReferrerReceiver.getReferrer());
		String verifyCode = ValidationUtil.getVerifyCode(BdApplication.getAppContext());
        if (!TextUtils.isEmpty(verifyCode)) {
        	sb.append("&vfy=");
        	sb.append(verifyCode);
        }
		Map hashMap = new HashMap();
		hashMap.put("Cookie", "fnplus=" + FnPlusHelper.getToken(BrowserActivity.activityInstance));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.url = sb.toString();
		httpRequest.headers = hashMap;
		RequestDispatcher.getInstance().send(httpRequest, null);
	}
}
