package com.baidu.browser.webkit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.browser.content.videoplayer.cyber.CyberVideoSession;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.webkit.sdk.BWebKitFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * State of the web core the pages run on. The browser can run on the system's web view or on its
 * own engine (Zeus), which it downloads and installs; no own engine is installed here, so every
 * question about it answers "not there" and pages run on the system web view, which
 * {@link #init()} makes ready.
 */
public final class WebCoreManager {

    private static WebCoreManager instance;

    private static boolean initialized;

    /** Set when a verified Zeus package has been downloaded and waits to be installed. */
    public boolean zeusDownloaded;

    /** Set while the user still has to answer the install prompt for a downloaded package. */
    public boolean promptPending;

    /** The installed Zeus package is complete and loadable. */
    public boolean zeusReady;

    /** The downloaded package failed to load and must be fetched again. */
    public boolean zeusBroken;

    /** Where the downloaded Zeus package lies, and its version. */
    public String zeusPath;
    public int zeusVersion;

    /** Name of the loaded engine, shown on the about screen; empty while none is loaded. */
    public String engineName = "";

    /** The own engine takes network-state notifications and must be paused with the activity. */
    public boolean platformNotificationsEnabled;

    /** Pages must follow the activity's pause and resume through ExplorerLifecycleHelper. */
    public boolean needSyncLifecycle;

    /** A resume of the web views waits for ExplorerLifecycleHelper.flush. */
    public boolean resumeDeferred;

    private WebCoreManager() {
    }

    public static synchronized WebCoreManager getInstance() {
        if (instance == null) {
            instance = new WebCoreManager();
        }
        return instance;
    }

    /** Makes the web core ready once: the system engine, as no own engine is installed. */
    public static synchronized void init() {
        if (!initialized) {
            Context context = DeviceInfo.context();
            if (context != null) {
                BWebKitFactory.init(context, context.getPackageName());
            }
            BWebKitFactory.setEngine(0);
            initialized = true;
        }
    }

    /** True once init() has run and pages can be shown. */
    public static boolean isReady() {
        return initialized;
    }

    /** True when the own engine (Zeus) is loaded and runs the pages; never here. */
    public static boolean isZeusLoaded() {
        return initialized && getInstance().zeusReady;
    }

    /** The own engine is the active one. */
    public static boolean isZeusActive() {
        return isZeusLoaded();
    }

    /** Pages run on the own engine. */
    public static boolean isZeusEngine() {
        return isZeusLoaded();
    }

    /** The engine's traffic-saving mode can be used; only the own engine has it. */
    public static boolean isSaveTrafficEnabled() {
        return isZeusLoaded();
    }

    /** The own engine can be offered as a choice of explorer mode. */
    public static boolean isAvailable() {
        return isZeusSupported() && isZeusInstalled();
    }

    /** This device can run the own engine: its CPU has the NEON the engine needs. */
    public static boolean isZeusSupported() {
        return BrowserUtils.isNeonDevice();
    }

    /** The own engine is installed; an install never succeeds here. */
    public static boolean isZeusInstalled() {
        return getInstance().zeusReady;
    }

    public boolean isZeusInstalled(Context context) {
        return isZeusInstalled();
    }

    /** The page views run on the own kernel. */
    public boolean isBdKernel() {
        return isZeusLoaded();
    }

    /** The engine-only page settings (HTML5 video, underline, scale) can be used. */
    public boolean isCoreEnabled() {
        return isZeusLoaded();
    }

    /** The Cyber player can play here: the server offers its package for this device's CPU. */
    public boolean isCyberSupported() {
        return !TextUtils.isEmpty(CyberVideoSession.getInstance().downloadUrl);
    }

    /** The name of the core in use, empty while no own engine is loaded. */
    public String getCoreName() {
        return engineName;
    }

    /** The channel the loaded engine reports to the servers. */
    public String getEngineChannel() {
        return engineName;
    }

    /** The "Features" line of /proc/cpuinfo (such as "neon vfp"), or "" when it can't be read. */
    public static String getCpuFeatures() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("Features")) {
                    int colon = line.indexOf(':');
                    return colon < 0 ? "" : line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            // No cpuinfo: no features known.
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
        return "";
    }

    /** The user declined to install the downloaded package: no more prompts for it. */
    public static void skipInstall(Activity activity) {
        getInstance().promptPending = false;
    }

    /** Removes the installed own engine; pages go back to the system engine. */
    public void uninstallZeus(Activity activity) {
        BWebKitFactory.createEngineManager(1).remove();
        BWebKitFactory.setEngine(0);
        zeusReady = false;
        engineName = "";
    }

    /** Deletes a downloaded package that can't be used, so it is fetched again. */
    public void deleteZeus(Activity activity) {
        if (zeusPath != null) {
            new File(zeusPath).delete();
        }
        zeusDownloaded = false;
        zeusBroken = false;
        promptPending = false;
    }
}
