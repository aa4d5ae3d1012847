package com.baidu.browser.content.model;

import com.baidu.browser.ad.AdLoadListener;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;

/**
 * An ad placed among the news of a list; its view comes from the ad slot's loader.
 */
public class BdContentMobulaNewsAdModel extends NewsCardData.BdContentNewsModel {

    /** The ad slot that makes and loads the ad's view; not kept when the list is saved. */
    public transient AdLoadListener adViewManager;
}
