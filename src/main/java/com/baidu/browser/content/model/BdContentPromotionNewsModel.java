package com.baidu.browser.content.model;

import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;

/**
 * A promoted item placed among the news of a list; it is not kept when the list is saved.
 */
public class BdContentPromotionNewsModel extends NewsCardData.BdContentNewsModel {
}
