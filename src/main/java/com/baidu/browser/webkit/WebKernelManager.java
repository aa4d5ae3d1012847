package com.baidu.browser.webkit;

/** Which kernel draws the pages: the own one (Zeus) or the system web view. */
public final class WebKernelManager {
    private static WebKernelManager instance;

    public static synchronized WebKernelManager getInstance() {
        if (instance == null) {
            instance = new WebKernelManager();
        }
        return instance;
    }

    /** The pages are drawn by the own kernel. */
    public static boolean isCustomKernel() {
        return WebCoreManager.isZeusLoaded();
    }
}
