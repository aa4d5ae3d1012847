package com.baidu.browser.ad;

import android.view.View;
import android.view.ViewGroup;

/**
 * An ad slot placed in a page: it makes the slot's view, loads an ad into it, and lets go of
 * the ad when the page goes away.
 */
public interface AdLoadListener {

    /** Makes the slot's view, for the given parent. */
    View createView(ViewGroup parent);

    /** Loads an ad and shows it in the view (or the slot's fallback when there is none). */
    void load();

    /** Lets go of the ad and its loader. */
    void release();
}
