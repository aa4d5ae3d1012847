/*
 * Gathers static helpers used across the browser. They convert dp to pixels, pick screen width and
 * height from the saved orientation preference, show and hide the soft keyboard, open Play Store
 * pages with download or web fallbacks, extend the WebView user agent, read assets, and query the
 * activity manager for tasks, services and processes. The class keeps no state of its own; it
 * reads singletons such as AppPreferences, AppConfig, WebCoreManager and ScreenScale.
 * updateUserAgent builds on appendUserAgentSuffix, getScreenWidth and getScreenHeight rely on
 * isLandscape, getCountryCode falls back from getSimCountryIso, and encodeWithPlum loads a native
 * library before laying out its buffer with buildPayload.
 */
package com.baidu.browser.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.browser.config.AppConfig;
import com.baidu.browser.core.common.BrowserCommon;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.explorer.ExplorerSettings;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.ScreenScale;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.jni.PlumCore;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.version.VersionManager;
import com.baidu.browser.webkit.WebCoreManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BrowserUtils {

    /**
     * Rounds half up by adding 0.5 before the int cast truncates; at density 1.5, 16 × 1.5 + 0.5 =
     * 24.5, giving 24 px.
     */
    public static int get16DpPx() {
        return (int) (16.0f * ScreenScale.getDensity() + 0.5f);
    }

    /**
     * Rounds with Math.round instead of truncating; at density 2.75 a 3dp value gives 8.25, which
     * rounds to 8 px.
     */
    public static int dpToPx(float i_dpValue) {
        final float r_scale = ScreenScale.getDensity();
        return Math.round(r_scale * i_dpValue);
    }

    /**
     * Scans in order and returns the position of the first element equal to the target, or -1 when
     * none matches or the array is empty. Elements must be non-null because each one is
     * dereferenced; a null target simply matches nothing.
     */
    public static int indexOfString(String[] i_targetArray, String i_targetString) {
        int r_matchIndex = -1;
        int r_checkedIndex = 0;
        for (String checkedString : i_targetArray) {
            if (checkedString.equals(i_targetString)) {
                r_matchIndex = r_checkedIndex;
                break;
            }
            r_checkedIndex++;
        }
        return r_matchIndex;
    }

    /**
     * Multiplying by 1.0 makes the division happen in double. For example, 3 of 4 gives 0.75,
     * which the default locale's percent format shows as 75% in English. A zero total yields
     * infinity or NaN rather than an exception.
     */
    public static String formatPercent(long successCount, long totalCount) {
        NumberFormat fmt = NumberFormat.getPercentInstance();
        return fmt.format(successCount * 1.0 / totalCount);
    }

    /**
     * Returns the extended user agent, or null when a custom user agent is configured or the
     * WebView has no settings. Only a non-null result is written back into the settings, so a
     * custom agent set elsewhere is left untouched.
     */
    public static String updateUserAgent(Context context, WebView i_webView) {
        WebSettings webSettings = i_webView.getSettings();
        // The WebView's own user agent is only extended when no custom one is set
        String curUserAgent = (ExplorerSettings.getInstance().customUserAgent == null && webSettings != null)
                ? webSettings.getUserAgentString() : null;

        // A null current agent passes through as null, which skips the write below.
        String r_userAgent = BrowserUtils.appendUserAgentSuffix(context, curUserAgent);
        if (webSettings != null && r_userAgent != null) {
            webSettings.setUserAgentString(r_userAgent);
        }

        return r_userAgent;
    }

    /**
     * Uses the channel "j2" unless the Zeus engine is loaded and the T5 config is enabled; in that
     * case the engine's own channel is passed to BrowserCommon.buildUrl with the original URL.
     */
    public static String getUrlWithChannel(String i_orgURL) {
        BrowserActivity activity = BrowserActivity.activityInstance;
        WebCoreManager.getInstance();
        String channel = "j2";
        if (WebCoreManager.isZeusLoaded()) {
            boolean useEngineChannel = AppConfig.getInstance().t5Config.isEnabled();
            if (useEngineChannel) {
                channel = WebCoreManager.getInstance().getEngineChannel();
            }
        }
        VersionManager.getInstance();
        return BrowserCommon.buildUrl(activity, i_orgURL, channel);
    }

    public static void applyScreenOrientation(Activity thisActivity) {
        // 1 locks portrait, 2 locks landscape, anything else follows the device
        int orientationMode = AppPreferences.getInstance().orientationMode;
        if (orientationMode == 1) {
            thisActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientationMode == 2) {
            thisActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            thisActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Returns silently when either argument is null or the input method service is unavailable.
     */
    public static void showKeyboard(Context context, View i_edit) {
        if (context == null || i_edit == null) {
            return;
        }
        InputMethodManager imm = ((InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE));
        if (imm != null) {
            imm.showSoftInput(i_edit, 0);
        }
    }

    /**
     * Targets the Play Store activity directly by class name. If starting it throws, for instance
     * because that app is absent, the same package page is opened on the web inside the current
     * frame, when a frame exists.
     */
    public static void openMarketDetails(Context i_context, String packageName) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
            i_context.startActivity(intent);
        } catch (Exception exception) {
            FrameController frameController = BrowserActivity.getFrame();
            if (frameController != null) {
                frameController.showSearchResult("https://play.google.com/store/apps/details?id=" + packageName, true);
            }
        }
    }

    public static void openPlayStoreWithFallback(Context i_context, String i_storeLink, String i_downloadLink) {
        try {
            final String PLAY_STORE_HTTPS_PREFIX = "https://play.google.com/store/apps/details?id=";
            final int PLAY_STORE_HTTPS_PREFIX_LEN = PLAY_STORE_HTTPS_PREFIX.length();
            if (TextUtils.isEmpty(i_storeLink) || !i_storeLink.trim().startsWith(PLAY_STORE_HTTPS_PREFIX)) {
                // The download path and the store-failure path report the same stat event, which
                // differs from the event reported when the store opens.
                DownloadManager.getInstance().downloadApp(i_downloadLink);
                StatReporter.getInstance();
                StatReporter.track("190108-2");
                return;
            }
            i_storeLink = i_storeLink.trim().substring(PLAY_STORE_HTTPS_PREFIX_LEN);

            try {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + i_storeLink));
                intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
                i_context.startActivity(intent);
                StatReporter.getInstance();
                StatReporter.track("190107-2");
            } catch (Exception exception) {
                DownloadManager.getInstance().downloadApp(i_downloadLink);
                StatReporter.getInstance();
                StatReporter.track("190108-2");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Does nothing below Honeycomb, where setLayerType does not exist, and does nothing for a null
     * view. One device model is skipped entirely, so its layer type is left unchanged.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void enableHardwareLayer(View i_targetView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (i_targetView != null) {
                try {
                    if (TextUtils.equals("Galaxy Nexus", DeviceInfo.getDeviceModel())) {
                        return;
                    }
                    i_targetView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * setBackground exists from Jelly Bean on; older levels use setBackgroundDrawable. A null view
     * is ignored.
     */
    public static void setViewBackground(View iv, Drawable drawable) {
        if (iv != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                iv.setBackgroundDrawable(drawable);
            } else {
                iv.setBackground(drawable);
            }
        }
    }

    /**
     * Both branches take alpha in the range 0–255; setImageAlpha exists only from Jelly Bean, so
     * older levels use setAlpha(int).
     */
    public static void setImageAlpha(ImageView imageView, int alpha) {
        if (imageView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setImageAlpha(alpha);
            } else {
                imageView.setAlpha(alpha);
            }
        }
    }

    /**
     * A landscape lock in preferences (mode 2) returns true without consulting the device.
     * Otherwise the current resource configuration decides.
     */
    public static boolean isLandscape(Context i_context) {
        boolean r_landscape = (AppPreferences.getInstance().orientationMode == 2);
        if (!r_landscape) {
            r_landscape = (i_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
        return r_landscape;
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, then writes those bytes to the path,
     * creating the file first if it is absent. Returns false for null arguments or when any step
     * throws, for example when createNewFile fails because the parent directory is missing.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String saveToPath) {
        boolean ret = false;

        if (bitmap != null && saveToPath != null) {
            FileOutputStream fos = null;
            ByteArrayOutputStream boas = null;
            try {
                File file = new File(saveToPath);
                if (!file.exists()) {
                    file.createNewFile();
                }

                fos = new FileOutputStream(file);
                boas = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, boas);
                byte[] buf = boas.toByteArray();
                fos.write(buf);
                boas.flush();
                fos.flush();
                boas.close();
                fos.close();

                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return ret;
    }

    public static boolean openMarketLink(String i_link, Context i_context) {
        boolean ret = false;

        try {
            if (!TextUtils.isEmpty(i_link) &&
                    !i_link.startsWith("javascript:") &&
                    !i_link.startsWith("file:")) {
                final String marketHeader = "market://details?id=";
                final String market_https_header = "://play.google.com/store/apps/details?id=";
                String targetUrl = i_link;
                String passedHeader = null;
                if (i_link.startsWith(marketHeader)) {
                    passedHeader = marketHeader;
                } else if (i_link.contains(market_https_header)) {
                    passedHeader = market_https_header;
                }
                if (!TextUtils.isEmpty(passedHeader)) {
                    // This is 0 for market links and the header's offset for web links. Adding the
                    // header length then lands on the first character of the package id.
                    int targetPosition = targetUrl.indexOf(passedHeader);
                    if (targetPosition >= 0) {
                        try {
                            // A failure to report the stat is logged and does not stop the store
                            // from opening.
                            StatReporter.getInstance();
                            StatReporter.track("040005-3", targetUrl, "", "");
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        String targetPackageName = targetUrl.substring(targetPosition + passedHeader.length());
                        if (!TextUtils.isEmpty(targetPackageName)) {
                            try {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=" + targetPackageName));
                                intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
                                i_context.startActivity(intent);
                                ret = true;
                            } catch (Throwable exception2) {
                                try {
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("market://details?id=" + targetPackageName));
                                    i_context.startActivity(intent);
                                    ret = true;
                                } catch (Throwable exception3) {
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return ret;
    }

    /**
     * Uses find, so the pattern may match anywhere in the input; "ab" matches "xaby". A malformed
     * pattern or a null argument throws inside the try and yields false.
     */
    public static boolean matchesRegex(String input, String regex) {
        boolean ret = false;

        try {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(input);
            if (matcher.find()) {
                ret = true;
            }
        } catch (Exception e) {
        }

        return ret;
    }

    // Layout: data length as little-endian int, 16 bytes of 3, the data, then zero padding up to totalLen
    private static byte[] buildPayload(byte[] host, int totalLen) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        int hostLen = host.length;
        // Writes the length lowest byte first: a length of 300 (0x12C) is written as 0x2C, 0x01,
        // 0x00, 0x00.
        payload.write((hostLen) & 0xFF);
        payload.write((hostLen >> 8) & 0xFF);
        payload.write((hostLen >> 16) & 0xFF);
        payload.write((hostLen >> 24) & 0xFF);

        // The try is here because write(byte[]) is inherited from OutputStream, which declares
        // IOException.
        try {
            for (int i = 1; i <= 16; i++) {
                payload.write(3);
            }
            payload.write(host);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Subtracts 20 for the 4 length bytes plus the 16 filler bytes. For 10 data bytes and a
        // totalLen of 40, this gives 10 bytes of padding and an output of exactly 40 bytes. When
        // totalLen is smaller than the data plus 20, rest is negative, no padding is added and the
        // output is longer than totalLen.
        int rest = totalLen - hostLen - 20;

        for (int i = 0; i < rest; i++) {
            payload.write(0);
        }

        return payload.toByteArray();
    }

    /**
     * Takes the top of the window's visible display frame as the status bar height. If reading it
     * throws, the method falls back to 24dp converted by truncation, so density 3 gives 72 px.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        try {
            Rect rect = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            result = rect.top;
        } catch (Exception e) {
            Resources res = activity.getResources();
            DisplayMetrics displayMetrics = res.getDisplayMetrics();
            result = (int) (displayMetrics.density * 24.0f);
        }

        return result;
    }

    /**
     * Decides by orientation rather than by the order of widthPixels and heightPixels: landscape
     * gives the shorter side and portrait the longer. On a 1080×1920 display, landscape gives 1080
     * and portrait 1920.
     */
    public static int getScreenHeight(Context context) {
        int screenHeight;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        boolean iLandscape = isLandscape(context);
        if (iLandscape) {
            screenHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
            screenHeight = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        return screenHeight;
    }

    /**
     * Mirrors getScreenHeight: landscape takes the longer side, so 1080×1920 gives 1920 in
     * landscape and 1080 in portrait.
     */
    public static int getScreenWidth(Context context) {
        int width;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        boolean iLandscape = isLandscape(context);
        if (iLandscape) {
            width = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
            width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        return width;
    }

    /**
     * Returns the SIM country lowercased and trimmed. It returns null when there is no telephony
     * service, and also null, after logging, when anything in the lookup throws.
     */
    public static String getSimCountryIso(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountryIso;
            if (telephonyManager != null) {
                simCountryIso = telephonyManager.getSimCountryIso().toLowerCase().trim();
            } else {
                simCountryIso = null;
            }
            return simCountryIso;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * A null or empty SIM country falls back to the country from ChannelUtils, which is lowercased
     * and trimmed the same way.
     */
    public static String getCountryCode() {
        Context applicationContext = BdApplication.getAppContext();
        String simCountryIso = getSimCountryIso(applicationContext);
        if (TextUtils.isEmpty(simCountryIso)) {
            simCountryIso = ChannelUtils.getCountry().toLowerCase().trim();
        }

        return simCountryIso;
    }

    /**
     * Unlike getSimCountryIso, returns the value exactly as reported. A missing telephony service
     * causes an exception that is caught and logged, leaving null.
     */
    public static String getNetworkCountryIso2(Context context) {
        String countryIso = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            countryIso = telephonyManager.getNetworkCountryIso();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return countryIso;
    }

    /**
     * Reads the asset line by line and joins the lines without their terminators, so a file
     * holding "a" and "b" on two lines yields "ab". Returns an empty string when the asset cannot
     * be opened or read.
     */
    public static String readAssetText(String fileName) {
        InputStream inputStream = null;
        BufferedReader in = null;

        String ret = "";
        try {
            AssetManager am = BdApplication.getInstance().getAssets();
            inputStream = am.open(fileName);
            in = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            ret = sb.toString();
        } catch (Exception ioe) {
            Logger.error("loadJson.", ioe);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Requests two tasks but inspects only the first, comparing its top activity's package with
     * this app's package. Any failure counts as not in the foreground.
     */
    public static boolean isAppForeground(Activity activity) {
        boolean result = false;
        try {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(2);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName componentName = tasks.get(0).topActivity;
                String packageName = componentName.getPackageName();
                result = packageName != null && packageName.equals(activity.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Checks every running service the activity manager reports for an exact class name match. Any
     * exception, including one caused by a null name, yields false.
     */
    public static boolean isServiceRunning(String className) {
        boolean r = false;
        try {
            ActivityManager am = (ActivityManager) BdApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo i : infos) {
                if (className.equals(i.service.getClassName())) {
                    r = true;
                    break;
                }
            }
        } catch (Exception exception) {
        }
        return r;
    }

    /**
     * Matches by containment: the top activity's short class name must contain this activity's
     * simple class name. So "Main" also matches a top activity named ".MainSettings".
     */
    public static boolean isActivityTop(Activity activity) {
        if (activity == null) {
            return false;
        } else {
            boolean r = false;

            try {
                String thisActivityName = activity.getClass().getSimpleName();
                ActivityManager am = (ActivityManager) BdApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(2);
                if (tasks != null && !tasks.isEmpty()) {
                    ComponentName cn = tasks.get(0).topActivity;
                    String topActivityName = cn.getShortClassName();
                    r = topActivityName.contains(thisActivityName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return r;
        }
    }

    public static boolean isValidUrl(String url) {
        Pattern sPattern = Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
        return sPattern.matcher(url).matches();
    }

    /**
     * Resets the view to no layer, undoing enableHardwareLayer or enableSoftwareLayer. It is
     * skipped below Honeycomb and for a null view.
     */
    @TargetApi(11)
    public static void clearLayerType(View iv) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && iv != null) {
            try {
                iv.setLayerType(View.LAYER_TYPE_NONE, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the process list is unavailable or when no entry has this process's pid.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses(); // 从手机中获取当前运行的进程
        if (processes == null)
            return null;

        int currentPid = android.os.Process.myPid(); // 获取 "当前进程"的 id
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            if (processInfo.pid == currentPid) { // 如果队列 processes 中某个进程的 pid 与 "当前进程"的 id 相同，返回进程的 name
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Any lookup failure, normally a NameNotFoundException for an absent package, is reported as
     * not installed.
     */
    public static boolean isPackageInstalled(String packageName) {
        try {
            PackageInfo info = BdApplication.getAppContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Appends " bdbrowser/" plus the version name at most once. An agent that already contains
     * "bdbrowser" anywhere, or an empty version name, is returned unchanged, and null input gives
     * null. For example, "Mozilla/5.0" with version 1.2 becomes "Mozilla/5.0 bdbrowser/1.2".
     */
    public static String appendUserAgentSuffix(Context context, String originalUserAgent) {
        String r_userAgent = null;
        if (originalUserAgent != null) {
            StringBuffer strBuf = new StringBuffer(originalUserAgent);
            String appVerName = BrowserCommon.getVersionName(context);
            if (!TextUtils.isEmpty(appVerName) && originalUserAgent.indexOf("bdbrowser") < 0) {
                strBuf.append(" bdbrowser/").append(appVerName);
            }
            r_userAgent = strBuf.toString();
        }
        return r_userAgent;
    }

    /** Whether the screen is at least 600dp wide, as on tablets. */
    public static boolean isWideScreen(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= 600;
    }

    /** The engine may be downloaded when this device can run it and the engine switch is on. */
    public static boolean isZeusDownloadAllowed() {
        return WebCoreManager.isZeusSupported() && AppConfig.getInstance().t5Config.isEnabled();
    }

    /**
     * Three specific device configurations are excluded outright. Otherwise NEON is reported only
     * on API levels 10 through 19 with a non-x86 ABI, and only if WebCoreManager's CPU features
     * string contains "neon" in any letter case. Every other level returns false.
     */
    public static boolean isNeonDevice() {
        if ((Build.VERSION.SDK_INT == 19 && Build.VERSION.RELEASE.equals("4.4.4") &&
                Build.MODEL.equals("Nexus 7")) || Build.MODEL.equals("ASUS_T00F")
                || Build.MODEL.equals("ASUS_T00J")) {
            return false;
        }

        boolean hasNeon = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT &&
                !Build.CPU_ABI.equals("x86")) {
            String features = WebCoreManager.getCpuFeatures().toLowerCase();
            hasNeon = features.contains("neon");
        }
        return hasNeon;
    }

    /**
     * Unlike openMarketDetails, this adds FLAG_ACTIVITY_NEW_TASK so that a non-Activity context
     * can start the store, and it reports a stat event only on success. It returns false with no
     * fallback when the store cannot be opened.
     */
    public static boolean openMarketAndStat(String packageName, Context context) {
        boolean r = false;

        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            StatReporter.getInstance();
            StatReporter.track("290111-2");
            r = true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return r;
    }

    /**
     * Forces software rendering for the view; it is skipped below Honeycomb and for a null view.
     */
    @TargetApi(11)
    public static void enableSoftwareLayer(View iv) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && iv != null) {
            try {
                iv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opening the stream is the existence test. Only IOException is caught, so a null context
     * still throws.
     */
    public static boolean assetExists(Context context, String assetFile) {
        try {
            InputStream inputStream = context.getAssets().open(assetFile);
            inputStream.close();
            return true;
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * Broadcasts the close-system-dialogs intent only on API levels 11 through 15; on every other
     * level the call does nothing.
     */
    public static void closeSystemDialogs(Context context) {
        final boolean r_needIt = (Build.VERSION.SDK_INT >= 11) &&
                (Build.VERSION.SDK_INT <= 15);
        if (r_needIt) {
            Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(closeDialog);
        }
    }

    /**
     * Hides the keyboard only when the input method manager reports itself active, and returns
     * that manager's result. It returns false otherwise, and for null arguments.
     */
    public static boolean hideKeyboard(Context context, View iv) {
        boolean ret = false;
        if (context == null || iv == null) {
            return ret;
        }

        InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null && imm.isActive()) {
            ret = imm.hideSoftInputFromWindow(iv.getWindowToken(), 0);
        }
        return ret;
    }

    /**
     * Loads the native library on each call; if loading fails, the shared FlyflowState flag is
     * cleared and an empty string is returned. Otherwise the signature package info is fetched,
     * and PlGetWhiteBuffLen supplies the total length passed to buildPayload. The array is then
     * given to PlSetWhiteBuff and decoded as UTF-8 into the result. Any exception leaves the empty
     * result.
     */
    public static String encodeWithPlum(String url) {
        String ret = new String();
        boolean success = false;

        try {
            System.loadLibrary("flyflowjni");
            success = true;
        } catch (UnsatisfiedLinkError e) {
            FlyflowState.flyflowAvailable = false;
        }

        if (success) {
            try {
                PackageInfo packageInfo = BdApplication.getInstance().getPackageManager().getPackageInfo("com.baidu.browser.inter", PackageManager.GET_SIGNATURES);
                if (packageInfo != null) {
                    // The URL is encoded with the platform default charset here and in
                    // buildPayload, so both calls agree on the length.
                    int minLen = PlumCore.PlGetWhiteBuffLen(url.getBytes().length, packageInfo);
                    byte[] host = buildPayload(url.getBytes(), minLen);
                    if (host != null) {
                        PlumCore.PlSetWhiteBuff(host, packageInfo);
                    }

                    ret = new String(host, "UTF-8").substring(0);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Marks the Zeus splash and installed flags true and disables Zeus in preferences. It then
     * uninstalls Zeus, clears the downloading flag and deletes Zeus. Preferences are opened before
     * any write.
     */
    static void resetZeusState(Context context) {
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.open();
        preferences.putBoolean("splash_zeus", true);
        preferences.putBoolean("has_installed_zeus", true);
        preferences.setZeusEnabled(false);
        WebCoreManager.getInstance().uninstallZeus(null);
        DownloadManager.setZeusDownloading(false);
        WebCoreManager.getInstance().deleteZeus(null);
    }
}
